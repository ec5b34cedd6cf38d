package app.device.menu3

/**
 * 设备设置使用的标签常量。
 */
object DeviceSettingTags {
    /** 设备设置标签。 */
    const val TAG = "DeviceSettingImpl"
}
