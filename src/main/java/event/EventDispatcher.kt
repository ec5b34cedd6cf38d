/*
 * Wraps the default EventBus behind one lazily made instance; it screens subscribers before
 * registering them and unregisters only those the bus holds.
 */
package event

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.reflect.Modifier

/**
 * The app's door to the default EventBus. EventBus refuses a subscriber whose class has no public
 * @Subscribe method, so only subscribers that declare one are handed on.
 */
class EventDispatcher private constructor(private val bus: EventBus) {

    fun register(subscriber: Any) {
        if (declaresSubscriberMethod(subscriber.javaClass)) {
            bus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        // Makes unregistering harmless for an object that was skipped or already removed.
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber)
        }
    }

    /** Looks through the class and its superclasses, leaving out platform classes as EventBus does. */
    private fun declaresSubscriberMethod(type: Class<*>): Boolean {
        var current: Class<*>? = type
        // Example: for an activity subclass, its own class and the app's superclasses are checked,
        // and the walk stops at the first class whose name starts with android.
        while (current != null && !isPlatformClass(current.name)) {
            if (current.declaredMethods.any {
                    Modifier.isPublic(it.modifiers) && it.isAnnotationPresent(Subscribe::class.java)
                }) {
                return true
            }
            current = current.superclass
        }
        return false
    }

    private fun isPlatformClass(name: String): Boolean =
        name.startsWith("java.") || name.startsWith("javax.") ||
            name.startsWith("android.") || name.startsWith("androidx.")

    companion object {
        private val default: EventDispatcher by lazy { EventDispatcher(EventBus.getDefault()) }

        @JvmStatic
        fun getInstance(): EventDispatcher = default
    }
}
