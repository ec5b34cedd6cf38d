/*
 * Exposes one compile-time string constant, usable in annotations and when branches.
 */
package app.device.menu3

/**
 * X4S 音量设置相关常量。
 */
object X4SVolumeSettingNames {
    const val X4S_VOLUME_IMPL_NAME: String = "X4SDeviceSettingVolumeImpl"
}
