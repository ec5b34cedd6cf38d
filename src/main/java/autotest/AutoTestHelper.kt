/*
 * A global flag plus a per-screen map keyed by screen class, both static state that Java and
 * Kotlin can read and write.
 */
package autotest

/**
 * Switch for the automatic click-through test: when enabled, the screens named in [states] click
 * on by themselves (live preview opens the menu, the settings list walks its rows).
 */
object AutoTestHelper {
    @JvmStatic
    var isEnabled: Boolean = false

    /** Screens that take part in the automatic test, with whether each one is enabled. */
    @JvmStatic
    val states: MutableMap<Class<*>, Boolean> = mutableMapOf()
}
