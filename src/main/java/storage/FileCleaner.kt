/*
 * Deletes the entries of a folder one at a time, each one recursively.
 */
package storage

import java.io.File

/**
 * Empties a log folder before a new report is written into it.
 */
object FileCleaner {

    /** Deletes everything inside [dir] (sub-folders included); [dir] itself stays. */
    @JvmStatic
    fun clean(dir: File) {
        // listFiles is null when dir is missing or is not a folder, and then nothing is deleted.
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
