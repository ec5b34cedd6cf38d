/*
 * A callback invoked once an animation finishes playing.
 */
package app.device

interface AnimationEndListener {

    /**
     * 动画播放完毕
     */
    fun onAnimationEnd()
}
