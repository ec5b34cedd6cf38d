/*
 * Checks a remote update endpoint against the installed version code, then downloads and installs
 * the newer APK. checkLatestVersion is the only writer of the cached version JSON and of the hint
 * and red-dot flags in preferences. observeCachedVersionInfo, observeDotState and observeHintState
 * only read those values back, as Observables that emit at most one item and then complete.
 * downloadApk saves the APK into a private downloads folder and reports through Handler messages
 * using the MSG_ codes. installApk later opens whatever file remains in that folder, so it relies
 * on downloadApk having left only the target file.
 */
package app.update

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import io.reactivex.rxjava3.core.Observable
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.lornenex.app.lib.device.exception.ApkVersionLatestException
import com.lordenor.lib.net.AbNetDelegate
import app.preference.PreferenceHelper
import java.io.File

/**
 * @Description:app 版本管理器
 */
class AppVersionManager(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {
    private val apiService by lazy { create(AppUpdateApi::class.java) }
    /**
     * Preference store read and written by every method here; DotStateRepository opens the same
     * PREFS_NAME and reads the dot flag from it.
     */
    private val prefs by lazy { PreferenceHelper(mContext, PREFS_NAME) }
    /**
     * Most recent task started by downloadApk, kept so stopDownload can cancel it; each new
     * download replaces it.
     */
    private var downloadTask: DownloadTask? = null

    /**
     * 检查服务端是否有最新版本
     */
    fun checkLatestVersion(): Observable<StorageInfo> {
        return start(apiService.fetchLatestPackageInfo(mContext.packageName)
            .map {
                val json = it.string()
                val packageInfo = mContext.packageManager
                    .getPackageInfo(mContext.packageName, 0)
                // API 28 added longVersionCode; older devices only expose the int versionCode,
                // which is widened here so both sides compare as Long.
                val currentCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else {
                    packageInfo.versionCode.toLong()
                }
                val currentName = packageInfo.versionName
                val osi = parserData(StorageInfo::class.java, json)
                // currentVersionCode and currentVersionName are filled in on the emitted info only
                // when the server offers a newer build.
                if (osi.versionCode > currentCode) {
                    osi.currentVersionCode = currentCode
                    osi.currentVersionName = currentName
                } else {
                    osi.currentVersionCode = 0
                    osi.currentVersionName = null
                }
                // A server version equal to or below the installed one clears the preference store
                // and ends the stream in ApkVersionLatestException, so subscribers get an error
                // instead of an item.
                if (osi.versionCode <= currentCode) {
                    prefs.clear()
                    throw ApkVersionLatestException()
                }

                /**
                 * 比较新的版本是否已经存在于缓存,比较版本号
                 *  1.如果不存在，则new
                 *  2.如果存在,则version大的new,覆盖前一版本
                 */
                val shelf = prefs.get(KEY_VERSION_INFO, null) as String?
                if (shelf == null) {
                    // No cached version yet, so this one is stored and both the hint and the dot
                    // flags are raised.
                    prefs.put(KEY_SHOW_HINT_STATE, true)
                    prefs.put(KEY_SHOW_DOT_STATE, true)
                    prefs.put(KEY_VERSION_INFO, Gson().toJson(osi))
                } else {
                    val shelfInfo =
                        Gson().fromJson(shelf, StorageInfo::class.java)
                    // Only a strictly newer version overwrites the cache and raises the flags
                    // again; for example cache 119 and server 120 overwrite, while cache 120 and
                    // server 120 leave the stored flags untouched.
                    if (osi.versionCode > shelfInfo.versionCode) {
                        prefs.put(KEY_SHOW_HINT_STATE, true)
                        prefs.put(KEY_SHOW_DOT_STATE, true)
                        prefs.put(KEY_VERSION_INFO, Gson().toJson(osi))
                    }
                }
                osi
            })
    }

    /**
     * 当前缓存的是否有最新的版本
     */
    fun observeCachedVersionInfo(): Observable<StorageInfo> {
        // Emits the cached version only when it has a non-blank url or, failing that, a non-blank
        // path; otherwise it completes without an item.
        return createObservableOnSubscribe {
            try {
                val json = prefs.get(KEY_VERSION_INFO, null) as String?
                if (json != null) {
                    val cacheInfo: StorageInfo = Gson().fromJson(json, StorageInfo::class.java)
                    val url: String = cacheInfo.url
                    if (url.trim().isNotEmpty()) {
                        it.onNext(cacheInfo)
                    } else {
                        val path: String = cacheInfo.path
                        if (path.trim().isNotEmpty()) {
                            it.onNext(cacheInfo)
                        }
                    }
                }
                it.onComplete()
            } catch (e: Exception) {
                // A disposed emitter must not receive onError, so in that case the exception is
                // only printed; the same pattern repeats below.
                if (it.isDisposed) {
                    e.printStackTrace()
                } else {
                    it.onError(e)
                }
            }
        }
    }

    /**
     * 执行安装
     */
    fun installApk() {
        val apkDir =
            File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk" + File.separator)
        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // installed.
        val files = apkDir.listFiles() ?: return
        var apkFile: File? = null
        // The last regular file in listing order wins; downloadApk deletes every other file, so
        // normally only the downloaded APK is left.
        for (file in files) {
            if (file.isFile) {
                apkFile = file
            }
        }
        if (apkFile != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            //兼容7.0
            val data: Uri?
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                data = Uri.fromFile(apkFile)
                intent.setDataAndType(data, "application/vnd.android.package-archive")
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7.0 a file Uri cannot be handed to another app, so a content Uri
                // from the FileProvider with this authority is used and read permission is
                // granted.
                data = FileProvider.getUriForFile(
                    mContext,
                    mContext.packageName + ".fileProvider", apkFile
                )
                intent.setDataAndType(data, "application/vnd.android.package-archive")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                data = Uri.fromFile(apkFile)
                intent.setDataAndType(data, "application/vnd.android.package-archive")
            }
            // NEW_TASK is needed when the activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }
    }

    /**
     * 是否显示小红点
     */
    fun observeDotState(): Observable<Boolean> {
        // Emits true only when the dot flag is set; a false flag gives an empty completion rather
        // than false.
        return createObservableOnSubscribe {
            try {
                val showDot =
                    prefs.get(KEY_SHOW_DOT_STATE, false) as Boolean
                if (showDot) {
                    it.onNext(true)
                }
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    e.printStackTrace()
                } else {
                    it.onError(e)
                }
            }
        }
    }

    /**
     * 是否显示弹窗
     */
    fun observeHintState(): Observable<String> {
        // Emits the cached release description only when the hint flag is set and a cached version
        // exists.
        return createObservableOnSubscribe {
            try {
                val showHint =
                    prefs.get(KEY_SHOW_HINT_STATE, false) as Boolean
                val json = prefs.get(KEY_VERSION_INFO, null) as String?
                if (showHint && json != null) {
                    val desc: String =
                        Gson().fromJson(json, StorageInfo::class.java)
                            .description
                    it.onNext(desc)
                }
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    e.printStackTrace()
                } else {
                    it.onError(e)
                }
            }
        }
    }

    /**
     * 下载 APK
     * @param reqUrl String
     * @param apkDownloadHandler Handler?
     */
    fun downloadApk(reqUrl: String, apkDownloadHandler: Handler?) {
        val dir =
            File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk" + File.separator)
        // The file name is the text after the last slash, e.g. a/b/app.apk gives app.apk; with no
        // slash lastIndexOf returns -1 and the whole string is used.
        val fileName = reqUrl.substring(reqUrl.lastIndexOf("/") + 1)
        if (!dir.exists()) {
            dir.mkdirs()
        } else {
            // Files with any other name are deleted, so the folder holds at most the target file,
            // which installApk depends on.
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.isFile && file.name != fileName) {
                        file.delete()
                    }
                }
            }
        }
        val targetFile = File(dir, fileName)
        // An existing file with this name counts as a finished download and is reported as
        // MSG_COMPLETED at once; the listener deletes partial files on cancel and error, so they
        // are not taken for complete ones.
        if (targetFile.isFile) {
            val msg = Message()
            msg.what = MSG_COMPLETED
            // handleMessage is called directly, so it runs on the calling thread instead of being
            // queued on the Handler's looper.
            apkDownloadHandler?.handleMessage(msg)
        } else {
            // The task uses one connection and sends progress callbacks at most every 150 ms.
            // setPassIfAlreadyCompleted(false) stops okdownload from skipping a task it remembers
            // as finished.
            downloadTask = DownloadTask.Builder(reqUrl, dir.absolutePath, fileName)
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(150)
                .setPassIfAlreadyCompleted(false)
                .build()
            val dtl = ApkDownloadListener(apkDownloadHandler)
            // enqueue runs the download asynchronously; the listener turns its callbacks into
            // Handler messages.
            downloadTask?.enqueue(dtl)
        }
    }

    /**
     * 停止下载 apk
     */
    fun stopDownload() {
        Log.d(TAG, "stopDownload: ")
        downloadTask?.cancel()
    }

    companion object {
        /**
         * Message.what codes sent to the Handler passed to downloadApk.
         */
        const val MSG_PROGRESS = 1
        const val MSG_COMPLETED = 2
        const val MSG_ERROR = 3
        const val MSG_CANCELED = 4
        const val PREFS_NAME = "app_info"

        /**
         * 最新的版本
         */
        const val KEY_VERSION_INFO = "key_app_version_info"

        /**
         * 显示提示弹窗的状态
         */
        const val KEY_SHOW_HINT_STATE = "key_app_version_info_show_hint_state"

        /**
         * 显示小红点的状态
         */
        const val KEY_SHOW_DOT_STATE = "key_app_version_info_show_dot_state"
    }

    /**
     * Turns okdownload callbacks into Message objects handled directly on the callback thread;
     * started, connected, warn and retry report nothing.
     */
    class ApkDownloadListener(private val handler: Handler?) : DownloadListener3() {
        override fun started(task: DownloadTask) {
        }

        override fun connected(
            task: DownloadTask,
            blockCount: Int,
            currentOffset: Long,
            totalLength: Long
        ) {
        }

        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            val msg = Message()
            msg.what = MSG_PROGRESS
            // The percentage is carried in arg2; for example 512 of 2048 bytes gives 0.25 * 100 =
            // 25.
            val percent = (currentOffset * 1.0 / totalLength * 100).toInt()
            msg.arg2 = percent
            handler?.handleMessage(msg)
        }

        override fun warn(task: DownloadTask) {}

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

        override fun completed(task: DownloadTask) {
            val msg = Message()
            msg.what = MSG_COMPLETED
            handler?.handleMessage(msg)
        }

        override fun canceled(task: DownloadTask) {
            // The partial file is removed so that a later downloadApk call does not treat it as a
            // completed APK.
            task.file?.let { file ->
                if (file.isFile) {
                    task.file?.delete()
                }
            }
            val msg = Message()
            msg.what = MSG_CANCELED
            handler?.handleMessage(msg)
        }

        override fun error(task: DownloadTask, e: Exception) {
            e.printStackTrace()
            // Same cleanup as on cancel, followed by MSG_ERROR.
            task.file?.let { file ->
                if (file.isFile) {
                    file.delete()
                }
            }
            val msg = Message()
            msg.what = MSG_ERROR
            handler?.handleMessage(msg)
        }

    }
}
