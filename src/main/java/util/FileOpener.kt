package util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.lornenex.app.lib.device.module.DeviceFileInfo
import java.io.File
import java.util.Locale

/**
 * Opens a local file (a mileage report, a downloaded video or picture) in another app with
 * ACTION_VIEW. A file path goes through the app's FileProvider; a content:// path is used as it is.
 */
object FileOpener {

    @JvmStatic
    fun open(fileInfo: DeviceFileInfo, activity: Activity) {
        val path = fileInfo.localPath
        val uri = if (path.startsWith("content://")) {
            Uri.parse(path)
        } else {
            // The authority is the package name plus .fileProvider and has to match the provider
            // declared in the manifest.
            FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", File(path))
        }
        // The type comes from fileInfo.name, or from the path when name is null, and the chosen
        // app is granted read access to the URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, mimeType(fileInfo.name ?: path))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A chooser with no title is always shown, even when only one app can open the file.
        activity.startActivity(Intent.createChooser(intent, null))
    }

    private fun mimeType(name: String): String {
        return when (name.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
            "pdf" -> "application/pdf"
            "jpg", "jpeg", "png" -> "image/*"
            "mp4", "mov", "ts" -> "video/*"
            else -> "*/*"
        }
    }
}
