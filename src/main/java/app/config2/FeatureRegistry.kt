package app.config2

import java.io.Serializable
import org.acra.config.CoreConfiguration as ConfigSource

/**
 * Registries are Serializable, so any state an implementation holds must serialize too.
 */
interface FeatureRegistry : Serializable {
    /**
     * 扫描所有 [T] 的子类，并调用 [FeatureFlag.enabled] 检查是否开放权限
     */
    fun <T : FeatureFlag> findFeatures(
        config: ConfigSource,
        clazz: Class<T>,
    ): List<T>

    /**
     * 扫描所有 [T] 的子类，不调用 [FeatureFlag.enabled] 检查是否开放权限
     */
    fun <T : FeatureFlag> findFeaturesByType(clazz: Class<T>): List<T>
}
