/*
 * Trims a device video between two millisecond times by building an ffmpeg argument list and
 * running it through MediaCrop, with progress exposed as an Observable. createTrimObservable
 * resets outputPath, adds the seek, audio and video options, and creates the output folder. It
 * then builds a timestamped file name, stores fileName and outputPath, and emits the list once.
 * executeTrim flatMaps that list into mediaCrop.trimVideo. cancel reads outputPath to delete the
 * partial output after stopping the same MediaCrop instance.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import android.os.Build
import android.os.Environment
import android.util.Log
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.media.crop.ExecuteProgress
import com.lornenex.app.lib.media.crop.MediaCrop
import com.lornenex.app.lib.media.utils.MediaTimeFormat
import com.lordenor.lib.net.AbNetDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

/**
 * 视频裁剪实现层。
 *
 * 负责把起止时间、音频/画质配置和设备文件组装为 MediaCrop 可执行的 FFmpeg 命令，
 * 并记录输出路径和输出文件名。
 */
class TrimVideoImpl(builder: AbNetDelegate.Builder) : AlbumSaveDelegate(builder), VideoTrimModel {

    /**
     * Set to null when each build starts and assigned only after the name is generated. A failed
     * build therefore leaves it null.
     */
    private var outputPath: String? = null
    /**
     * Not reset when a build starts, so a build that fails before the name is generated keeps the
     * previous name.
     */
    override var fileName: String? = null
        private set
    /**
     * One cropper per instance, shared by executeTrim and cancel, so cancel stops the run that
     * executeTrim started.
     */
    private val mediaCrop by lazy { MediaCrop() }

    override val path: String?
        get() = outputPath

    /**
     * Times are in milliseconds. For example, startTime 1500 becomes 1.5f seconds before
     * MediaTimeFormat.format.
     */
    fun createTrimObservable(
        fileInfo: DeviceFileInfo,
        enableAudio: Boolean,
        isOrigin: Boolean,
        startTime: Long,
        endTime: Long
    ): Observable<List<String>> {
        return createObservableOnSubscribe { emitter ->
            try {
                this@TrimVideoImpl.outputPath = null
                val cmd = ArrayList<String>()
                cmd.add("ffmpeg")
                cmd.add("-y")
                // -ss, -to and -accurate_seek come before -i, so ffmpeg applies them as input
                // options to the source file.
                cmd.add("-ss")
                cmd.add(MediaTimeFormat.format(startTime / 1000f))
                cmd.add("-to")
                cmd.add(MediaTimeFormat.format(endTime / 1000f))
                cmd.add("-accurate_seek")
                cmd.add("-i")
                cmd.add(fileInfo.localPath)

                // true copies the audio stream unchanged, and false drops audio entirely.
                if (enableAudio) {
                    cmd.add("-acodec")
                    cmd.add("copy")
                } else {
                    cmd.add("-an")
                }
                // Origin quality copies the video stream without re-encoding. Otherwise it is
                // scaled to 720 pixels high, with -1 letting ffmpeg keep the aspect ratio, and
                // encoded with libx264 ultrafast at 5000k.
                if (isOrigin) {
                    cmd.add("-vcodec")
                    cmd.add("copy")
                } else {
                    cmd.add("-vf")
                    cmd.add("scale=-1:720")
                    cmd.add("-c:v")
                    cmd.add("libx264")
                    cmd.add("-preset")
                    cmd.add("ultrafast")
                    cmd.add("-b:v")
                    cmd.add("5000k")
                }
                // Makes ffmpeg shift output timestamps so they do not start negative.
                cmd.add("-avoid_negative_ts")
                cmd.add("1")

                val folderInfo = this@TrimVideoImpl.findFolderInfo(fileInfo)

                // 选择输出目录
                val folder: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 新版本：应用私有目录（无需权限）
                    // 路径存放位置: /storage/emulated/0/Android/data/包名/files/Download
                    File(this@TrimVideoImpl.mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        "${File.separator}${folderInfo.parentPath}${File.separator}${folderInfo.childPath}")
                } else {
                    // 保存到用户相册目录
                    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        "${this@TrimVideoImpl.mAppName}${File.separator}${folderInfo.parentPath}${File.separator}${folderInfo.childPath}")
                }

                // Creates any missing parent directories as well.
                if (!folder.exists()) {
                    folder.mkdirs()
                }

                val folderPath: String = folder.absolutePath

                // 生成文件名
                val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
                // yyyyMMddHHmmss time plus a random 0–999 suffix, giving <timestamp>_417_crop.mp4
                // for example. Two builds in the same second differ only by that suffix.
                this.fileName = "${timeStamp}_${Random().nextInt(1000)}_crop.mp4"

                // 完整路径
                val fullPath = "$folderPath${File.separator}${this.fileName}"
                Log.d(TrimVideoConfig.TAG, "initCmd: $fullPath")
                this.outputPath = fullPath

                // ffmpeg treats the final argument as the output file.
                cmd.add(fullPath)
                // Emits exactly one argument list, then completes.
                emitter.onNext(cmd)
                emitter.onComplete()
            } catch (e: Exception) {
                // A disposed emitter has no subscriber left, so the error is only printed.
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }
    }


    // 返回裁剪进度流
    override fun executeTrim(
        fileInfo: DeviceFileInfo,
        enableAudio: Boolean,
        isOrigin: Boolean,//是否选择了原画质量
        startTime: Long,
        endTime: Long
    ): Observable<ExecuteProgress> {
        // Each subscription rebuilds the command, creating a new file name and outputPath, before
        // trimming starts.
        return this.createTrimObservable(fileInfo, enableAudio, isOrigin, startTime, endTime).flatMap { list ->
            mediaCrop.trimVideo(mContext, list)
        }
    }

    override fun cancel() {
        // Captured before the coroutine runs, so a later build changing outputPath does not change
        // which file gets deleted.
        val cancelledPath = outputPath
        // Runs on the IO dispatcher so the cancel, the wait and the file deletion stay off the
        // caller's thread.
        GlobalScope.launch(Dispatchers.IO) {
            this@TrimVideoImpl.mediaCrop.cancel(this@TrimVideoImpl.mContext)
            // 等待 2 秒后删除输出文件
            delay(2000L)
            cancelledPath?.let { path ->
                try {
                    val file = File(path)
                    // Deletes only an existing regular file, so a missing path or a directory is
                    // skipped.
                    if (file.isFile) {
                        file.delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()
    }
}
