package app.config2

import annotations.ClassRetainedMarker
import sender.failure.ConfigSource

/**
 * Every feature is on unless an implementation overrides enabled for config.
 */
@ClassRetainedMarker
interface FeatureFlag {
    /**
     * 判断该 Feature 对 [config] 是否开放，默认开放
     */
    @h8.b_2
    fun enabled(config: ConfigSource): Boolean = true
}
