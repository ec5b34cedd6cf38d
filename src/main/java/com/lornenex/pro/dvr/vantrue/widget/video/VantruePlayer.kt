/*
 * Plays a list of DeviceFileInfo videos one at a time on top of GSYVideoPlayer's standard player.
 * It swaps its file-action controls depending on whether the current item has a local path. playAt
 * adopts the caller's list, sets playIndex and curVideoInfo, notifies videoPlayChangeListener,
 * refreshes the file buttons (inflating the local or remote panel inline, or retagging the
 * fullscreen buttons) and starts a thumbnail job; callers then call startPlayLogic to begin
 * playback. Progress is polled every 10 ms by a self-reposting runnable, and while mSeekOnStart
 * holds a target, progress updates are held back until playback reaches it. cloneParams carries
 * the list, index and listener across when the base class swaps between the inline and fullscreen
 * instances.
 */
package com.lornenex.pro.dvr.vantrue.widget.video

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.sanjiang.vantruecam.R
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.media.metadata.YqMediaMetadataRetriever
import com.lordenor.lib.widget.AppToolbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.VideoPlayChangeListener
import storage.FileHelper
import app.util2.ToastHelper
import java.io.File
import kotlin.math.abs

/**
 * One instance is the click listener for every file-action and previous/next button; onClick sends
 * anything other than previous/next to videoPlayChangeListener.
 */
class VantruePlayer : StandardGSYVideoPlayer, View.OnClickListener {
    private var toolbar: AppToolbar? = null
    private var thumbnailView: ImageView? = null
    private var mapContainer: FrameLayout? = null

    private var fileDelButton: ImageButton? = null
    private var fileSyncButton: ImageButton? = null
    private var fileTrimButton: ImageButton? = null
    private var fileDownloadButton: ImageButton? = null
    private var mapChangeButton: ImageButton? = null
    private var fullscreenExitButton: ImageButton? = null
    private var previousButton: ImageButton? = null
    private var nextButton: ImageButton? = null

    private var remoteAlbumStub: ViewStub? = null
    private var localAlbumStub: ViewStub? = null

    private var remoteAlbumView: View? = null

    private var localAlbumView: View? = null

    private var brightnessBox: LinearLayout? = null

    private var brightnessProgressBar: ProgressBar? = null

    /**
     * Index into fileList of the item being played; playAt assigns it without a bounds check, so
     * an out-of-range value throws when playAt reads fileList.
     */
    var playIndex = 0

    /**
     * Set by playAt from fileList[playIndex]; loadThumbnail and updateFileButtons read it, and a
     * null here ends the thumbnail task through its catch block.
     */
    var curVideoInfo: DeviceFileInfo? = null

    var videoPlayChangeListener: VideoPlayChangeListener? = null

    /**
     * Latest thumbnail job; loadThumbnail cancels it first, so an older job stops at its next
     * suspension point instead of painting over the current file's thumbnail.
     */
    var thumbnailTask: Job? = null


    /**
     * These accessors only read or replace the private fields; init overwrites mapChangeButton and
     * mapContainer from the layout when the view is built.
     */
    var btnMapChange: ImageButton?
        get() = mapChangeButton
        set(value) {
            mapChangeButton = value
        }
    var btnFullscreenExit: ImageButton?
        get() = fullscreenExitButton
        set(value) {
            fullscreenExitButton = value
        }
    var flMapContent: FrameLayout?
        get() = mapContainer
        set(value) {
            mapContainer = value
        }
    var btnFileDel: ImageButton?
        get() = fileDelButton
        set(value) {
            fileDelButton = value
        }
    var btnFileDownload: ImageButton?
        get() = fileDownloadButton
        set(value) {
            fileDownloadButton = value
        }
    var btnFileTrim: ImageButton?
        get() = fileTrimButton
        set(value) {
            fileTrimButton = value
        }
    var btnFileSync: ImageButton?
        get() = fileSyncButton
        set(value) {
            fileSyncButton = value
        }

    /**
     * Playlist. playAt stores the caller's list object itself, and cloneParams shares it between
     * the inline and fullscreen players, so setFileInfo and removeFileInfo change that same list.
     */
    private var fileList: MutableList<DeviceFileInfo> = ArrayList()

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The base method sets its own image first; this then replaces it with the pause icon while
     * playing and the start icon in every other state, and does nothing if the start button is not
     * an ImageButton.
     */
    override fun updateStartImage() {
        super.updateStartImage()
        (mStartButton as? ImageButton)?.run {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                setImageResource(R.drawable.ic_player_video_state_pause)
            } else {
                setImageResource(R.drawable.ic_player_video_state_start)
            }
        }
    }

    /**
     * Picks the drag type once either delta passes mThreshold. A horizontal drag that starts
     * farther than mSeekEndOffset from the right edge keeps mChangePosition false and records the
     * down position; one starting closer (say 30 px from the edge with an offset of 50) sets
     * mShowVKey instead.
     */
    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer()
            if (absDeltaX >= mThreshold) {
                val screenWidth = CommonUtil.getScreenWidth(context)
                if (abs(screenWidth - mDownX) > mSeekEndOffset) {
                    //防止全屏虚拟按键
                    mChangePosition = false
                    mDownPosition = currentPositionWhenPlaying
                } else {
                    mShowVKey = true
                }
            } else {
                val screenHeight = CommonUtil.getScreenHeight(context)
                val noEnd = abs(screenHeight - mDownY) > mSeekEndOffset
                // The first vertical drag of a touch turns on brightness, so the volume branch
                // below runs only when mFirstTouch was already false and mBrightness is still
                // false.
                if (mFirstTouch) {
                    mBrightness = true
                    mFirstTouch = false
                }

                if (!mBrightness) {
                    mChangeVolume = false
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                }
                // A vertical drag that starts within mSeekEndOffset of the bottom edge sets
                // mShowVKey; any other drag clears it.
                if (!noEnd) {
                    //防止全屏虚拟按键
                    mShowVKey = true
                } else {
                    mShowVKey = false
                }
            }
        }
    }

    /**
     * The fullscreen layout holds the file buttons directly, so they are looked up here; the
     * inline player gets them later from the ViewStubs in initLocalAlbumViews or
     * initRemoteAlbumViews.
     */
    override fun init(context: Context?) {
        super.init(context)
        toolbar = findViewById(R.id.toolbar)
        thumbnailView = findViewById(R.id.iv_thumbnail)
        mapContainer = findViewById(R.id.fl_map_content)
        mapChangeButton = findViewById(R.id.btn_map_change)
        previousButton = findViewById(R.id.btn_previous)
        nextButton = findViewById(R.id.btn_next)
        remoteAlbumStub = findViewById(R.id.vs_album_remote)
        localAlbumStub = findViewById(R.id.vs_album_local)
        brightnessBox = findViewById(R.id.app_video_brightness_box)
        brightnessProgressBar = findViewById(R.id.brightness_progressBar)
        if (mIfCurrentIsFullscreen) {
            fileDelButton = findViewById(R.id.btn_file_del)
            fileSyncButton = findViewById(R.id.btn_file_sync)
            fileTrimButton = findViewById(R.id.btn_file_trim)
            fileDownloadButton = findViewById(R.id.btn_file_download)
            // If the layout has no trim button, the download button is used for trim too, so both
            // fields can name one view; updateFileButtons marks which role it has through its tag,
            // 0 for download and 1 for trim.
            fileTrimButton = fileTrimButton ?: fileDownloadButton
            fileDelButton?.setOnClickListener(this@VantruePlayer)
            fileSyncButton?.setOnClickListener(this@VantruePlayer)
            fileTrimButton?.setOnClickListener(this@VantruePlayer)
            fileDownloadButton?.setOnClickListener(this@VantruePlayer)
            fullscreenExitButton?.setOnClickListener(this@VantruePlayer)

        }
        // Back in fullscreen clicks the fullscreen button to return to the inline player; inline,
        // it finishes the hosting activity.
        toolbar?.setNavigationOnClickListener {
            if (mIfCurrentIsFullscreen) {
                mFullscreenButton?.performClick()
            } else {
                CommonUtil.getActivityContext(context).finish()
            }
        }
        previousButton?.setOnClickListener(this@VantruePlayer)
        nextButton?.setOnClickListener(this@VantruePlayer)
        // The gesture detector is replaced on the next main-loop pass, after construction, so taps
        // go through TapGestureListener.
        post {
            gestureDetector = GestureDetector(context!!.applicationContext, TapGestureListener(this@VantruePlayer))
        }
        // The thumbnail layout starts visible only in state -1, normal or error, where no frame is
        // on screen yet.
        mThumbImageViewLayout?.let {
            if (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
                it.visibility = VISIBLE
            }
        }
    }

    override fun getEnlargeImageRes(): Int {
        return R.drawable.ic_player_fullscreen
    }

    override fun getShrinkImageRes(): Int {
        return R.drawable.ic_player_exit_full
    }

    /**
     * init checks the same mIfCurrentIsFullscreen flag to decide whether the file buttons are
     * looked up from this layout.
     */
    override fun getLayoutId(): Int {
        return if (mIfCurrentIsFullscreen) {
            R.layout.vantrue_video_player_land
        } else {
            R.layout.vantrue_video_player_normal
        }
    }

    /**
     * Replaces the base timer with progressRunnable at a 10 ms period; cancelling first keeps two
     * chains of the runnable from running at once.
     */
    override fun startProgressTimer() {
        cancelProgressTimer()
        mPostProgress = true
        postDelayed(progressRunnable, 10)
    }

    override fun cancelProgressTimer() {
        mPostProgress = false
        removeCallbacks(progressRunnable)
    }

    /**
     * Requests to hide the thumbnail layout are dropped here, so only the direct visibility writes
     * in onSurfaceUpdated, onSurfaceAvailable and cloneParams hide it.
     */
    override fun setViewShowState(view: View?, visibility: Int) {
        if (view == mThumbImageViewLayout && visibility != View.VISIBLE) {
            return
        }
        super.setViewShowState(view, visibility)
    }

    override fun resetProgressAndTime() {
        // Resets to 0:00 only when no seek is pending, so a pending resume position is not
        // overwritten on the display.
        if (mProgressBar != null && mTotalTimeTextView != null && mCurrentTimeTextView != null && mSeekOnStart == -1L) {
            mProgressBar.progress = 0
            mProgressBar.secondaryProgress = 0
            mCurrentTimeTextView.text = CommonUtil.stringForTime(0)
            mTotalTimeTextView.text = CommonUtil.stringForTime(0)
            mBottomProgressBar?.let {
                it.progress = 0
                it.secondaryProgress = 0
            }
        }
    }

    override fun dismissBrightnessDialog() {
        brightnessBox?.visibility = GONE
    }

    /**
     * percent is a fraction, scaled to the bar's 0 to 100 range, so 0.35 becomes 35.
     */
    override fun showBrightnessDialog(percent: Float) {
        if (brightnessBox?.visibility == GONE) {
            brightnessBox?.visibility = VISIBLE
        }
        brightnessProgressBar?.progress = (percent * 100).toInt()
    }

    override fun showDragProgressTextOnSeekBar(fromUser: Boolean, progress: Int) {
        super.showDragProgressTextOnSeekBar(fromUser, progress)
        if (fromUser) {
            if (isShowDragProgressTextOnSeekBar) {
                // While the drag text is shown, the dragged position becomes the pending seek
                // target, for example progress 40 of a 120000 ms video gives 48000;
                // setProgressAndTime then holds updates until playback reaches it.
                setSeekOnStart(progress * duration / 100)
            }
        }
    }

    /**
     * After auto-complete the clear request is ignored, so the completion controls stay up.
     */
    override fun changeUiToClear() {
        if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) return
        super.changeUiToClear()
        // In this and the other clear and buffering states the start button stays visible, and in
        // fullscreen the toolbar is hidden in clear states and shown in show states.
        setViewShowState(mStartButton, android.view.View.VISIBLE)
        if (isIfCurrentIsFullscreen) {
            setViewShowState(toolbar, View.INVISIBLE)
        }
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        if (isIfCurrentIsFullscreen) {
            setViewShowState(toolbar, View.VISIBLE)
        }
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        if (isIfCurrentIsFullscreen) {
            setViewShowState(toolbar, View.VISIBLE)
        }
    }

    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        setViewShowState(mStartButton, View.VISIBLE)
        if (isIfCurrentIsFullscreen) {
            setViewShowState(toolbar, View.VISIBLE)
        }
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        setViewShowState(mStartButton, View.VISIBLE)
        if (isIfCurrentIsFullscreen) {
            setViewShowState(toolbar, View.VISIBLE)
        }
    }

    override fun changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear()
        setViewShowState(mStartButton, View.VISIBLE)
        if (isIfCurrentIsFullscreen) {
            setViewShowState(toolbar, View.INVISIBLE)
        }
    }

    /**
     * Unlike the other states, completion shows the top bar and toolbar in both inline and
     * fullscreen mode.
     */
    override fun changeUiToCompleteClear() {
        super.changeUiToCompleteClear()
        setViewShowState(mTopContainer, View.VISIBLE)
        setViewShowState(toolbar, View.VISIBLE)
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        if (isIfCurrentIsFullscreen) {
            setViewShowState(toolbar, View.VISIBLE)
        }
    }

    override fun changeUiToError() {
        super.changeUiToError()
        if (isIfCurrentIsFullscreen) {
            setViewShowState(toolbar, View.VISIBLE)
        }
    }

    override fun changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear()
        setViewShowState(mStartButton, View.VISIBLE)
        if (isIfCurrentIsFullscreen) {
            setViewShowState(toolbar, View.INVISIBLE)
        }
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        // After a first play, while mPlayPosition is still inside the list, the bars are hidden
        // and the loading spinner is shown, as happens while switching to another item.
        if (mHadPlay && mPlayPosition < fileList.size) {
            setViewShowState(mTopContainer, View.INVISIBLE)
            setViewShowState(mBottomContainer, View.INVISIBLE)
            setViewShowState(mLoadingProgressBar, View.VISIBLE)
            setViewShowState(mBottomProgressBar, View.INVISIBLE)
            setViewShowState(mLockScreen, View.GONE)
        }
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(toolbar, View.VISIBLE)
    }

    override fun hideAllWidget() {
        super.hideAllWidget()
        setViewShowState(mStartButton, View.VISIBLE)
        if (isIfCurrentIsFullscreen) {
            setViewShowState(toolbar, View.INVISIBLE)
        }
    }

    override fun prepareVideo() {
        super.prepareVideo()
        // Keeps the spinner visible while preparing when an earlier item has played and playIndex
        // is inside the list.
        if (mHadPlay && playIndex < fileList.size) {
            setViewShowState(mLoadingProgressBar, View.VISIBLE)
        }
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        // Clears the pending seek target so progress updates are not held back for the next
        // playback.
        mSeekOnStart = -1
    }

    /**
     * Any playIndex inside the list returns before the base completion handling, which runs only
     * when the index is out of range, such as index 0 of an empty list.
     */
    override fun onCompletion() {
        releaseNetWorkState()
        if (playIndex < fileList.size) {
            return
        }
        super.onCompletion()
    }

    /**
     * Holds a reference to the player and forwards taps to it; a single tap toggles the controls
     * only when no seek, volume or brightness gesture is active and the player is not in the error
     * state.
     */
    private class TapGestureListener(private val player: VantruePlayer) : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            player.touchDoubleUp(e)
            return super.onDoubleTap(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            if (player.mChangePosition || player.mChangeVolume || player.mBrightness || player.mCurrentState == StandardGSYVideoPlayer.CURRENT_STATE_ERROR) {
                return super.onSingleTapConfirmed(e)
            }
            player.onClickUiToggle(e)
            return super.onSingleTapConfirmed(e)
        }
    }


    /**
     * Paints a black placeholder first, then shows a cached JPEG from video_thumbnail_manager
     * under the cache directory if one exists, or else grabs a frame with YqMediaMetadataRetriever
     * and saves it through FileHelper. The scope is created per call and is not tied to the view,
     * so only cancelling thumbnailTask stops it.
     */
    fun loadThumbnail() {
        thumbnailTask?.cancel()
        thumbnailTask = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            try {
                // 设置封面
                withContext(Dispatchers.Main) {
                    thumbnailView?.let {
                        Glide.with(this@VantruePlayer)
                            .load(R.drawable.shape_place_holder_black)
                            .override(it.width, it.height)
                            .centerCrop()
                            .into(it)
                    }
                }
                val dir = File(context.cacheDir.absolutePath, "video_thumbnail_manager")
                val fileName = curVideoInfo!!.let {
                    // Everything after the first dot becomes "jpg": "clip.mp4" has its dot at 4,
                    // so the name from index 5 is replaced, giving "clip.jpg"; "a.b.mp4" gives
                    // "a.jpg", and a name with no dot gives index 0 and the name "jpg".
                    val fileExtensionIndex = it.name.indexOf(".") + 1
                    it.name.replaceRange(fileExtensionIndex, it.name.length, "jpg").toString()
                }
                val fileHelper = FileHelper
                val path = if (fileHelper.fileExists(dir.absolutePath + "/" + fileName)) {
                    dir.absolutePath + "/" + fileName
                } else {
                    val retriever = YqMediaMetadataRetriever()
                    // Reads from the local copy when there is one, otherwise from absolutePath.
                    retriever.setDataSource(curVideoInfo!!.localPath ?: (curVideoInfo!!.absolutePath))
                    // If the frame grab or save throws, the path is empty and no thumbnail is
                    // loaded; the retriever is released in every case.
                    try {
                        val bitmap = retriever.frameAtTime
                        val path = fileHelper.saveBitmap(bitmap, fileName)
                        // The bitmap is recycled only after saveBitmap has returned.
                        bitmap.recycle()
                        path
                    } catch (e: Exception) {
                        ""
                    } finally {
                        retriever.release()
                    }
                }
                if (!path.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) {
                        thumbnailView?.let {
                            Glide.with(this@VantruePlayer)
                                .load(path)
                                .override(it.width, it.height)
                                .centerCrop()
                                .into(it)
                        }
                    }
                }
            } catch (e: Exception) {
                // a missing thumbnail is not an error
            }
        }
    }

    /**
     * Both players are cast to VantruePlayer, so cloning to or from another player type throws
     * ClassCastException. updateFileButtons runs on the target after curVideoInfo is copied, so
     * the target's own mode decides the button setup, and it starts a new thumbnail job.
     */
    override fun cloneParams(from: GSYBaseVideoPlayer?, to: GSYBaseVideoPlayer?) {
        super.cloneParams(from, to)
        val sampleVideo1 = from as VantruePlayer
        val sampleVideo2 = to as VantruePlayer
        sampleVideo2.playIndex = sampleVideo1.playIndex
        sampleVideo2.fileList = sampleVideo1.fileList
        sampleVideo2.curVideoInfo = sampleVideo1.curVideoInfo
        sampleVideo2.videoPlayChangeListener = sampleVideo1.videoPlayChangeListener
        sampleVideo2.updateFileButtons()
        sampleVideo2.isShowDragProgressTextOnSeekBar = sampleVideo1.isShowDragProgressTextOnSeekBar
        // Copied by writing visibility directly, which gets past the hide filter in
        // setViewShowState.
        sampleVideo2.mThumbImageViewLayout.visibility = sampleVideo1.mThumbImageViewLayout.visibility
    }

    override fun onClickUiToggle(e: MotionEvent?) {
        super.onClickUiToggle(e)
    }

    override fun resolveFullVideoShow(context: Context?, vp: GSYBaseVideoPlayer?, flFullscreen: FrameLayout?) {
        super.resolveFullVideoShow(context, vp, flFullscreen)

    }

    /**
     * Once the surface has a frame, the thumbnail layout is hidden.
     */
    override fun onSurfaceUpdated(surface: Surface?) {
        super.onSurfaceUpdated(surface)
        mThumbImageViewLayout?.let {
            if (it.visibility == VISIBLE) {
                it.visibility = INVISIBLE
            }
        }
    }

    override fun onSurfaceAvailable(surface: Surface?) {
        super.onSurfaceAvailable(surface)
        // For any render type other than TEXTURE, the thumbnail layout is also hidden as soon as
        // the surface becomes available.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            mThumbImageViewLayout?.run {
                if (visibility == VISIBLE) {
                    visibility = INVISIBLE
                }
            }
        }
    }

    override fun startWindowFullscreen(context: Context?, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer? {
        return (super.startWindowFullscreen(context, actionBar, statusBar) as VantruePlayer?)?.let {
            // The new fullscreen instance takes its title from the playlist at playIndex.
            it.mTitleTextView?.text = fileList[playIndex].name
            it
        }
    }

    /**
     * Inline only. It hides the remote panel and inflates the local panel once, keeping the result
     * because a ViewStub can only be inflated once. The sync button is shown only when localPath
     * contains the package name, ignoring case.
     */
    fun initLocalAlbumViews() {
        if (mIfCurrentIsFullscreen) {
            return
        }
        remoteAlbumView?.let {
            it.visibility = GONE
        }
        localAlbumView = localAlbumView ?: localAlbumStub?.inflate()?.also {
            fileDelButton = it.findViewById(R.id.btn_file_del)
            fileSyncButton = it.findViewById(R.id.btn_file_sync)
            fileTrimButton = it.findViewById(R.id.btn_file_trim)
            fileDelButton?.setOnClickListener(this@VantruePlayer)
            fileSyncButton?.setOnClickListener(this@VantruePlayer)
            fileTrimButton?.setOnClickListener(this@VantruePlayer)
        }
        fileSyncButton?.visibility = if (curVideoInfo?.localPath?.contains(context.packageName, true) == true) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        // A ViewStub forwards visibility changes to the view it inflated, so this shows the panel;
        // it runs only when the stub itself reports GONE.
        localAlbumStub?.apply {
            if (visibility == GONE) {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Inline only. It hides the local panel, inflates the remote panel once with delete and
     * download buttons, and leaves fileSyncButton as a local inflation left it.
     */
    fun initRemoteAlbumViews() {
        if (mIfCurrentIsFullscreen) {
            return
        }
        localAlbumView?.let {
            it.visibility = GONE
        }
        remoteAlbumView = remoteAlbumView ?: remoteAlbumStub?.inflate()?.also {
            fileDelButton = it.findViewById(R.id.btn_file_del)
            fileDownloadButton = it.findViewById(R.id.btn_file_download)
            fileDelButton?.setOnClickListener(this@VantruePlayer)
            fileDownloadButton?.setOnClickListener(this@VantruePlayer)
        }
        remoteAlbumStub?.apply {
            if (visibility == GONE) {
                visibility = View.VISIBLE
            }
        }
    }


    override fun setTextAndProgress(secProgress: Int, fromUser: Boolean) {
        val position = currentPositionWhenPlaying
        val duration = duration
        // Percentage of playback, guarded against a zero duration: position 30000 of 120000 gives
        // 25, and a duration of 0 divides by 1.
        val progress = (position * 100 / if (duration == 0L) 1L else duration)
        setProgressAndTime(progress, secProgress.toLong(), position, duration, fromUser)
    }

    override fun setProgressAndTime(
        progress: Long,
        secProgress: Long,
        currentTime: Long,
        totalTime: Long,
        fromUser: Boolean
    ) {
        // While a seek target is pending, updates are dropped until playback reaches it, so the
        // bar does not jump back to the old position before the seek lands.
        if (mSeekOnStart == -1L || currentTime >= mSeekOnStart) {
            super.setProgressAndTime(progress, secProgress, currentTime, totalTime, fromUser)
        }
    }

    /**
     * Updates the bar only while playing or paused, and reposts itself every 10 ms until
     * cancelProgressTimer clears mPostProgress and removes it.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress(0)
            }
            if (mPostProgress) {
                postDelayed(this, 10)
            }
        }

    }

    /**
     * Finds the entry with indexOf, which uses equals, replaces it with the new object and replays
     * that index; if it is not found, only a log is written.
     */
    fun setFileInfo(fileInfo: DeviceFileInfo) {
        val index = fileList.indexOf(fileInfo)
        if (index >= 0) {
            fileList[index] = fileInfo
            if (this.playAt(fileList, index)) {
                startPlayLogic()
            } else {
                Log.e(logTag, "setFileInfo: 播放信息设置失败")
            }
        } else {
            Log.e(logTag, "setFileInfo: 没有找到下标")
        }
    }

    /**
     * Removes the entry and plays whatever moves into its index. In a list of three, removing
     * index 1 plays the old third item and returns it; removing index 2 leaves size 2 equal to
     * index, so it returns null without playing. playIndex is left unchanged when null is
     * returned.
     */
    fun removeFileInfo(fileInfo: DeviceFileInfo): DeviceFileInfo? {
        val index = fileList.indexOf(fileInfo)
        if (index >= 0) {
            fileList.removeAt(index)
            if (fileList.isEmpty() || fileList.size == index) {
                return null
            }
            if (this.playAt(fileList, index)) {
                startPlayLogic()
            } else {
                Log.e(logTag, "setFileInfo: 播放信息设置失败")
            }
            return fileList[index]
        }
        return null
    }

    /**
     * Resets any pending seek, adopts the caller's list and index, and prepares the item with
     * setUp; the second setUp argument is true only when length is at most Int.MAX_VALUE. It
     * returns setUp's result, and the caller must still call startPlayLogic.
     */
    fun playAt(url: MutableList<DeviceFileInfo>, position: Int): Boolean {
        mSeekOnStart = -1L
        fileList = url
        playIndex = position
        curVideoInfo = fileList[playIndex]
        return curVideoInfo?.let { info ->
            videoPlayChangeListener?.onVideoChange(info)
            updateFileButtons()
            setUp(
                info.localPath ?: info.absolutePath,
                info.length <= Int.MAX_VALUE, null, info.name,
                true
            ).also {
                mTitleTextView?.text = info.name
            }
        } ?: false

    }

    /**
     * A null localPath marks a remote file. In fullscreen the download button gets tag 0 and the
     * download icon, and the sync button is hidden. For a local file it gets tag 1 and the trim
     * icon, and sync is shown only for paths inside the package. Inline, the matching panel is
     * inflated instead.
     */
    fun updateFileButtons() {
        curVideoInfo?.let {
            if (it.localPath == null) {
                if (mIfCurrentIsFullscreen) {
                    fileSyncButton?.visibility = GONE
                    fileDownloadButton?.tag = 0
                    fileDownloadButton?.setImageResource(R.drawable.ic_album_file_download)
                } else {
                    initRemoteAlbumViews()
                }
            } else {
                if (mIfCurrentIsFullscreen) {
                    fileDownloadButton?.tag = 1
                    fileDownloadButton?.setImageResource(R.drawable.ic_album_file_trim)
                    fileSyncButton?.visibility = if (it.localPath.contains(context.packageName, true)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    initLocalAlbumViews()
                }
            }
        }
        // Runs even when curVideoInfo is null; that thumbnail task then ends through its catch
        // block.
        loadThumbnail()
    }

    /**
     * playIndex is decremented here and then set to the same value again by playAt. At the first
     * item it shows a toast and returns null; the result of playAt is not checked.
     */
    fun playPrevious(): DeviceFileInfo? {
        return if (playIndex > 0) {
            mSaveChangeViewTIme = 0
            playAt(fileList, --playIndex)
            startPlayLogic()
            curVideoInfo
        } else {
            ToastHelper.showToastResourceIn(context, R.string.video_player_change_hint_first)
            null
        }
    }

    /**
     * Mirrors playPrevious: it moves forward while an item follows, and at the last item it shows
     * a toast and returns null.
     */
    fun playNext(): DeviceFileInfo? {
        return if (playIndex < fileList.size - 1) {
            mSaveChangeViewTIme = 0
            playAt(fileList, ++playIndex)
            startPlayLogic()
            curVideoInfo
        } else {
            ToastHelper.showToastResourceIn(context, R.string.video_player_change_hint_last)
            null
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The base class handles its own views first; every other click, such as delete, sync,
        // trim or download, goes to the listener.
        when (v?.id) {
            R.id.btn_previous -> playPrevious()
            R.id.btn_next -> playNext()
            else -> videoPlayChangeListener?.onClick(v!!)
        }
    }

    /**
     * Replays the current item through setFileInfo, so it works only while curVideoInfo is still
     * equal to an entry in fileList.
     */
    fun restartPlayback() {
        curVideoInfo?.let {
            setFileInfo(it)
        } ?: Log.e(logTag, "reStart: 未获取到视频信息")
    }

    companion object {
        const val logTag = "VantruePlayer"
    }
}
