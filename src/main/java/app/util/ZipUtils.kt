/*
 * Collects every regular file under a folder first, then streams each into a new zip in walk
 * order, one entry per file; folders get no entries of their own.
 */
package app.util

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Zips log folders for sharing.
 */
object ZipUtils {

    /**
     * Writes every file under [srcPath] into the archive [zipPath], entries named by their path
     * relative to [srcPath]. False when [srcPath] holds no file (nothing is written then).
     */
    @JvmStatic
    fun zipFolder(srcPath: String, zipPath: String): Boolean {
        val srcDir = File(srcPath)
        val files = srcDir.walkTopDown().filter { it.isFile }.toList()
        if (files.isEmpty()) return false
        // An existing file at zipPath is overwritten.
        ZipOutputStream(FileOutputStream(zipPath)).use { zip ->
            for (file in files) {
                // Zip entry names need '/' separators, so the platform separator is replaced.
                zip.putNextEntry(ZipEntry(file.relativeTo(srcDir).path.replace(File.separatorChar, '/')))
                FileInputStream(file).use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
        return true
    }
}
