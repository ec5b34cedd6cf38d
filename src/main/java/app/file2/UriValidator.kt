/*
 * Checks a Uri by its string form; a null Uri fails before toString is called.
 */
package app.file2

import android.net.Uri

/** The uri check of [ContentUriHelper.openFileDescriptor]: a missing or empty uri is not valid. */
object UriValidator {
    fun isValid(uri: Uri?): Boolean = uri != null && uri.toString().isNotEmpty()
}
