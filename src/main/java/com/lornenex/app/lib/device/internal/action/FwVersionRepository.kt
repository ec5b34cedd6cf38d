/*
 * Declares the firmware version reads that FwVersionInfoAction implements, one reactive and one
 * synchronous.
 */
package com.lornenex.app.lib.device.internal.action

import io.reactivex.rxjava3.core.Observable
import com.lornenex.app.lib.device.module.FWVersionInfo

interface FwVersionRepository {
    fun observeFwVersion(mac: String?): Observable<FWVersionInfo>
    fun getCurrentFwVersion(): FWVersionInfo
}
