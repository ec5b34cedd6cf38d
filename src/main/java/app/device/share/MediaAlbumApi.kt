/*
 * Declares album operations as Observables: listing app info for a media type, and saving a device
 * file into the album.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.bean.AppInfoBean

interface MediaAlbumApi {
    /**
     * 按媒体类型获取应用信息列表。
     * @param mediaType 要取的媒体类型。
     */
    fun getAppInfoList(mediaType: Int): Observable<List<AppInfoBean>>

    /**
     * 将文件保存到相册。
     */
    fun saveToAlbum(fileInfo: DeviceFileInfo): Observable<Boolean>

}
