/*
 * Exposes one compile-time string constant, usable in annotations and when branches.
 */
package app.device.menu3

/**
 * 音量设置相关常量。
 */
object VolumeSettingNames {
    const val VOLUME_IMPL_NAME: String = "DeviceSettingVolumeImpl"
}
