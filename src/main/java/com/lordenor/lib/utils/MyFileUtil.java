/*
 * Moves files between app-owned storage and shared storage through MediaStore, and also moves,
 * shares, looks up, deletes and caches media files. The three MediaStore writers,
 * copyPrivateToDICM, syncToAlbum and syncToDocument, share one pattern. Each inserts a row with a
 * display name and relative path, opens an output stream on the returned URI, and streams the
 * source in 4096-byte chunks. If an IOException occurs, each deletes the row. Image versus video
 * is decided by a case-insensitive "jpg" ending of the name, except in shareFile, which also
 * accepts "png". deleteFileUsingDisplayName relies on getUriFromDisplayName to find the row first.
 */
package com.lordenor.lib.utils;

import com.sanjiang.vantruecam.R;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class MyFileUtil {
    private static final String TAG = "MyFileUtil";

    /**
     * Android 10.0 后可复制到DCIM 文件中 路径 /sdcard/DCIM/
     * @param originFile             需要复制的文件路径
     * @param copyPath 文件存储路径
     * @param des       复制后 新文件呢名称
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static String copyPrivateToDICM(Context context, String originFile, String des, String copyPath, String mimType) {
        // This is a case-insensitive suffix test. "IMG_01.JPG" goes to the Images collection,
        // while "shot.jpeg" or "a.png" are treated as video because neither ends with "jpg".
        boolean hasJPg = des.toLowerCase().endsWith("jpg");

        ContentValues newImgDetails = new ContentValues();
        newImgDetails.put(MediaStore.MediaColumns.DISPLAY_NAME, des);
        newImgDetails.put(MediaStore.MediaColumns.MIME_TYPE, hasJPg ? "image/*" : "video/*");
        newImgDetails.put(MediaStore.MediaColumns.TITLE, des);

        // The relative path is DCIM/<copyPath>/<mimType>. For example, copyPath "Cam" and mimType
        // "Photo" give DCIM/Cam/Photo.
        newImgDetails.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + copyPath + File.separator + mimType);

        Uri collection = hasJPg ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Uri insert = resolver.insert(collection, newImgDetails);

        InputStream is = null;
        OutputStream os = null;
        boolean failed = false;
        try {
            is = new FileInputStream(new File(originFile));
            if (insert != null) {
                os = resolver.openOutputStream(insert);
            }
            // Reached when no row was inserted or no output stream was opened. The row, if any, is
            // left empty, and its path is returned without copying.
            if (os == null) {
                return insert != null ? insert.getPath() : null;
            }
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {//这里我们采用边读边写的形式，当然，也可以将文件一次性读入byte[]数组中，再写，两种方式效果一致
                os.write(buffer, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            // Each stream is closed only if it was opened. An IOException from close is logged and
            // does not set failed, so the row is kept.
            try {
                //release
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // When the copy fails, the MediaStore row is removed and null is returned.
        if (failed) {
            if (insert != null) {
                resolver.delete(insert, null, null);
            }
            return null;
        }
        // Returns the path part of the content URI, meaning the segments after the authority, not
        // a file system path.
        return insert.getPath();
    }


    /**
     * 删除 拍照或摄像后文件按
     * @return 删除成功 true / 失败 false
     * @throws SecurityException
     */
    public static boolean deleteFileUsingDisplayName(Context applicationContext, String displayName, boolean isImageFile)
            throws SecurityException {
        // Returns false, and deletes nothing, when no entry with that display name is found in the
        // chosen collection.
        Uri uri = getUriFromDisplayName(applicationContext, displayName, isImageFile);
        if (uri == null) {
            return false;
        } else {
            String selection = MediaStore.MediaColumns.DISPLAY_NAME + "=?";
            try {
                // Deletes by item URI and also requires DISPLAY_NAME to equal the name exactly,
                // whereas the lookup used LIKE. True is returned whatever the number of rows
                // removed.
                applicationContext.getContentResolver().delete(uri, selection, new String[]{displayName});
                return true;
            } catch (Exception exception) {
                throw exception;
            }
        }
    }

    /**
     * Returns MediaStore URI of a file from given display name
     * @return Returns URI if file found. Returns NULL if file not found.
     */
    public static Uri getUriFromDisplayName(Context applicationContext, String displayName, boolean isImageFile) {
        String[] projection = new String[]{MediaStore.MediaColumns._ID};
        Uri targetUri = isImageFile ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // LIKE treats % and _ in displayName as wildcards, so "IMG_1.jpg" also matches
        // "IMGA1.jpg". Only the first row returned is used.
        String selection = MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?";
        Cursor cursor = applicationContext.getContentResolver().query(
                targetUri,
                projection,
                selection,
                new String[]{displayName},
                null
        );
        cursor.moveToFirst();
        //Found existing file with same display name
        if (cursor.getCount() > 0) {
            long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
            Uri uri = isImageFile ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // Builds the item URI by appending the _ID to the collection URI. For example, id 42
            // gives the collection URI followed by "/42".
            uri = Uri.parse(uri.toString() + "/" + id);
            cursor.close();
            return uri;
        } else {
            return null;
        }
    }

    /**
     * 移动文件
     *
     * @param srcFile 原地址
     * @param goalDir 目标文件夹的新地址
     * @return 新文件路径，失败时返回空字符串
     */
    public static String moveFile(File srcFile, String goalDir) {
        // File treats the leading slash of the child as a separator, so goalDir "/a" and the name
        // "x.mp4" give /a/x.mp4.
        File desFile = new File(goalDir, "/" + srcFile.getName());
        File fileParent = desFile.getParentFile();
        if (!fileParent.exists()) {
            fileParent.mkdirs();// 能创建多级目录
        }

        // An existing file of the same name is kept and nothing is copied: the move fails with "",
        // and the source stays.
        if (desFile.exists()) {
            return "";
        } else {
            InputStream in = null;
            OutputStream out = null;
            boolean copied = false;
            try {
                // The file is created before the streams open, so the destination exists even if
                // opening the source then fails.
                desFile.createNewFile();
                in = new FileInputStream(srcFile);
                out = new FileOutputStream(desFile);
                // Despite their names, foutC reads from the source and finC writes to the
                // destination.
                FileChannel foutC = ((FileInputStream) in).getChannel();//获取输入字节流 文件通道
                FileChannel finC = ((FileOutputStream) out).getChannel();//获取输出字节流 文件通道
                //为缓冲区分配 4096 个字节
                ByteBuffer buffer = ByteBuffer.allocate(4096);
                // Each pass flips the buffer so that write sends only the bytes just read, then
                // clears it for the next read.
                while (foutC.read(buffer) != -1) {
                    ((Buffer) buffer).flip();
                    finC.write(buffer);
                    ((Buffer) buffer).clear();
                }
                out.flush();
                foutC.close();
                finC.close();
                // Set only after the whole copy and flush succeed. An IOException leaves it false,
                // so the method returns "".
                copied = true;
            } catch (IOException ex) {
                ex.printStackTrace();

            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure while closing returns "" even when the copy itself completed.
                    return "";
                }

            }
            // On success returns the destination's absolute path; this method does not delete the
            // source file.
            return copied ? desFile.getAbsolutePath() : "";
        }

    }


    /**
     * 分享
     *
     * @param filePath File
     */
    public static void shareFile(String filePath, Activity activity) {
        File file = new File(filePath);

        Uri imageUri;
        // From API 24 a FileProvider content URI is shared. Its authority is the package name plus
        // ".fileProvider", which has to match a provider declared for the app or getUriForFile
        // throws.
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }

        boolean hasJPg = filePath.toLowerCase().endsWith("jpg") || filePath.toLowerCase().endsWith("png");
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(hasJPg ? "image/*" : "video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.alert_share)));
    }




    /**
     * 同步到相册
     *
     * @param srcPath
     * @param displayName
     * @param dicmMimtype  子文件夹名称
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Uri syncToAlbum(Context context, String srcPath, String displayName, String dicmMimtype) {
        // Unlike copyPrivateToDICM, this sets a concrete MIME type: image/jpeg for a jpg name,
        // otherwise video/mp4.
        boolean hasJPg = displayName.toLowerCase().endsWith("jpg"); //是否是图片

        ContentValues newImgDetails = new ContentValues();
        newImgDetails.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        newImgDetails.put(MediaStore.MediaColumns.MIME_TYPE, hasJPg ? "image/jpeg" : "video/mp4");
        newImgDetails.put(MediaStore.MediaColumns.TITLE, displayName);

        // The path is DCIM/<dicmMimtype>, one level shallower than in copyPrivateToDICM.
        newImgDetails.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + dicmMimtype);

        Uri collection = hasJPg ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Uri localContentUri = contentResolver.insert(collection, newImgDetails);

        InputStream is = null;
        OutputStream os = null;
        boolean failed = false;
        try {
            is = new FileInputStream(new File(srcPath));
            if (localContentUri != null) {
                os = contentResolver.openOutputStream(localContentUri);
            }
            // Without a row or a stream, the URI, which may be null, is returned and nothing is
            // copied.
            if (os == null) {
                return localContentUri;
            }
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {//这里我们采用边读边写的形式，当然，也可以将文件一次性读入byte[]数组中，再写，两种方式效果一致
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            try {
                //release
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // On a copy failure the partly written MediaStore entry is removed and null is returned.
        if (failed) {
            if (localContentUri != null) {
                contentResolver.delete(localContentUri, null, null);
            }
            return null;
        }
        // Returns the content URI itself, not a path string.
        return localContentUri;
    }

    /**
     * 同步到文档
     *
     * @param srcPath        同步到文档目录文件的路径
     * @param displayName
     * @param documentMinmtype  子文件夹名称
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Uri syncToDocument(Context context,String srcPath, String displayName, String documentMinmtype) {
        ContentValues newImgDetails = new ContentValues();
        newImgDetails.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        // Targets Download/<documentMinmtype> in the Downloads collection. Neither MIME type nor
        // title is set here.
        newImgDetails.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + documentMinmtype);

        ContentResolver contentResolver = context.getContentResolver();
        Uri localContentUri = contentResolver.insert(MediaStore.Downloads.getContentUri("external"), newImgDetails);

        InputStream is = null;
        OutputStream os = null;
        boolean failed = false;
        try {
            is = new FileInputStream(srcPath);
            if (localContentUri != null) {
                os = contentResolver.openOutputStream(localContentUri);
            }
            if (os == null) {
                return localContentUri;
            }
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {//这里我们采用边读边写的形式，当然，也可以将文件一次性读入byte[]数组中，再写，两种方式效果一致
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            try {
                //release
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // This is the same rollback as the other writers: the inserted row is deleted and null is
        // returned.
        if (failed) {
            if (localContentUri != null) {
                contentResolver.delete(localContentUri, null, null);
            }
            return null;
        }
        return localContentUri;
    }


    /**
     * Uri 文件转file 并缓存到本地 路径 Android/data/包名/files/Pictures(Movies)/temp/
     * @param uri          需要转化的uri 地址
     * @param displayName  缓存的名称
     * @return 缓存文件路径，失败时返回空字符串
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static String uriToFile(Context context, Uri uri, String displayName) {
        // A jpg name is cached in Pictures/temp and any other name in Movies/temp, both under the
        // app's external files directory. For example, "a.jpg" becomes
        // getExternalFilesDir(PICTURES)/temp/a.jpg.
        boolean isPic = displayName.toLowerCase().endsWith("jpg");
        File destFile;
        if (isPic) {
            destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/temp/" + displayName);
        } else {
            destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "/temp/" + displayName);
        }
        File fileParent = destFile.getParentFile();
        if (!fileParent.exists()) {
            fileParent.mkdirs();// 能创建多级目录
        }

        // An existing cache file is returned as is, without comparing it with the URI's content. A
        // later call with the same name therefore reuses the first copy.
        if (destFile.exists()) {
            return destFile.getAbsolutePath();
        } else {
            InputStream in = null;
            OutputStream out = null;
            boolean copied = false;
            try {
                // Creating the file first means the cleanup at the end has a file to remove when
                // the copy fails.
                destFile.createNewFile();
                in = context.getContentResolver().openInputStream(uri);
                out = new FileOutputStream(destFile);
                byte[] buffer = new byte[4096];
                int byteRead;

                while ((byteRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, byteRead);
                }

                // copied is set only after the whole stream is written; the file made by
                // createNewFile is removed when the copy fails.
                copied = true;

            } catch (IOException ex) {
                // 复制失败时不记录日志，直接返回空字符串

            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning here skips the delete below, so the destination file stays on
                    // disk.
                    return "";
                }

            }
            // Removes the empty or partial cache file so a later call does not mistake it for a
            // finished copy.
            if (!copied) {
                destFile.delete();
            }
            return copied ? destFile.getAbsolutePath() : "";
        }

    }



}
