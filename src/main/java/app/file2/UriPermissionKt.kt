/*
 * Checks, grants and revokes read access to URIs for the app's own process, and starts activities
 * only when their host is still alive. useUriPermission wraps a block between ensureUriPermission
 * and revokeUriPermission2, and a local flag decides whether to revoke afterwards.
 */
package app.file2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import androidx.fragment.app.Fragment
import app.file2.FileLogger.error
import com.lordenor.lib.utils.BaseUtils

/**
 * Only read access is checked, granted and revoked.
 */
private const val FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION

fun ensureUriPermission(targetPath: Uri?): Boolean {
    if (targetPath == null) {
        return false
    }
    // The check is made for this process's own pid and uid.
    val result = BaseUtils.getContext().checkUriPermission(targetPath, Process.myPid(), Process.myUid(), FLAGS)
    when (result) {
        PackageManager.PERMISSION_GRANTED -> {
            return true
        }
        PackageManager.PERMISSION_DENIED -> {
            // When access is denied, read access is granted to the app's own package, but the
            // function still returns false.
            BaseUtils.getContext().grantUriPermission(
                BaseUtils.getApplication().packageName, targetPath, FLAGS
            )
            return false
        }
    }
    // Any other result code counts as not granted.
    return false
}

fun revokeUriPermission2(targetPath: Uri?) {
    BaseUtils.getContext().revokeUriPermission(targetPath, FLAGS)
}

/**
 * Accepts an Activity, a Fragment or any Context; other types are ignored without any error.
 */
fun startActivitySafely(context: Any, intent: Intent) {
    when (context) {
        is Activity -> {
            if (!context.isFinishing && !context.isDestroyed) context.startActivity(intent)
        }
        is Fragment -> {
            val act = context.activity
            // A detached fragment has a null activity and is skipped.
            if (act != null && !act.isFinishing && !act.isDestroyed)
                context.startActivity(intent)
        }
        is Context -> {
            context.startActivity(intent)
        }
        else -> {
        }
    }
}

/**
 * 在临时授予的 uri 读权限下执行 [block]，结束后撤销本次授予的权限；出错时不经授权再执行一次 [block]
 */
inline fun <R> Uri.useUriPermission(block: Uri.() -> R): R {
    // flag is true only if access was already held; in that case finally keeps it, and otherwise
    // any grant made here is revoked, even after a successful block.
    var flag: Boolean = false
    try {
        flag = ensureUriPermission(this)
        return block()
    } catch (e: Throwable) {
        "giveUriPermission Error ${e.message}".error()
    } finally {
        if (!flag) {
            try {
                revokeUriPermission2(this)
            } catch (e: Throwable) {
                "revokeUriPermission Error ${e.message}".error()
            }
        }
    }
    // This is reached only after an exception; the block runs again after revocation, and an
    // exception thrown now propagates.
    return this.block()
}
