/*
 * Lets the user choose a window of at most 30 seconds from a local video, then either trims it
 * through the presenter or, for clips of about five seconds or less, takes the share path instead.
 * On create, a background coroutine reads bitrates and duration with one reused retriever, sizes a
 * scrollable thumbnail strip and range bar, and fills the strip with frames. After that, the
 * player is switched on through playerReady. Handle drags and strip scrolls turn range fractions
 * plus a scroll offset into trimStart and trimEnd in milliseconds. Those values drive the labels,
 * the estimated size, looping playback and a marker animated across the selected range. Presenter
 * callbacks show a progress or loading dialog and, when they finish, open the resulting file.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.bumptech.glide.Glide
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.media.crop.ExecuteProgress
import com.lornenex.app.lib.media.metadata.YqMediaMetadataRetriever
import com.lornenex.app.lib.media.utils.MediaTimeFormat
import com.lornenex.pro.dvr.vantrue.base.BaseMVPActivity
import com.lornenex.pro.dvr.vantrue.databinding.ActVideoTrimBinding
import com.lornenex.pro.dvr.vantrue.ui.dialog.LoadingDialog
import com.lornenex.pro.dvr.vantrue.ui.dialog.ProgressDialog
import com.lornenex.pro.dvr.vantrue.widget.rangeview.RangeSeekBarView
import com.lornenex.pro.dvr.vantrue.widget.video.TrimVideoView
import com.lornenex.pro.dvr.vantrue.ui.dialog.LoadingCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt
import app.helper.kit.DeviceUtils
import event.EventDispatcher
import app.device.share.TrimProgressView
import app.device.share.VideoTrimPresenter
import app.util.FileSizeFormatter
import util.FileOpener

/**
 * Acts as the presenter's view, the range bar listener and the listener for both dialogs. The
 * presenter reports back through showLoading, hideLoading, onProgress and the dialog callbacks.
 */
@Suppress("DEPRECATION")
class VideoTrimAct : BaseMVPActivity<TrimProgressView, VideoTrimPresenter>(), TrimProgressView,
    RangeSeekBarView.OnRangeSeekListener,
    ProgressDialog.OnCancelListener, ProgressDialog.OnLoadResultListener, LoadingCallback {

    private lateinit var binding: ActVideoTrimBinding

    private var mediaInfo: DeviceFileInfo? = null

    private var thumbnailJob: Job? = null
    /**
     * Selected window in milliseconds of the source video. It defaults to the first 30 s and is
     * shortened to the whole video when the video is shorter.
     */
    private var trimStart: Long = 0
    private var trimEnd: Long = 30_000L

    /**
     * Number of thumbnails that fit across the screen. This also makes one screen width of strip
     * correspond to clipDuration.
     */
    private val thumbnailCount = 5
    /**
     * Milliseconds of video per thumbnail width scrolled past the first screen. It is 0 when the
     * strip does not scroll beyond one screen.
     */
    private var thumbnailInterval: Float = 0f
    private var thumbnailWidth: Int = 0
    private var thumbnailHeight: Int = 0
    private var pixelScale: Float = 0f
    /**
     * Length of the window the range bar spans, so handle fractions multiply this value to give
     * milliseconds.
     */
    private var clipDuration: Long = 30_000L

    private lateinit var thumbnailAdapter: ThumbnailListAdapter
    private var animator: ValueAnimator? = null
    /**
     * Set by the resume callback so the next marker animation continues from the marker's current
     * margin instead of the left handle.
     */
    private var resumeFromSeek = false

    private var scrollX = 0L
    /**
     * Milliseconds skipped by scrolling the thumbnail strip. It is added to every handle-derived
     * time.
     */
    private var startOffset = 0L

    /**
     * Set only after thumbnail extraction finishes. Until then, player callbacks and strip scrolls
     * leave the trim window and animation alone.
     */
    private var playerReady = false

    override fun createContentView(): View {
        binding = ActVideoTrimBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * IO-bound scope for metadata and frame extraction. SupervisorJob keeps one failed child from
     * cancelling the scope, and onDestroy cancels the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var retriever: YqMediaMetadataRetriever? = null
    private var videoRate: Long = 0
    private var audioRate: Long = 0
    private var videoDuration: Long = 0

    /**
     * True when the video is longer than five whole seconds. This decides between trimming and
     * sharing for the start button.
     */
    private var trimEnabled: Boolean = false

    private var progressDialog: ProgressDialog? = null
    private var loadingDialog: LoadingDialog? = null


    private fun initViews() {
        // Sound-on and original size start selected. Each pair of buttons behaves as one toggle,
        // so tapping either button in a pair flips both and then re-estimates the output size.
        binding.tvSoundOn.isSelected = true
        binding.tvVideoSizeOriginal.isSelected = !binding.tvVideoSizeOriginal.isSelected
        binding.tvSoundOn.setOnClickListener {
            binding.tvSoundOff.isSelected = !binding.tvSoundOff.isSelected
            binding.tvSoundOn.isSelected = !binding.tvSoundOff.isSelected
            updateEstimatedSize()
        }
        binding.tvSoundOff.setOnClickListener {
            binding.tvSoundOff.isSelected = !binding.tvSoundOff.isSelected
            binding.tvSoundOn.isSelected = !binding.tvSoundOff.isSelected
            updateEstimatedSize()
        }
        binding.tvVideoSizeOriginal.setOnClickListener {
            binding.tvVideoSizeOriginal.isSelected = !binding.tvVideoSizeOriginal.isSelected
            binding.tvVideoSize720.isSelected = !binding.tvVideoSizeOriginal.isSelected
            updateEstimatedSize()
        }
        binding.tvVideoSize720.setOnClickListener {
            binding.tvVideoSizeOriginal.isSelected = !binding.tvVideoSizeOriginal.isSelected
            binding.tvVideoSize720.isSelected = !binding.tvVideoSizeOriginal.isSelected
            updateEstimatedSize()
        }
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        // Playback and the marker are stopped before work starts. The sound and original-size
        // flags are passed to the presenter together with the current millisecond window.
        binding.btnStartTrim.setOnClickListener {
            binding.videoPlayer.currentPlayer.onVideoPause()
            cancelAnimation()
            if (trimEnabled) {
                presenter.trimVideo(
                    mediaInfo!!,
                    binding.tvSoundOn.isSelected,
                    binding.tvVideoSizeOriginal.isSelected,
                    trimStart,
                    trimEnd
                )
            } else {
                presenter.checkNetwork2()
            }
        }

        // Both controls stay disabled until extractThumbnails has finished and turns them on from
        // the main thread.
        binding.rangeView.isEnabled = false
        binding.btnStartTrim.isClickable = false
    }

    private fun updateEstimatedSize() {
        // Applies the mute choice to the live player as well. The size estimate treats the rates
        // as bits per second: (video + audio) × whole seconds / 8 gives bytes. For example,
        // (8,000,000 + 128,000) × 30 / 8 = 30,480,000. The 720 option uses a fixed 5,000,000 rate,
        // and sound-off drops the audio rate. Because the seconds are divided as integers, 5.9 s
        // counts as 5.
        GSYVideoManager.instance().setNeedMute(binding.tvSoundOff.isSelected)
        val soundOff = binding.tvSoundOff.isSelected
        val videoSize = if (binding.tvVideoSizeOriginal.isSelected) videoRate else 5000000L
        val audioSize = if (soundOff) 0L else audioRate
        val videoTotalSize = videoSize + audioSize
        val totalSize = videoTotalSize * ((trimEnd - trimStart) / 1000) / 8
        binding.tvFileSize.text = FileSizeFormatter.format(totalSize, true)
    }

    /**
     * Extraction is launched first. The player is set up 300 ms later, and its callbacks do
     * nothing until extraction sets playerReady.
     */
    private fun loadVideoFromInfo() {
        val info = mediaInfo ?: return
        val videoPath = info.localPath
        extractThumbnails(videoPath)
        binding.btnStartTrim.postDelayed({
            setupVideoPlayer(info.localPath)
        }, 300L)
    }

    /**
     * The minimum selection is 5000 ms expressed as a fraction of clipDuration: 5000/30000 ≈
     * 0.167. The scroll listener is registered here, so it exists only when trimming is enabled.
     */
    private fun setRangeViewWidth(rangeWidth: Int) {
        val layoutParams = binding.rangeView.layoutParams
        layoutParams.width = rangeWidth
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.rangeView.layoutParams = layoutParams
        binding.rangeView.setMinValueFactor(5000.toFloat() / clipDuration)
        binding.rangeView.setRangeListener(this)
        binding.recyclerThumbnailList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (playerReady && trimEnabled) {
                    val scrollXDistance = computeScrollOffset()
                    // Converts pixels scrolled into milliseconds. For example, 432 px at 216 px
                    // per thumbnail and 6000 ms per thumbnail gives a startOffset of 12000. The
                    // handle fractions are then added on top, scaled by clipDuration.
                    startOffset = (scrollXDistance * thumbnailInterval / thumbnailWidth).toLong()
                    trimStart =
                        startOffset + (binding.rangeView.leftPosition * clipDuration).toLong()
                    scrollX = trimStart
                    trimEnd =
                        startOffset + (binding.rangeView.rightPosition * clipDuration).toLong()
                    updateTrimLabels()
                }
            }
        })
    }

    /**
     * Pixels the strip has scrolled, found from the first fully visible item. For example, item 3
     * at 216 px wide with its left edge at 50 gives 648 − 50 = 598. This assumes every item is
     * thumbnailWidth wide and that one item is fully visible.
     */
    private fun computeScrollOffset(): Int {
        val lm = binding.recyclerThumbnailList.layoutManager as LinearLayoutManager
        val position = lm.findFirstCompletelyVisibleItemPosition()
        val firstVisibleChildView = lm.findViewByPosition(position)
        val itemWidth = thumbnailWidth
        return position * itemWidth - firstVisibleChildView!!.left
    }

    private fun setupThumbnailList() {
        // The screen is split into thumbnailCount columns with a 1.33 aspect ratio. For example, a
        // 1080 px screen gives 216 × 162 px, and the strip's parent is given that height. The
        // adapter must exist before extraction starts adding bitmaps.
        thumbnailWidth = DeviceUtils.getScreenWidth() / thumbnailCount
        thumbnailHeight = (thumbnailWidth / 1.33).roundToInt()
        val layoutParams = binding.flTrimParent.layoutParams
        layoutParams.height = thumbnailHeight
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        binding.flTrimParent.layoutParams = layoutParams
        thumbnailAdapter = ThumbnailListAdapter(this, thumbnailWidth, thumbnailHeight)
        binding.recyclerThumbnailList.adapter = thumbnailAdapter
    }

    private fun extractThumbnails(videoPath: String) {
        mediaInfo?.localPath = videoPath
        thumbnailJob = scope.launch {
            if (retriever == null) {
                retriever = YqMediaMetadataRetriever()
            }
            // Copies the lazily created field into a local, so the loop keeps working with the
            // same instance even if onDestroy nulls the field.
            val retriever = this@VideoTrimAct.retriever ?: return@launch
            try {
                retriever.setDataSource(videoPath)
                val metadata = retriever.metadata
                videoRate = metadata?.getLong("video_rate") ?: 0
                audioRate = metadata?.getLong("audio_rate") ?: 0
                videoDuration = metadata?.getLong("duration") ?: 0
                // For videos under 30 s, the range bar spans the whole video and the default
                // window covers all of it.
                if (videoDuration < 30_000L) {
                    clipDuration = videoDuration
                    trimEnd = videoDuration
                }
                // Thumbnail count scales with how many clip lengths the video holds. For example,
                // 120000 ms / 30000 × 5 = 20 thumbnails, and (120000 − 30000)/(20 − 5) = 6000 ms
                // per extra thumbnail. Any video of 30 s or less gets 5 thumbnails and an interval
                // of 0.
                val intervalCount =
                    ((videoDuration * 1.0f / (clipDuration * 1.0f)) * thumbnailCount).toInt()
                thumbnailInterval = if (intervalCount - thumbnailCount > 0) {
                    ((videoDuration - clipDuration).toFloat() / (intervalCount - thumbnailCount))
                } else {
                    0f
                }
                pixelScale = (DeviceUtils.getScreenWidth() * 1.0f) / (trimEnd - trimStart)
                // Time step between sampled frames, in the units of videoDuration. For example,
                // 120000/19 = 6315, which is multiplied by 1000 at each frame request.
                val durationUs = (videoDuration - trimStart) / (intervalCount - 1)
                // A strip narrower than the screen sets the range bar to its exact width.
                // Otherwise the bar fills the parent. With 5 thumbnails, 5 × 216 = 1080 equals the
                // screen, so the bar fills the parent.
                val rangeViewWidth = thumbnailWidth * intervalCount
                withContext(Dispatchers.Main) {
                    // Whole seconds are compared here, so 5999 ms counts as 5 and disables
                    // trimming, while 6000 ms enables it.
                    trimEnabled = videoDuration / 1000 > 5
                    binding.btnStartTrim.setImageResource(
                        if (trimEnabled) {
                            R.drawable.ic_album_file_trim
                        } else {
                            R.drawable.file_share
                        }
                    )
                    if (trimEnabled) {
                        binding.trimControl.visibility = View.VISIBLE
                        binding.trimNotSupport.visibility = View.GONE
                        if (rangeViewWidth < DeviceUtils.getScreenWidth()) {
                            setRangeViewWidth(rangeViewWidth)
                        } else {
                            setRangeViewWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        }
                    } else {
                        binding.trimControl.visibility = View.GONE
                        binding.trimNotSupport.visibility = View.VISIBLE
                    }
                }
                // 缩略图提取（单次复用 retriever）
                if (trimEnabled) {
                    for (i in 0 until intervalCount) {
                        // Cancellation is checked once per frame, so onDestroy stops the loop
                        // after the frame currently being decoded.
                        if (!isActive) {
                            retriever.release()
                            break
                        }
                        val timeUs = (i * durationUs) * 1000
                        val bitmap =
                            retriever.getScaledFrameAtTime(timeUs, thumbnailWidth, thumbnailHeight)
                        // Each bitmap is handed to the adapter on the main thread as soon as it is
                        // decoded, so the strip fills progressively.
                        withContext(Dispatchers.Main) {
                            thumbnailAdapter.addItem(bitmap)
                        }
                    }
                }
                retriever.release()
                // From here on, the player callbacks, the scroll listener and the range listener
                // all update the trim window and the marker.
                playerReady = true
                withContext(Dispatchers.Main) {
                    if (trimEnabled) {
                        binding.rangeView.isEnabled = trimEnabled
                        updateTrimLabels()
                    }
                    binding.btnStartTrim.isClickable = true
                }
            } finally {
                // Runs when the coroutine finishes normally, is cancelled or throws, so the
                // retriever is released on every exit path.
                retriever.release()
            }
        }
    }

    private fun setupVideoPlayer(videoPath: String) {
        val thumb = ImageView(this)
        // A centre-cropped frame loaded by Glide serves as the cover image until playback starts.
        Glide.with(this).load(videoPath).centerCrop().into(thumb)
        GSYVideoOptionBuilder()
            .setUrl(videoPath)
            .setThumbImageView(thumb)
            .setIsTouchWiget(true)
            .setIsTouchWigetFull(false)
            .setNeedShowWifiTip(false)
            .setCacheWithPlay(true)
            .setLooping(false)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    // Starts playback at trimStart once extraction is done. Before that, the
                    // prepared event is ignored.
                    if (playerReady) {
                        binding.videoPlayer.setSeekOnStart(trimStart)
                        binding.videoPlayer.startPlayLogic()
                    }
                }

                override fun onVideoStart(url: String?, vararg objects: Any?) {
                    super.onVideoStart(url, *objects)
                    if (playerReady) {
                        // Seeks again on start when the window does not begin at 0 and applies the
                        // current mute choice before the marker animation begins.
                        if (trimStart > 0) {
                            binding.videoPlayer.currentPlayer.seekTo(trimStart)
                        }
                        GSYVideoManager.instance().setNeedMute(binding.tvSoundOff.isSelected)
                        startTrimAnimation()
                    }
                }

                override fun onVideoResume(url: String?, vararg objects: Any?) {
                    super.onVideoResume(url, *objects)
                    if (playerReady) {
                        resumeFromSeek = true
                        startTrimAnimation()
                    }
                }

                override fun onVideoPause(url: String?, vararg objects: Any?) {
                    super.onVideoPause(url, *objects)
                    if (playerReady) {
                        cancelAnimation()
                    }
                }
            })
            .setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                if (currentPosition >= trimEnd && playerReady) {
                    if (trimStart == 0L) {
                        binding.videoPlayer.currentPlayer.seekTo(1)
                    } else {
                        binding.videoPlayer.currentPlayer.seekTo(trimStart)
                    }
                    startTrimAnimation()
                }
            }
            .build(binding.videoPlayer)
        // Begins loading immediately. The prepared callback restarts playback at trimStart only
        // once playerReady is set.
        binding.videoPlayer.startPlayLogic()
    }

    private fun startTrimAnimation() {
        cancelAnimation()
        val layoutParams: FrameLayout.LayoutParams =
            binding.position.layoutParams as FrameLayout.LayoutParams
        // Handle fractions times screen width give the marker's pixel range. The marker moves
        // linearly across it in the window's length in milliseconds, so its speed matches
        // playback.
        val start = binding.rangeView.leftPosition * DeviceUtils.getScreenWidth()
        val end = binding.rangeView.rightPosition * DeviceUtils.getScreenWidth()
        if (resumeFromSeek) {
            resumeFromSeek = false
            // On resume, the start time is recovered from the marker's current margin. For
            // example, a margin of 540 of 1080 px with a 30000 ms clip and no offset gives 15000
            // ms, so the animation lasts trimEnd − 15000 ms.
            var leftMargin = layoutParams.leftMargin.toFloat()
            var startTime =
                startOffset + (leftMargin / DeviceUtils.getScreenWidth() * clipDuration).toLong()
            animator = ValueAnimator.ofInt(leftMargin.toInt(), (end).toInt())
                .setDuration(trimEnd - startTime)
        } else {
            animator = ValueAnimator.ofInt(start.toInt(), (end).toInt())
                .setDuration(trimEnd - trimStart)
        }
        animator?.interpolator = LinearInterpolator()
        // Each frame moves the marker by setting its left margin directly. The layout params
        // object is shared with startTrimAnimation's local.
        animator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            scrollX = value.toLong()
            layoutParams.leftMargin = value
            binding.position.layoutParams = layoutParams
        }
        animator?.start()
    }

    override fun onRangeSliding(leftPosition: Float, rightPosition: Float) {
    }

    /**
     * Converts handle fractions to milliseconds only when the user releases a handle; sliding is
     * ignored. For example, 0.2 and 0.8 with a 12000 ms offset and a 30000 ms clip give 18000 to
     * 36000 ms.
     */
    override fun onRangeChanged(leftPosition: Float, rightPosition: Float) {
        trimStart = startOffset + (leftPosition * clipDuration).toLong()
        trimEnd = startOffset + (rightPosition * clipDuration).toLong()
        updateTrimLabels()
    }

    /**
     * Restarts the marker and resumes a paused player, then refreshes the labels, seeks to the new
     * start and re-estimates the size. A window of 18000 ms is labelled "18S".
     */
    private fun updateTrimLabels() {
        val player = binding.videoPlayer.currentPlayer as TrimVideoView
        player.setHadSeekTouch(true)
        startTrimAnimation()
        // 5: paused state of the player
        if (binding.videoPlayer.currentPlayer.currentState == 5) {
            binding.videoPlayer.currentPlayer.onVideoResume()
        }

        binding.tvStartTime.text = MediaTimeFormat.format(trimStart / 1000.0f)
        binding.tvEndTime.text = MediaTimeFormat.format(trimEnd / 1000.0f)
        binding.tvTotalTime.text =
            "${((trimEnd - trimStart) / 1000.0f).roundToInt()}S"
        // 跳转播放器到起点
        binding.videoPlayer.currentPlayer.seekTo(trimStart)
        updateEstimatedSize()
    }

    override fun createPresenter(): VideoTrimPresenter {
        return VideoTrimPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registers for events before the base onCreate. The steps must run in this order: views,
        // then the thumbnail adapter (needed by extraction), then loading.
        EventDispatcher.getInstance().register(this)
        super.onCreate(savedInstanceState)
        mediaInfo =
            intent.getParcelableExtra<DeviceFileInfo>("media_info")
        initViews()
        setupThumbnailList()
        loadVideoFromInfo()
    }

    override fun onDestroy() {
        EventDispatcher.getInstance().unregister(this)
        super.onDestroy()
        cancelAnimation()
        // The adapter may never have been created if the activity is destroyed early, hence the
        // check.
        if (::thumbnailAdapter.isInitialized) {
            thumbnailAdapter.clear()
        }
        // Cancelling the scope stops the thumbnail job; the retriever is released here only when
        // no job is still running, since a running job releases it itself.
        scope.coroutineContext.cancel()
        binding.videoPlayer.currentPlayer.release()
        // A thumbnail job that is null or completed counts as finished, so the release happens
        // here.
        if (thumbnailJob?.isCompleted != false) {
            retriever?.release()
        }
        retriever = null
        mediaInfo = null
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayer.currentPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        binding.videoPlayer.currentPlayer.onVideoResume()
    }


    private fun cancelAnimation() {
        // Clears any view animation on the marker. The ValueAnimator is cancelled only while
        // running, which leaves the marker where it stopped.
        binding.position.clearAnimation()
        if (animator != null && animator!!.isRunning) {
            animator?.cancel()
        }
    }

    override fun showLoading(type: Int) {
        // Type 31 opens a progress dialog sized by the window's whole seconds. Type 63 opens a
        // loading dialog with the network-unavailable message that dismisses itself after 1500 ms.
        if (type == 31) {
            progressDialog = ProgressDialog.newInstance(((trimEnd - trimStart) / 1000).toInt())
            progressDialog?.setCancelListener(this)
            progressDialog?.setLoadResultListener(this)
            progressDialog?.show(supportFragmentManager, ProgressDialog::class.java.name)
        } else if (type == 63) {
            loadingDialog = LoadingDialog
                .newInstance(-1, -1, R.string.network_not_available)
            loadingDialog?.setDismissDelay(1500)
            loadingDialog?.setLoadingCallback(this)
            loadingDialog?.show(supportFragmentManager, LoadingDialog::class.java.name)
        }
    }

    override fun hideLoading(type: Int, cancel: Boolean) {
        if (type == 31) {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
        } else {
            // For types other than 31, a true cancel flag shows the loading dialog's success state
            // and false shows its failure state.
            if (cancel) {
                loadingDialog?.showSuccess()
            } else {
                loadingDialog?.showFailure()
            }
        }
    }

    override fun onCancel() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Cancelling the progress dialog stops the presenter's trim and resumes preview playback.
     */
    override fun onCancel4() {
        presenter.cancelTrim()
        binding.videoPlayer.currentPlayer.onVideoResume()
    }

    override fun onSuccess() {
        loadingDialog?.dismiss()
        loadingDialog = null
        // When trimming is enabled, the trimmed output is opened as a new file record that keeps
        // the source's folder and media type. The player is released first. Otherwise, the
        // original file is opened as it is.
        if (trimEnabled) {
            val outputPath = presenter.getOutputPath()
            val fileName = presenter.getFileName2()
            if (outputPath != null && fileName != null) {
                binding.videoPlayer.currentPlayer.release()
                val newInfo = DeviceFileInfo().apply {
                    this.localPath = outputPath
                    this.name = fileName
                    this.folder = mediaInfo!!.folder
                    this.mediaType = mediaInfo!!.mediaType
                }
                FileOpener.open(newInfo, this)
            }
        } else {
            mediaInfo?.let {
                FileOpener.open(it, this)
            }
        }
    }

    override fun dismissLoading() {
        // Dismissing the loading dialog follows the same path as success, so the file is opened
        // either way.
        this.onSuccess()
    }

    override fun onProgress(progressInfo: ExecuteProgress) {
        if (progressDialog != null) {
            progressDialog!!.setProgress(progressInfo.progress)
        }
    }

    override fun onResult() {
        // Marks the activity result as OK before making the same presenter call the start button
        // makes when trimming is off.
        setResult(Activity.RESULT_OK)
        presenter.checkNetwork2()
    }

    /**
     * Registered as a field initializer, so it is in place before the activity starts. On return,
     * an OK result is passed on and playback restarts.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
            }
            binding.videoPlayer.currentPlayer.startPlayLogic()
        }
}
