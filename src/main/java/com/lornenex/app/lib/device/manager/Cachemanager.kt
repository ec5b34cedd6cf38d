/*
 * Holds an isNovatek check that returns false on every call.
 */
package com.lornenex.app.lib.device.manager

class Cachemanager {

    fun isNovatek(): Boolean {
        return false
    }
}
