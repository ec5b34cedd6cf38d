package com.lornenex.app.lib.device.internal

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * Used as a plain function to wrap a list in Observable.fromIterable and emit its items one by one.
 */
internal object FileListMapper : (List<DeviceFileInfo>) -> ObservableSource<out DeviceFileInfo> {
    override fun invoke(list: List<DeviceFileInfo>): ObservableSource<out DeviceFileInfo> =
        Observable.fromIterable(list)
}
