package app.animation

import android.animation.Animator
import android.view.View

/**
 * Functional interface, so a lambda taking the View can be passed directly.
 */
fun interface AnimatorProvider {
    /**
     * 对该View，创建动画
     *
     * @param view 将要应用的View
     * @return 动画
     */
    fun createAnimators(view: View): Array<Animator>
}
