/*
 * Two stateless conversions from a nullable MediaStore Uri: its id through ContentUris.parseId,
 * and its string form.
 */
package storage

import android.content.ContentUris
import android.net.Uri

/**
 * Reads the parts of a MediaStore item URI (content://media/external/.../media/<id>) that a file
 * row keeps: the media id, and the URI text itself as the row's local path, which later deletes
 * and copies parse back into a content URI.
 */
object MediaUriHelper {

    /**
     * The numeric last path segment of the URI, or null when the URI is null or does not end in a
     * media id.
     */
    @JvmStatic
    fun toMediaId(uri: Uri?): Long? {
        if (uri == null) return null
        return try {
            // A non-numeric last segment (NumberFormatException), a URI that parseId cannot read
            // (UnsupportedOperationException) and a negative id all give null, so callers see one
            // failure value.
            ContentUris.parseId(uri).takeIf { it >= 0 }
        } catch (e: NumberFormatException) {
            null
        } catch (e: UnsupportedOperationException) {
            null
        }
    }

    /**
     * The URI as text, the form stored in a file row's localPath for album items; empty when there
     * is no URI.
     */
    @JvmStatic
    fun toLocalPath(uri: Uri?): String = uri?.toString() ?: ""
}
