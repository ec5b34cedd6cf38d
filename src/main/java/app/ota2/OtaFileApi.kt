/*
 * Declares the OTA file operations: fetching file, common and upload info, starting and stopping a
 * download for the front or rear side, and uploading a file with a Handler passed in.
 */
package app.ota2

import io.reactivex.rxjava3.core.Observable
import android.os.Handler
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.bean.OTAFileInfo
import com.lornenex.pro.dvr.vantrue.bean.UploadInfo
import java.security.InvalidParameterException

/**
 * OTA文件接口
 */
interface OtaFileApi {
    fun getOtaFile(): Observable<OTAFileInfo>
    fun getCommonInfo(): Observable<CommonInfo>
    fun getUploadInfo(isFront: Boolean): Observable<UploadInfo>

    fun startDownload(isFront: Boolean, handler: Handler)
    fun stopDownload()

    @Throws(InvalidParameterException::class)
    fun uploadFile(handler: Handler): Observable<UploadInfo>
}
