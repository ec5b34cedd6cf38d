/*
 * Declares one method that emits the version list as an Observable.
 */
package app.ota2

import io.reactivex.rxjava3.core.Observable
import com.lornenex.pro.dvr.vantrue.bean.VersionItemInfo

/**
 * 版本信息接口
 */
interface VersionListApi {
    fun getVersionList(): Observable<List<VersionItemInfo>>
}
