/*
 * Holds a file with a fixed approval flag and mutable selected and flagged marks.
 */
package app.file

import java.io.File

class FileEntry(val file: File, val approved: Boolean) {
    var selected = false
    var flagged = false
}
