/*
 * Wraps one private SharedPreferences file: get and put choose the typed accessor from the runtime
 * type of the default or value, and getValue and putValue are generic front doors to them.
 */
package app.preference

import android.content.Context
import android.content.SharedPreferences

/**
 * One named SharedPreferences file. Values are read back in the type of the default that is
 * passed, so callers cast the result the way they stored it.
 */
class PreferenceHelper(context: Context, name: String) {

    private val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Any other default, null included, reads as a string: getValue("k", 0.5) returns the String
     * "0.5" when the key is absent, and the unchecked cast fails only where the caller uses it as
     * a Double.
     */
    fun get(key: String, default: Any?): Any? = when (default) {
        is Boolean -> prefs.getBoolean(key, default)
        is Int -> prefs.getInt(key, default)
        is Long -> prefs.getLong(key, default)
        is Float -> prefs.getFloat(key, default)
        else -> prefs.getString(key, default?.toString())
    }

    fun put(key: String, value: Any?) {
        prefs.edit().apply {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                // A null value deletes the key instead of storing anything, and apply writes in
                // the background.
                null -> remove(key)
                else -> putString(key, value.toString())
            }
        }.apply()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, default: T): T = get(key, default) as T

    fun putValue(key: String, value: Any?) = put(key, value)

    fun clear() {
        prefs.edit().clear().apply()
    }
}
