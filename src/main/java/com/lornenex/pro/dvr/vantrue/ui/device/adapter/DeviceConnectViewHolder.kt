/*
 * Plays the tap animation on the add-device list item and reports when it ends. A tap on ivWave1
 * builds a new AnimatorSet each time: the tapped image grows and fades while ivPlus turns, then
 * the two outer waves grow one after the other. When the set ends, the stored AnimationEndListener
 * is called. scheduleReset puts scale and alpha back later, and the adapter keeps this holder so
 * it can call that reset.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import app.device.AnimationEndListener
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.DeviceInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemDeviceAddConnectBinding

class DeviceConnectViewHolder(private val binding: ItemDeviceAddConnectBinding) :
    BaseViewHolder<DeviceInfoBean>(binding.root) {

    /**
     * Set by the adapter right after the holder is created; while it is null the animation still
     * runs, but no one is told when it ends.
     */
    private var callback: AnimationEndListener? = null

    init {
        binding.ivWave1.setOnClickListener {
            playConnectAnimation()
        }
    }

    fun setAnimationEndListener(callback: AnimationEndListener) {
        this.callback = callback
    }

    fun playConnectAnimation() {
        val animatorSet = AnimatorSet()
        // 1️⃣ 点击图片先保持 1 -> 2.4
        val imageScaleX =
            ObjectAnimator.ofFloat(binding.ivWave1, "scaleX", 1f, 2.4f).apply { duration = 200 }
        val imageScaleY =
            ObjectAnimator.ofFloat(binding.ivWave1, "scaleY", 1f, 2.4f).apply { duration = 200 }
        val imageAlpha = ObjectAnimator.ofFloat(binding.ivWave1, "alpha", 1f, 0f).apply {
            duration = 200
        }

        // 2️⃣ 外围波浪晚一点缩放 1 -> 1.6
        val wave1ScaleX =
            ObjectAnimator.ofFloat(binding.ivWave2, "scaleX", 1f, 1.6f).apply { duration = 300 }
        val wave1ScaleY =
            ObjectAnimator.ofFloat(binding.ivWave2, "scaleY", 1f, 1.6f).apply { duration = 300 }

        // 3️⃣ 最外围波浪再晚一点缩放 1 -> 1.4
        val wave2ScaleX =
            ObjectAnimator.ofFloat(binding.ivWave3, "scaleX", 1f, 1.4f).apply { duration = 300 }
        val wave2ScaleY =
            ObjectAnimator.ofFloat(binding.ivWave3, "scaleY", 1f, 1.4f).apply { duration = 300 }

        val iconRotation = ObjectAnimator.ofFloat(binding.ivPlus, "rotation", 0f, 270f)
        iconRotation.setDuration(500)

        // This group starts at 0 ms: the image scale and fade last 200 ms, and the rotation lasts
        // 500 ms.
        animatorSet.play(imageScaleX).with(imageScaleY).with(imageAlpha).with(iconRotation)
        // after(200) adds a 200 ms delay, so ivWave2 grows from 200 to 500 ms, starting just as
        // the image has faded out.
        animatorSet.play(wave1ScaleX).with(wave1ScaleY).after(200)
        // ivWave3 grows from 300 to 600 ms, so the whole set, and with it the end callback,
        // finishes at about 600 ms.
        animatorSet.play(wave2ScaleX).with(wave2ScaleY).after(300)

        animatorSet.interpolator = LinearInterpolator()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {

            }

            override fun onAnimationEnd(animator: Animator?) {
                callback?.onAnimationEnd()
            }

            override fun onAnimationCancel(animator: Animator?) {
            }

            override fun onAnimationRepeat(animator: Animator?) {
            }
        })

        animatorSet.start()
    }

    /**
     * Restores the scale and alpha the animation changed, 300 ms after the call; the restore is
     * posted on ivWave1, so it runs on the UI thread.
     */
    fun scheduleReset() {
        binding.ivWave1.postDelayed({
            binding.ivWave1.scaleX = 1f
            binding.ivWave1.scaleY = 1f
            binding.ivWave1.alpha = 1f

            binding.ivWave2.scaleX = 1f
            binding.ivWave2.scaleY = 1f

            binding.ivWave3.scaleX = 1f
            binding.ivWave3.scaleY = 1f
        }, 300)
    }

    /**
     * Nothing is bound, so the item looks the same whatever bean it holds.
     */
    override fun bind(data: DeviceInfoBean) {
    }
}
