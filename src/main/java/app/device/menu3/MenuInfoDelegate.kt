package app.device.menu3

import a6.i0_2
import a6.k0_2
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate

class MenuInfoDelegate(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {

    var menuInfo: MenuInfoBean? = null

    /**
     * Emits no value, so subscribers only see completion; menuInfo is never pushed through this
     * stream.
     */
    private fun emitComplete(e: k0_2<MenuInfoBean?>) {
        try {
            e.onComplete()
        } catch (ex: Exception) {
            // A disposed emitter only prints the stack trace instead of signalling onError.
            if (e.b()) {
                ex.printStackTrace()
            } else {
                e.onError(ex)
            }
        }
    }

    fun observeMenuInfo(): i0_2<MenuInfoBean?> {
        return createObservableOnSubscribe { emitComplete(it) }
    }
}
