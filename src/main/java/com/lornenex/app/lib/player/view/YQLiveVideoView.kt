/*
 * Wraps a UcamPlayer in a FrameLayout that shows live video, a loading spinner, an error button
 * and a brightness gesture overlay. start() always stops any previous player, then builds a new
 * one from dataSource and the stored options and registers this view as its listener for every
 * callback. Those callbacks move mPlayState and forward to the optional public listeners.
 * onPlaying attaches a fresh UCamGLSurfaceView sized to the video. Errors and timeouts share one
 * counter that schedules either a RETRY request to timeoutListener or a final TIME_OUT that stops
 * playback. Vertical swipes on the surface container adjust the host Activity's window brightness.
 */
package com.lornenex.app.lib.player.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.lornenex.app.lib.player.live.IUcamMediaPlayer
import com.lornenex.app.lib.player.live.LiveResources
import com.lornenex.app.lib.player.live.UcamPlayer
import resources.R
import java.lang.ref.WeakReference

/**
 * 直播播放控件
 *
 */
class YQLiveVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes), IUcamMediaPlayer.OnPreparingListener,
    IUcamMediaPlayer.OnPreparedListener,
    IUcamMediaPlayer.OnPlayingListener,
    IUcamMediaPlayer.OnErrorListener,
    View.OnClickListener,
    View.OnTouchListener, IUcamMediaPlayer.OnTimeoutListener {

    /**
     * The STATE_ values are the possible values of mPlayState, while RETRY and TIME_OUT are the
     * message codes handled by InternalHandler.
     */
    companion object {
        private const val TAG = "YQLiveVideoView"
        private const val STATE_ERROR: Int = 4
        private const val STATE_PLAYING: Int = 3
        private const val STATE_PREPARED: Int = 2
        private const val STATE_PREPARING: Int = 1
        private const val STATE_NONE: Int = 0
        private const val RETRY = 5
        private const val TIME_OUT = 6

        /**
         * It is bound to the Looper of the thread that constructs it, so the first read of
         * myHandler must happen on a thread that has a Looper, or the !! throws.
         */
        class InternalHandler(liveVideoView: YQLiveVideoView) :
            Handler(Looper.myLooper()!!) {
            private val mWeakReference = WeakReference(liveVideoView)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The view is held weakly, so messages still queued after the view has been
                // collected are dropped instead of keeping it alive.
                val liveVideoView = mWeakReference.get() ?: return
                when (msg.what) {
                    // This is the final give-up after MAX_RETRY failures: the player is released,
                    // the spinner hidden, and the error button shown with its error drawable.
                    TIME_OUT -> {
                        //判断是否视频播放错误
                        liveVideoView.stop()
                        liveVideoView.hideLoading()
                        liveVideoView.btnPlayError?.setImageResource(R.drawable.video_click_error_selector)
                        liveVideoView.btnPlayError?.visibility = View.VISIBLE
                    }

                    // No retry happens here; the request is only passed to timeoutListener, which
                    // decides whether to call start() again.
                    RETRY -> {
                        liveVideoView.onVideoTimeoutListener()
                    }
                }
            }
        }
    }

    private var sHandler: InternalHandler? = null

    /**
     * The handler is created lazily on first use and then reused; although sHandler is an instance
     * field, the lock is taken on the class object.
     */
    private val myHandler: Handler
        get() {
            synchronized(YQLiveVideoView::class.java) {
                if (null == sHandler) {
                    sHandler = InternalHandler(this)
                }
                return sHandler!!
            }
        }

    /**
     * 播放控件
     */
    private var textureViewContainer: ViewGroup? = null

    /**
     * loading控件
     */
    private var mLoadingView: ProgressBar? = null

    /**
     * 播放失败图标
     */
    var btnPlayError: AppCompatImageView? = null

    /**
     * 播放地址
     */
    var dataSource: String? = null

    /**
     * 播放器监听页面状态
     */
    var preparingListener: IUcamMediaPlayer.OnPreparingListener? = null

    /**
     * 播放准备监听
     */
    var preparedListener: IUcamMediaPlayer.OnPreparedListener? = null

    /**
     * 播放中监听
     */
    var playingListener: IUcamMediaPlayer.OnPlayingListener? = null

    /**
     * 播放出错监听
     */
    var errorListener: IUcamMediaPlayer.OnErrorListener? = null

    /**
     * 播放超时监听
     */
    var timeoutListener: IUcamMediaPlayer.OnTimeoutListener? = null

    /**
     * ucamPlayer
     */
    private var mUcamPlayer: UcamPlayer? = null

    /**
     * ucamPlayer相关参数
     */
    private val mUcamPlayerOption: MutableMap<String, String> = mutableMapOf()

    /**
     * 超时次数
     */
    private var mTimeoutCount = 0

    /**
     * 最大重试次数
     */
    private val MAX_RETRY = 5

    /**
     * 当前状态
     */
    private var mPlayState = STATE_NONE

    /**
     * These hold the display size in pixels and are refreshed on configuration change, because
     * touchSurfaceMove uses them as the full-swipe distance.
     */
    private var mScreenWidth = 0
    private var mScreenHeight = 0
    private var mDownY = 0F
    /**
     * This is the minimum vertical movement in pixels before a swipe changes brightness.
     */
    private val mThreshold = 80

    /*下面是亮度逻辑*/
    var brightness: Boolean = true
    private var mProgressBarBrightness: ProgressBar? = null
    private var mBrightnessParentView: LinearLayout? = null
    /**
     * A value of -1 means no brightness has been read yet; it is overwritten from the window on
     * every slide step.
     */
    private var mBrightnessData = -1f

    init {
        init(context)
    }

    /**
     * 设置相关参数
     */
    fun setOption(option: Map<String, String>) {
        // The options replace the whole stored map and only take effect on the next createPlayer,
        // that is, the next start().
        mUcamPlayerOption.clear()
        mUcamPlayerOption.putAll(option)
    }

    /**
     * Both surface sizes stay 0 until onPlaying has attached a surface view to the current player.
     */
    val surfaceHeight: Int
        get() = mUcamPlayer?.ucamGLSurfaceView?.height ?: 0

    val surfaceWidth: Int
        get() = mUcamPlayer?.ucamGLSurfaceView?.width ?: 0

    private fun init(context: Context) {
        // The layout is inflated into this view itself, so the following findViewById calls
        // resolve children of the inflated layout.
        View.inflate(context, LiveResources.LayoutRes.live_video_layout, this)
        textureViewContainer = findViewById(LiveResources.IdRes2.surface_container)
        mLoadingView = findViewById(LiveResources.IdRes2.video_progress)
        //直播播放错误按钮
        btnPlayError = findViewById(LiveResources.IdRes2.btn_play_error)
        //亮度相关变量
        mBrightnessParentView = findViewById(LiveResources.IdRes2.app_video_brightness_box)
        mProgressBarBrightness = findViewById(LiveResources.IdRes2.brightness_progressBar)
        mScreenWidth = context.resources.displayMetrics.widthPixels
        mScreenHeight = context.resources.displayMetrics.heightPixels
        textureViewContainer?.setOnClickListener(this)
        // Only the surface container reports touches, which is why onTouch checks for its id.
        textureViewContainer?.setOnTouchListener(this)
    }


    /**
     * 超时重试
     */
    private fun onVideoTimeoutListener() {
        // It is invoked from the RETRY message, 2000 ms after an error or timeout that did not
        // exhaust the retry budget.
        timeoutListener?.onTimeout()
    }

    fun isPlaying(): Boolean {
        return mPlayState == STATE_PLAYING

    }

    private fun getActivityContext(): Context? {
        return CommonUtil.getActivityContext(context)
    }

    fun hideLoading() {
        // Only VISIBLE is switched to INVISIBLE; a GONE spinner is left as it is.
        if (mLoadingView?.visibility == View.VISIBLE) {
            mLoadingView?.visibility = View.INVISIBLE
        }
    }

    /**
     * 显示加载动画
     */
    fun showLoading() {
        if (btnPlayError?.visibility == View.VISIBLE) {
            btnPlayError?.visibility = View.INVISIBLE
        }
        // The spinner is shown only if it is currently INVISIBLE, and any visible error button is
        // hidden first so that both never show together.
        if (mLoadingView?.visibility == View.INVISIBLE) {
            mLoadingView?.visibility = View.VISIBLE
        }
    }

    /**
     * 生命周期：onConfigurationChanged
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        /*切换横竖屏的时候，保存尺寸*/
        mScreenWidth = context.resources.displayMetrics.widthPixels
        mScreenHeight = context.resources.displayMetrics.heightPixels
    }

    /**
     * 播放器准备播放
     */
    override fun onPreparing() {
        mPlayState = STATE_PREPARING
        preparingListener?.onPreparing()
    }

    /**
     * 播放器准备
     */
    override fun onPrepared() {
        mPlayState = STATE_PREPARED
        preparedListener?.onPrepared()
    }

    /**
     * 播放器渲染视频
     */
    override fun onPlaying() {
        // Reaching playback clears the shared error and timeout counter, so the next failure
        // starts a fresh count from 1.
        mTimeoutCount = 0
        mPlayState = STATE_PLAYING
        playingListener?.onPlaying()
        mUcamPlayer?.let {
            // A new surface view is created on every onPlaying call and given the player's video
            // size for its layout.
            val ucamGLSurfaceView = UCamGLSurfaceView(context)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER
            ucamGLSurfaceView.setVideoSize(it.videoWidth, it.videoHeight)
            // The view is also stored on the player so that stop() can find it and remove it from
            // the container.
            textureViewContainer?.addView(ucamGLSurfaceView, layoutParams)
            //将view赋值
            it.ucamGLSurfaceView = ucamGLSurfaceView
        }
        //隐藏loading
        hideLoading()
    }

    /**
     * 播放器异常回调
     */
    override fun onError(code: Int, extra: Int, msg: String?) {
        Log.e(TAG, "onError: var2[$code] var3[$extra] msg[$msg] count[$mTimeoutCount]")
        val message = Message()
        // Callbacks that arrive after stop() have mPlayState set to NONE and are ignored, so a
        // released player cannot schedule retries.
        if (mPlayState == STATE_NONE) {
            return
        }
        errorListener?.onError(code, extra, msg)
        // For example, the first four consecutive failures each post RETRY after 2000 ms; the
        // fifth makes the count 5, resets it to 0 and posts TIME_OUT after 200 ms.
        if (++mTimeoutCount == MAX_RETRY) {
            mTimeoutCount = 0
            message.what = TIME_OUT
            myHandler.sendMessageDelayed(message, 200)
        } else {
            message.what = RETRY
            myHandler.sendMessageDelayed(message, 2000)
        }
        mPlayState = STATE_ERROR
    }

    /**
     * 播放器超时回调
     */
    override fun onTimeout() {
        val message = Message()
        if (mPlayState == STATE_NONE) {
            return
        }
        Log.e(TAG, "onTimeout: count[$mTimeoutCount]")
        // This shares mTimeoutCount with onError, so a mix of errors and timeouts counts toward
        // the same limit of five; unlike onError, nothing is forwarded to an external listener
        // here.
        if (++mTimeoutCount == MAX_RETRY) {
            mTimeoutCount = 0
            message.what = TIME_OUT
            myHandler.sendMessageDelayed(message, 200)
        } else {
            message.what = RETRY
            myHandler.sendMessageDelayed(message, 2000)
        }
        mPlayState = STATE_ERROR
    }

    /**
     * 创建ucamPlayer实例
     */
    private fun createPlayer(): UcamPlayer {
        val ucamPlayer = UcamPlayer(context)
        // A null dataSource makes start() throw before any player state changes except the
        // preceding stop().
        ucamPlayer.setDataSource(
            dataSource
                ?: throw NullPointerException("url must be not null,use setDatasource(url).")
        )
        // Every stored key and value is passed to the player with the same first argument, 1.
        mUcamPlayerOption.forEach {
            ucamPlayer.setOption(
                1, it.key, it.value
            )
        }
        // These assignments route all player callbacks through this view, and stop() clears them
        // again.
        ucamPlayer.onPreparingListener = this
        ucamPlayer.onPreparedListener = this
        ucamPlayer.onPlayingListener = this
        ucamPlayer.onErrorListener = this
        ucamPlayer.onTimeoutListener = this
        return ucamPlayer
    }

    fun start() {
        // Stopping first releases the old player and removes its surface before the replacement is
        // created.
        stop()
        mUcamPlayer = createPlayer()
        mUcamPlayer?.start()
    }

    fun stop() {
        mUcamPlayer?.let {
            it.stop()
            it.release()
            // The listeners are cleared after release so that late callbacks from this player no
            // longer reach the view.
            it.onPreparingListener = null
            it.onPreparedListener = null
            it.onPlayingListener = null
            it.onErrorListener = null
            it.onTimeoutListener = null
            textureViewContainer?.removeView(it.ucamGLSurfaceView)
        }
        mUcamPlayer = null
        // Resetting to NONE makes onError and onTimeout ignore anything that is still in flight.
        mPlayState = STATE_NONE
    }

    override fun onClick(v: View?) {
    }

    /**
     * 关闭亮度提示窗
     */
    private fun dismissBrightnessDialog() {
        if (mBrightnessParentView?.visibility == View.VISIBLE) {
            mBrightnessParentView?.visibility = View.GONE
        }
    }

    /**
     * 亮度设置
     */
    private fun onBrightnessSlide(percent: Float) {
        val activity = getActivityContext() as? Activity ?: return
        mBrightnessData = activity.window.attributes.screenBrightness
        // A brightness of 0 or below, such as the -1 the window reports when nothing has been
        // overridden, is treated as 0.5.
        if (mBrightnessData <= 0.00f) {
            mBrightnessData = 0.50f
        } else if (mBrightnessData < 0.01f) {
            mBrightnessData = 0.01f
        }
        val lpa = activity.window.attributes
        // For example, a stored brightness of 0.5 and a percent of 0.06 give 0.56, which is then
        // clamped into the range 0.01 to 1.0.
        lpa.screenBrightness = mBrightnessData + percent
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f
        }
        showBrightnessDialog(lpa.screenBrightness)
        activity.window.attributes = lpa
    }

    /**
     * 亮度进度显示
     */
    private fun showBrightnessDialog(percent: Float) {
        if (mBrightnessParentView?.visibility == View.GONE) {
            mBrightnessParentView?.visibility = View.VISIBLE
        }
        // The fraction from 0.01 to 1.0 is shown as a progress value from 1 to 100.
        mProgressBarBrightness?.progress = (percent * 100).toInt()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val id = v?.id
        val x = event!!.x
        val y = event.y
        if (id == LiveResources.IdRes2.surface_container) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchSurfaceDown(x, y)
                }
                MotionEvent.ACTION_MOVE -> {
                    touchSurfaceMove(y - mDownY, y)
                }
                MotionEvent.ACTION_UP -> {
                    touchSurfaceUp()
                }
            }
        }
        // Returning false leaves the event unconsumed, so the container's click handling still
        // runs.
        return false
    }

    private fun touchSurfaceDown(x: Float, y: Float) {
        mDownY = y
    }

    private fun touchSurfaceUp() {
        dismissBrightnessDialog()
    }

    /**
     * 滑动改变亮度
     */
    private fun touchSurfaceMove(deltaY: Float, y: Float) {
        // In landscape the screen width is used as the full-swipe distance, otherwise the height;
        // the 0 fallback never reaches the window because onBrightnessSlide returns when there is
        // no Activity.
        val threshold = if (getActivityContext() != null) {
            if (CommonUtil.getCurrentScreenLand(getActivityContext() as Activity)) {
                mScreenWidth
            } else {
                mScreenHeight
            }
        } else {
            0
        }
        // Brightness changes in steps: for example, a 120 px upward move on a 2000 px tall
        // portrait screen gives percent 0.06, and resetting mDownY makes the next step measure
        // from this point.
        if (brightness && Math.abs(deltaY) > mThreshold) {
            val percent: Float = -deltaY / threshold
            onBrightnessSlide(percent)
            mDownY = y
        }
    }

    /**
     * 播放器重置后，重置一些变量
     */
    fun resetListener() {
        this.preparingListener = null
        this.preparedListener = null
        this.playingListener = null
        this.errorListener = null
        this.timeoutListener = null
        // Dropping the handler reference makes myHandler create a new one on next use; the player
        // is only unreferenced here, not stopped, so callers run stop() first.
        sHandler = null
        mTimeoutCount = 0
        mUcamPlayer = null
        dataSource = null
    }

}
