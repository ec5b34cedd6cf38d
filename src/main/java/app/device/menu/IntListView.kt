/*
 * Contract for a view that receives a list of integers to display.
 */
package app.device.menu

import com.lordenor.lib.mvp.MvpView

interface IntListView : MvpView {

    fun showIntList(info: List<Int>)
}
