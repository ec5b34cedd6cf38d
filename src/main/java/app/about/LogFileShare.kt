/*
 * Collects the app's action log into a zip archive in the cache and offers it through the system
 * share chooser. shareLog runs on an IO coroutine and works in order. It clears the zip folder,
 * exports the LogWriter buffer as a new file in the action log folder, and calls zipLogs to
 * archive that folder. It then records the resulting archive in pendingFile and, on the main
 * thread, calls shareFile or shows a no-logs toast. The email helpers build a send-multiple intent
 * limited to mail apps, grant read access on each attachment Uri, and delete pendingFile once the
 * send starts.
 */
package app.about

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.utils.DeviceInfoStore
import com.lordenor.lib.net.AbNetDelegate
import app.util.ZipUtils
import app.util2.LogWriter
import app.util2.ToastHelper
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogFileShare(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {

    /**
     * Set only when zipLogs reports success. Old archives are removed from disk at the start of
     * each run, so the isFile check below fails unless a new archive exists.
     */
    private var pendingFile: File? = null

    fun shareLog() {
        // Runs on Dispatchers.IO because it deletes, writes and zips files. Any exception is only
        // printed, so a failure shows no toast.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            try {
                val folder = File("${mContext.cacheDir.absolutePath}/zip")
                // listFiles returns null when the folder is missing, and then nothing is deleted.
                // Subfolders are left in place.
                folder.listFiles()?.let { files ->
                    for (file in files) {
                        if (file.isFile) {
                            file.delete()
                        }
                    }
                }
                val cameraInfo = DeviceInfoStore.getOrCreate(mContext).queryDeviceInfo()
                val logDir = "${mContext.cacheDir.absolutePath}/log/action"
                // Falls back to "unknown" when no device info is stored, so the name always has a
                // prefix.
                val ssId = cameraInfo?.ssId ?: "unknown"
                // The timestamp goes down to milliseconds, so two exports within the same second
                // still get distinct names.
                val fileName = "${ssId}_${
                    SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(Date())
                }_custom.log"
                val logFile = File(logDir, fileName)
                logFile.parentFile?.let {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                }

                // The export must come before zipLogs, or the archive would lack the current
                // buffer. Clearing afterwards means the next export holds only newer entries.
                LogWriter.getOrCreate(mContext).exportToFile(logFile)
                LogWriter.getOrCreate(mContext).clearAsync()

                if (zipLogs()) {
                    // zipLogs empties this folder before writing, so normally one archive is found
                    // here. If several are listed, the last one wins.
                    folder.listFiles()?.forEach {
                        if (it.isFile) {
                            pendingFile = it
                        }
                    }
                }

                if (pendingFile?.isFile == true) {
                    // shareFile starts an activity, so it is called on the main thread.
                    withContext(Dispatchers.Main) { shareFile(pendingFile!!) }
                } else {
                    withContext(Dispatchers.Main) {
                        ToastHelper.showToastResourceIn(mContext, R.string.tips_no_logs)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun shareFile(file: File) {
        val intent = Intent(Intent.ACTION_SEND)
        // The wildcard type lets any app that accepts a stream appear in the chooser.
        intent.type = "*/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooserIntent =
            Intent.createChooser(intent, mContext.getString(R.string.alert_share))
        // Resolves the apps that match the chooser intent; each of them is granted access to the
        // Uri below.
        val resInfoList = mContext.packageManager.queryIntentActivities(
            chooserIntent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(mContext, mContext.packageName + ".fileProvider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            // Grants both read and write on the Uri to every resolved package, on top of the read
            // flag set on the intent.
            mContext.grantUriPermission(
                packageName,
                uri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        mContext.startActivity(chooserIntent)
    }

    /** Zips the action log folder into a fresh archive in the cache zip folder. */
    private fun zipLogs(): Boolean {
        val srcPath = "${mContext.cacheDir.absolutePath}/log/action"
        val zipPath = "${mContext.cacheDir.absolutePath}/zip"
        val srcDir = File(srcPath)
        // Creates the source folder when missing, so zipFolder always receives an existing
        // directory.
        if (!srcDir.exists()) {
            srcDir.mkdirs()
        }

        val cameraInfo = DeviceInfoStore.getOrCreate(mContext).queryDeviceInfo()
        val ssId = cameraInfo?.ssId ?: "unknown"

        // The ssId is followed directly by a 17-digit timestamp and ".zip", with no separator, for
        // example "unknown" plus 17 digits plus ".zip".
        val zipPathAndName = ssId + SimpleDateFormat(
            "yyyyMMddHHmmssSSS",
            Locale.getDefault()
        ).format(Date()) + ".zip"
        return try {
            val zipFile = File(zipPath, zipPathAndName)
            zipFile.parentFile?.let {
                if (!it.exists()) {
                    it.mkdirs()
                } else {
                    // Earlier archives are deleted so that the caller's scan of this folder finds
                    // only the new one.
                    it.listFiles()?.forEach { file ->
                        if (file.isFile) {
                            file.delete()
                        }
                    }
                }
            }
            // The result of zipFolder becomes the success flag. Only IOException is caught here;
            // other exceptions reach the catch in shareLog.
            ZipUtils.zipFolder(srcDir.absolutePath, zipFile.absolutePath)
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    private fun sendEmailWithAttachments(
        subject: String?,
        attachments: ArrayList<Uri>,
        context: Context,
    ) {
        val intent = buildMultiSendIntent(subject, attachments)
        // The mailto selector limits resolution to email apps, while the send-multiple intent
        // still carries the recipient, subject and attachments.
        intent.selector = createEmailIntent()
        grantUriPermissions(context, intent, null, attachments)
        try {
            context.startActivity(intent)
            // The archive is deleted as soon as startActivity returns.
            pendingFile?.delete()
        } catch (e: ActivityNotFoundException) {
            // startActivity throws ActivityNotFoundException when no app handles the intent.
            ToastHelper.showToastResourceIn(mContext, R.string.no_email_client)
        }
    }

    private fun buildMultiSendIntent(subject: String?, attachments: ArrayList<Uri>): Intent {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        val email = "support@mail.example"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        // NEW_TASK lets the intent start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments)
        return intent
    }

    private fun grantUriPermissions(
        context: Context,
        intent: Intent,
        targetPackage: String?,
        uriList: List<Uri>,
    ) {
        // With a null target, every activity matching the intent is looked up, and this method
        // recurses once per package with that package as the target.
        if (targetPackage == null) {
            val resolvedInfos = context.packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resolvedInfos) {
                grantUriPermissions(
                    context, intent, resolveInfo.activityInfo.packageName,
                    uriList
                )
            }
        } else {
            for (uri in uriList) {
                context.grantUriPermission(
                    targetPackage, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        }
    }

    private fun buildReportSubject(context: Context): String {
        // Yields the package name followed by " Crash Report".
        return "${context.getPackageName()} Crash Report"
    }

    private fun createEmailIntent(): Intent {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        // A bare mailto: Uri matches any email client without prefilling a recipient.
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return emailIntent
    }
}
