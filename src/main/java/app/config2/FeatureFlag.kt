/*
 * A feature that decides for each configuration whether it is open; unless overridden, enabled
 * returns true.
 */
package app.config2

import annotations.ClassRetainedMarker
import org.acra.config.CoreConfiguration as ConfigSource

@ClassRetainedMarker
interface FeatureFlag {
    /**
     * 判断该 Feature 对 [config] 是否开放，默认开放
     */
    @Suppress("DEPRECATION_ERROR")
    @JvmDefault
    fun enabled(config: ConfigSource): Boolean = true
}
