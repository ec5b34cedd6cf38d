package com.lornenex.pro.dvr.vantrue.crash

import com.clj.fastble.data.BleDevice

/**
 * @param devices 扫描到的多台同名蓝牙设备
 */
class MultiDeviceException(val devices: List<BleDevice>) : RuntimeException()
