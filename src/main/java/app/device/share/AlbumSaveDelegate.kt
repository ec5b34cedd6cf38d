/*
 * Copies device files into the phone's public album. findFolderInfo looks up the FolderInfo row
 * for a file's media type, and its folder when one is set, among rows whose use field is 0. The
 * lookup goes through a DAO that is opened lazily on first access. copyToAlbum then copies the
 * local file into DCIM under the app name and that row's parent and child paths. It then points
 * fileInfo.localPath at the copy and asks the media scanner to index it.
 */
package app.device.share

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import com.lornenex.app.lib.device.db.DaoMaster2
import com.lornenex.app.lib.device.db.DevOpenHelper
import com.lornenex.app.lib.device.db.FolderInfoDao
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lordenor.lib.net.AbNetDelegate
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

abstract class AlbumSaveDelegate(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {

    /**
     * Opened once, on first use, over a writable database; every later call reuses the same DAO.
     */
    val mFolderInfoDao: FolderInfoDao by lazy {
        val sqLiteOpenHelper = DevOpenHelper(mContext, "lornenex.db", null)
        val daoMaster = DaoMaster2(sqLiteOpenHelper.writableDatabase)
        daoMaster.newSession().getFolderInfoDao()
    }

    // 查询不到或出错时，返回默认值。
    fun findFolderInfo(fileInfo: DeviceFileInfo): FolderInfo {
        return try {
            // Without a folder, only media type and use take part in the match.
            if (fileInfo.folder == null) {
                mFolderInfoDao.queryBuilder().where(
                        FolderInfoDao.Properties.mediaType.eq(fileInfo.mediaType),
                        FolderInfoDao.Properties.use.eq(0)
                ).unique()
            } else {
                mFolderInfoDao.queryBuilder().where(
                        FolderInfoDao.Properties.mediaType.eq(fileInfo.mediaType),
                        FolderInfoDao.Properties.childPath.eq(fileInfo.folder),
                        FolderInfoDao.Properties.use.eq(0)
                ).unique()
            }
        } catch (e: Exception) {
            // Any exception during the lookup yields this fixed fallback row instead of
            // propagating.
            FolderInfo(0, "", 2, "video", 0)
        }
    }

    @Throws(IOException::class)
    fun copyToAlbum(fileInfo: DeviceFileInfo, folderInfo: FolderInfo): Boolean {
        //根据文件扩展名选择媒体类型。
        val arrayMime: Array<String> = if (fileInfo.name.endsWith("jpg", true)) {
            arrayOf<String>("image/*")
        } else if (fileInfo.name.endsWith("png", true)) {
            arrayOf<String>("image/*")
        } else {
            arrayOf<String>("video/*")
        }

        //所属文件夹。
        val byFolder = File.separator + mAppName + File.separator + folderInfo.parentPath + File.separator + folderInfo.childPath
        //生成路径。
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path + byFolder
        //创建 目标路径的文件夹。
        val directory = File(dir)
        if (!directory.exists()) {
            // A directory that cannot be created stops the copy before any file is opened.
            if (!directory.mkdirs()) {
                throw FileNotFoundException("创建失败")
            }
        }

        val source = File(fileInfo.localPath)

        val destination = dir + "/" + fileInfo.name
        val fi = FileInputStream(source)
        //将旧的路径拷贝到新文件路径。
        val fo = FileOutputStream(destination)
        val out = fo.channel
        val ic = fi.channel
        val blockSize: Int = 1024 * 4
        //开始拷贝文件。
        val bb = ByteBuffer.allocate(blockSize)
        // Each pass reads up to 4 KiB; flip exposes just the bytes read for writing, and clear
        // resets the buffer for the next read.
        while (ic.read(bb) != -1) {
            bb.flip()
            out.write(bb)
            bb.clear()
        }
        //拷贝完成，调用媒体刷新。

        fo.flush()
        fo.close()
        fi.close()
        out.close()
        ic.close()

        // After this returns, the caller's fileInfo refers to the album copy rather than the
        // source file.
        fileInfo.localPath = destination
        MediaScannerConnection.scanFile(mContext, arrayOf(destination), arrayMime, object : MediaScannerConnection.OnScanCompletedListener {
            override fun onScanCompleted(s: String?, uri: Uri?) {

            }
        })
        // Returns true whenever no exception was thrown; failures reach the caller as IOException.
        return true
    }
}
