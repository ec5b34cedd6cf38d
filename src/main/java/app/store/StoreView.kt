package app.store

import com.lordenor.lib.mvp.MvpView

/**
 * Marker view with no callbacks of its own.
 */
interface StoreView : MvpView
