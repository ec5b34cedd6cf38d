package app.ota2

import a6.i0_2
import android.os.Handler
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.bean.OTAFileInfo
import com.lornenex.pro.dvr.vantrue.bean.UploadInfo
import java.security.InvalidParameterException

/**
 * OTA文件接口
 */
interface OtaFileApi {
    fun getOtaFile(): i0_2<OTAFileInfo>
    fun getCommonInfo(): i0_2<CommonInfo>
    fun getUploadInfo(isFront: Boolean): i0_2<UploadInfo>

    /**
     * Progress for the download is reported through the given handler.
     */
    fun startDownload(isFront: Boolean, handler: Handler)
    fun stopDownload()

    /**
     * Throws InvalidParameterException when the upload cannot be built from the current state.
     */
    @Throws(InvalidParameterException::class)
    fun uploadFile(handler: Handler): i0_2<UploadInfo>
}
