/*
 * Supplies one animator that moves a view's alpha from fromAlpha up to fully opaque with a linear
 * interpolator, returned through AnimatorProvider.createAnimators.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * @param fromAlpha 渐入的初始alpha值
 */
class FadeInAnimation @JvmOverloads constructor(
    private val fromAlpha: Float = DEFAULT_ALPHA,
) : AnimatorProvider {

    companion object {
        /**
         * The default start alpha, so the view begins fully transparent.
         */
        const val DEFAULT_ALPHA = 0.0f
    }

    override fun createAnimators(view: View): Array<Animator> {
        return arrayOf(
            ObjectAnimator.ofFloat(view, "alpha", fromAlpha, 1f).apply {
                duration = 0
                interpolator = LinearInterpolator()
            }
        )
    }
}
