package app.ota2

import a6.i0_2
import com.lornenex.pro.dvr.vantrue.bean.VersionItemInfo

/**
 * 版本信息接口
 */
interface VersionListApi {
    /**
     * Emits the whole version list as one value.
     */
    fun getVersionList(): i0_2<List<VersionItemInfo>>
}
