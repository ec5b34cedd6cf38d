/*
 * Looks up this app's own package info and permission grants through the context's PackageManager.
 * It returns null or false instead of throwing when the manager is missing or the lookup fails.
 */
package app.util2

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

internal class AppInfoHelper(private val context: Context) {
    fun getPackageInfo(): PackageInfo? {
        val pm = context.packageManager ?: return null
        return try {
            pm.getPackageInfo(context.packageName, 0)
        } catch (ignored: Exception) {
            null
        }
    }

    fun hasPermission(permission: String): Boolean {
        val pm = context.packageManager ?: return false
        return try {
            PackageManager.PERMISSION_GRANTED == pm.checkPermission(
                permission,
                context.packageName
            )
        } catch (ignored: Exception) {
            false
        }
    }
}
