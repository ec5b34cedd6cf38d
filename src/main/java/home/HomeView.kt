package home

import com.lordenor.lib.mvp.MvpView

/**
 * The home screen as its presenter sees it.
 */
interface HomeView : MvpView {
    /** Shows the about tab icon without its red dot. */
    fun resetAboutIcon()
}
