/*
 * A reified shortcut that passes T's class to findFeatures.
 */
package app.config2

import org.acra.config.CoreConfiguration as ConfigSource

inline fun <reified T : FeatureFlag> FeatureRegistry.getFeatures(config: ConfigSource): List<T> {
    return findFeatures(config, T::class.java)
}
