/*
 * Checks for and writes cover images in the app's cache folder, returning absolute paths.
 */
package storage

import android.graphics.Bitmap
import com.lordenor.lib.utils.BaseUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Video cover files, kept in the cache folder video_thumbnail_manager.
 */
object FileHelper {
    /**
     * False for a folder or a missing path, since only regular files count.
     */
    fun fileExists(path: String): Boolean = File(path).isFile

    /** Saves the bitmap as a JPEG under the name; returns its path. */
    fun saveBitmap(bitmap: Bitmap, fileName: String): String {
        val dir = File(BaseUtils.getContext().cacheDir, "video_thumbnail_manager")
        dir.mkdirs()
        val file = File(dir, fileName)
        // JPEG quality is 90. An existing file with that name is overwritten, and use closes the
        // stream even if compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }
}
