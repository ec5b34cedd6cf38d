/*
 * Contract for a trim job: executeTrim streams progress as an Observable, cancel stops it, and
 * fileName and path describe the result.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.media.crop.ExecuteProgress

/**
 * 修整 视频.
 */
interface VideoTrimModel {

    val fileName: String?

    val path: String?

    /**
     * 进行修整。
     */
    fun executeTrim(fileInfo: DeviceFileInfo, enableAudio: Boolean, isOrigin: Boolean, startTime: Long, endTime: Long): Observable<ExecuteProgress>

    /**
     * 取消修整。
     */
    fun cancel()
}
