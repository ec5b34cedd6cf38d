/*
 * Registers a non-recursive listener on [dialogs] and returns a reader of the captured title;
 * every LoadingDialog view teardown overwrites it, so the reader gives the latest close.
 */
package testutil

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lornenex.pro.dvr.vantrue.ui.dialog.LoadingDialog
import com.sanjiang.vantruecam.R

/**
 * What the next loading dialog of [dialogs] told when it closed (its text then), null while it is open: a
 * refused request's error log sleeps two seconds of the shared clock, past the dialog's dismiss delay.
 */
fun toldOnClose(dialogs: FragmentManager): () -> String? {
    var told: String? = null
    dialogs.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            // f.view is still set during this callback, so the title can be read; a missing view
            // or title sets told back to null.
            if (f is LoadingDialog) told = f.view?.findViewById<TextView>(R.id.tv_loading_title)?.text?.toString()
        }
    }, false)
    return { told }
}
