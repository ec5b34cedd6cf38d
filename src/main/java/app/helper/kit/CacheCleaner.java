/*
 * Clears and measures an Android app's local storage. clearAppCache deletes the internal cache and
 * files directories, and also the external cache directory when external storage is mounted. Each
 * tree goes through deleteRecursive, which empties it depth-first before removing its root.
 * getCacheSize adds up getFileSize results for the internal cache and, when mounted, the external
 * cache, then renders the total through formatSize.
 */
package app.helper.kit;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheCleaner {

    /**
     * 清除app缓存
     */
    public static boolean clearAppCache(Context context) {

        // 清除data目录下的 files 及 cache 目录
        File cacheDir = context.getCacheDir();

        // 获取外部存储下的cache
        File externalCacheDir = context.getExternalCacheDir();
        File filesDir = context.getFilesDir();// 获取files下的
        File downLoad = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS); //绝对路径
        // Each deleteRecursive call also removes the directory passed in, not only its contents.
        // The results of these calls are not checked here, and the method returns true once they
        // have run.
        deleteRecursive(cacheDir);
        deleteRecursive(filesDir);

        //注意：只有在外部存储器既不是只读也不是不可用的情况下 才删除这几个目录。
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursive(externalCacheDir);
        }

        return true;
    }

    /**
     * 递归删除目录中的内容
     *
     * @param filePath 缓存目录
     */
    public static boolean deleteRecursive(File filePath) {
        // Children are deleted before their parent because File.delete fails on a non-empty
        // directory. The first entry that cannot be deleted stops the walk and returns false, so
        // the remaining entries stay in place.
        if (filePath != null && filePath.isDirectory()) {
            String[] list = filePath.list();

            for (int i = 0; i < list.length; i++) {
                boolean success = deleteRecursive(new File(filePath, list[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return filePath.delete();
    }

    /**
     * 循环获取文件大小
     */
    public static long getFileSize(File dir) throws Exception {
        long dirSize = 0;
        try {
            // listFiles returns null for a non-directory or on an I/O error, and the resulting
            // exception is caught below, so such input yields 0. A failure partway through returns
            // the bytes counted up to that point.
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    dirSize += getFileSize(files[i]);
                } else {
                    dirSize += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }

    public static String formatSize(long size) {
        long unit = 1024;
        // i is whole mebibytes and j is the leftover kibibytes, printed after a dot. For 1,572,864
        // bytes, i = 1 and j = 1536 % 1024 = 512, giving "1.512M"; anything under 1 KiB prints
        // "0.0M".
        int i = (int) (size / unit / unit);
        int j = (int) (size / unit % unit);
        return i + "." + j + "M";
    }

    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context) throws Exception {
        final File cacheDir = context.getCacheDir();
        long tagSize = getFileSize(cacheDir);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final File externalCacheDir = context.getExternalCacheDir();
            tagSize += getFileSize(externalCacheDir);
        }
        return formatSize(tagSize);
    }

}
