/*
 * Plays a list of remote or local video files with a track map beside the player, and lets the
 * user delete, download, trim or save the current file. Button taps in onClick open confirm
 * dialogs, which pause playback and pass the chosen file to the presenter. The presenter answers
 * through view callbacks such as showProcessedFiles, updateFileState, onFileSaved and showError.
 * Each change is reported to the caller by rewriting the launching intent and setting result code
 * 274; multiChangeCount counts every change and survives recreation. seekPosition, kept current by
 * onProgress, lets playback restart at the same spot after trimming, and only local files drive
 * the map from progress.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.sanjiang.vantruecam.R
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.lornenex.app.lib.device.exception.FileDelException
import com.lornenex.app.lib.device.exception.RemoteFileDelException
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.PreviewMediaInfo
import com.lornenex.pro.dvr.vantrue.databinding.ActVantruePlayerBinding
import com.lornenex.pro.dvr.vantrue.databinding.LayoutPopMapChangeListBinding
import com.lornenex.pro.dvr.vantrue.ui.dialog.AppAlertDialog
import com.lornenex.pro.dvr.vantrue.ui.dialog.FileDownloadDialogFrag
import com.lornenex.pro.dvr.vantrue.widget.video.VantruePlayer
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import event.EventDispatcher
import app.device.share.DeviceMapView
import app.device.share.MapInfo
import listener.VideoPlayChangeListener
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import app.util2.ToastHelper

class VantruePlayerAct : BaseVideoPlayerActivity<VantruePlayer>(), DeviceMapView, GSYVideoProgressListener, VideoPlayChangeListener,
    View.OnClickListener,
    AppAlertDialog.CancelListener, AppAlertDialog.PositiveListener,
    FileDownloadDialogFrag.DownloadCancelListener, FileDownloadDialogFrag.DownloadCompleteListener,
    FileDownloadDialogFrag.DownloadFailListener {

    /**
     * MAP_RESUME_KEY is read in onCreate into landscape, and TRIM_STATE_KEY carries trimState
     * across recreation; the change counter uses the literal key "data_multi_change" in both
     * directions.
     */
    companion object {
        private const val TAG = "VantruePlayerAct"
        private const val TRIM_STATE_KEY = "trim_state"
        private const val MAP_RESUME_KEY = "map_resume"
    }

    /**
     * Receives the trim screen's result; process_trim_result restarts the player, which onPause
     * released while trimming.
     */
    private val trimLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        process_trim_result(it)
    }

    /**
     * Receives the answer to the system delete request launched from showError for a
     * FileDelException.
     */
    private val deleteLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            delete_file_result(it)
        }

    /**
     * Grows by one per file the presenter reports as changed and is sent to the caller as
     * "data_multi_change", so the caller sees the total for the whole session, not just the last
     * change.
     */
    private var multiChangeCount = 0

    private lateinit var binding: ActVantruePlayerBinding

    /**
     * Set by startTrim and cleared in the next onPause, so the player is released only on the
     * pause caused by opening the trim screen.
     */
    private var trimState = false

    /**
     * Counts failed loads for the decoder-switching retry in onPlayError.
     */
    private var retryCount = 0

    /**
     * Set by onFileSaved and consumed by the next onSuccess, which ignores calls while this is
     * null.
     */
    private var pendingFileInfo: DeviceFileInfo? = null

    /**
     * RESULT_OK means the user approved the system delete request, so the presenter is told to
     * delete the current file itself; any other result cancels the pending delete.
     */
    private fun delete_file_result(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            videoPlayer.curVideoInfo?.let { curVideoInfo ->
                presenter.requestDeleteInternal(curVideoInfo)
            }
        } else {
            presenter.requestCancelDelete()
        }
    }

    private fun onMapChangeClick(view: View) {
        presenter.requestFileList(view)
    }

    /**
     * Whatever the trim result, playback restarts at the position last stored by onProgress; only
     * a successful trim also marks this screen's result as RESULT_OK.
     */
    private fun process_trim_result(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
        }
        videoPlayer.currentPlayer.setSeekOnStart(seekPosition)
        binding.videoPlayer.startPlayLogic()
    }

    /**
     * Called by the download dialog when a download finishes; playback resumes and the presenter
     * refreshes the current file's state.
     */
    override fun onComplete() {
        ToastHelper.showToastResourceIn(this@VantruePlayerAct, R.string.file_download_success)
        resumeAndRefresh()
    }

    override fun onPlayError(url: String?, vararg objects: Any?) {
        // Each failed load bumps the counter and toggles between the Ijk and Exo2 managers before
        // restarting; from the third failure on no switch or restart happens. The counter is never
        // reset here, so later failures past the third do not retry.
        retryCount++
        //加载失败尝试更换解码器重试
        if (retryCount < 3) {
            if (PlayerFactory.getPlayManager() is IjkPlayerManager) {
                PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
            } else {
                // The switch back to the Ijk manager first turns on MediaCodec decoding and
                // texture output, so alternating failures move between Exo2 and hardware-decoded
                // Ijk.
                GSYVideoType.enableMediaCodec()
                GSYVideoType.enableMediaCodecTexture()
                PlayerFactory.setPlayManager(IjkPlayerManager::class.java)
            }
            videoPlayer.restartPlayback()
        }
    }

    override fun dismissLoading() {
        super.dismissLoading()
    }

    /**
     * Shows a drop-down list of MapInfo entries under the tapped map button; choosing an entry
     * closes the popup and asks the presenter to switch to the track at that list position.
     */
    override fun showTrackList(dataList: List<MapInfo>, parentView: View) {
        val layoutTitleMapChangeListBinding =
            LayoutPopMapChangeListBinding.inflate(LayoutInflater.from(this))

        val mapChangeListAdapter: BaseRecyclerAdapter<MapInfo, MapInfoViewHolder> =
            MapChangeListAdapter()
        mapChangeListAdapter.setNewData(dataList)
        val itemDecoration: DividerItemDecoration =
            object : DividerItemDecoration(this, DividerItemDecoration.VERTICAL) {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    if (parent.getChildAdapterPosition(view) == 2) {
                        return  // no divider offset for the item at position 2
                    }
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        itemDecoration.setDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.map_change_list_divider
            )!!
        )
        layoutTitleMapChangeListBinding.recycler.addItemDecoration(itemDecoration)
        layoutTitleMapChangeListBinding.recycler.adapter = mapChangeListAdapter

        val popPlaybackRateMenu = PopupWindow(this)
        popPlaybackRateMenu.contentView = layoutTitleMapChangeListBinding.root
        popPlaybackRateMenu.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popPlaybackRateMenu.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popPlaybackRateMenu.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Focusable and outside-touchable, together with a non-null background, let a tap outside
        // the popup or the back key dismiss it.
        popPlaybackRateMenu.isFocusable = true
        popPlaybackRateMenu.isOutsideTouchable = true
        popPlaybackRateMenu.update()
        popPlaybackRateMenu.showAsDropDown(parentView)

        mapChangeListAdapter.setOnItemClickListener { _, _, position ->
            popPlaybackRateMenu.dismiss()
            presenter.requestSelectTrack(position)
        }
    }

    /**
     * Must run before anything reads videoPlayer, because that getter goes through the lateinit
     * binding.
     */
    override fun createContentView(): View {
        binding = ActVantruePlayerBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Read fresh on every access, so callers always get the player that binding currently reports,
     * cast to VantruePlayer.
     */
    override val videoPlayer: VantruePlayer
        get() = binding.videoPlayer.currentPlayer as VantruePlayer

    override fun showMediaPreview(mediaListInfo: PreviewMediaInfo) {
        binding.videoPlayer.playAt(mediaListInfo.fileInfoList, mediaListInfo.position)
        binding.videoPlayer.startPlayLogic()
    }

    /**
     * Positive answer to the shared download hint from showAlertDialog: the current file is marked
     * use = 2 (delete uses 1) before the presenter processes it.
     */
    override fun onPositive() {
        videoPlayer.curVideoInfo?.let { curVideoInfo ->
            curVideoInfo.use = 2
            presenter.requestProcessFiles(curVideoInfo, remote)
        }
    }

    /**
     * A tag of 0 or 1 shows the map switch button; any other tag, including null, hides it. The
     * new map view then replaces whatever was in the map container.
     */
    override fun showTrackInfo(frameLayout: FrameLayout) {
        when (frameLayout.tag) {
            0, 1 -> {
                videoPlayer.btnMapChange?.visibility = View.VISIBLE
            }
            else -> videoPlayer.btnMapChange?.visibility = View.INVISIBLE
        }

        videoPlayer.flMapContent?.removeAllViews()
        videoPlayer.flMapContent?.addView(frameLayout)
    }

    /**
     * Remote files get only a static empty-map layout with the switch button hidden; local files
     * hand the presenter the empty layout, its error text id and the marker drawable for the real
     * map.
     */
    private fun setupMapButton() {
        videoPlayer.videoPlayChangeListener = this
        videoPlayer.btnMapChange?.setOnClickListener { view -> onMapChangeClick(view) }

        // 初始化地图
        if (remote) {
            LayoutInflater.from(this).inflate(R.layout.layout_map_empty,
                videoPlayer.flMapContent)
            videoPlayer.btnMapChange?.visibility = View.INVISIBLE
        } else {
            presenter.showFailedMap(R.layout.layout_map_empty, R.id.tv_map_error_content)
            presenter.showMarker(R.drawable.map_arrows)
        }
    }

    /**
     * Rebuilds the map by asking the presenter for the current file's track info again.
     */
    override fun resetMapView() {
        videoPlayer.curVideoInfo?.let { curVideoInfo ->
            presenter.requestTrackInfo(curVideoInfo)
        }
    }

    /**
     * Pauses before asking; on confirm with a non-null file the player is released before the
     * presenter processes the file with use = 1, and on cancel playback resumes.
     */
    private fun showDeleteConfirm(info: DeviceFileInfo?) {
        videoPlayer.currentPlayer.onVideoPause()
        val alert = AppAlertDialog.newInstance(R.string.alert_file_del_hint)
        alert.setPositiveListener(object : AppAlertDialog.PositiveListener {
            override fun onPositive() {
                if (info != null) {
                    // The -1 values leave the start and failure messages unset; only a success
                    // message is given for the delete.
                    setLoadingParams(-1, R.string.file_delete_success, -1)
                    videoPlayer.currentPlayer.release()
                    info.use = 1
                    presenter.requestProcessFiles(info, remote)
                }
            }
        })
        alert.setCancelListener(object : AppAlertDialog.CancelListener {
            override fun onCancel2() {
                videoPlayer.currentPlayer.onVideoResume()
            }
        })
        alert.show(supportFragmentManager, AppAlertDialog::class.java.name)
    }

    override fun onVideoChange(fileInfo: DeviceFileInfo) {
        if (remote) return // 远程文件无法查看轨迹信息
        presenter.requestTrackInfo(fileInfo)
    }

    /**
     * The dialog is shown only for a non-null file; its answers arrive in this activity's
     * onPositive and onCancel2.
     */
    private fun showDownloadHint(info: DeviceFileInfo?) {
        videoPlayer.currentPlayer.onVideoPause()
        info?.let { showAlertDialog(R.string.alert_file_download_hint) }
    }

    /**
     * Same pattern as the delete confirm, but a confirmed file is saved to the album with start,
     * success and failure messages set for the loading display.
     */
    private fun showSyncConfirm(info: DeviceFileInfo?) {
        videoPlayer.currentPlayer.onVideoPause()
        val alert = AppAlertDialog.newInstance(R.string.file_sync_hint)
        alert.setPositiveListener(object : AppAlertDialog.PositiveListener {
            override fun onPositive() {
                if (info != null) {
                    videoPlayer.currentPlayer.release()
                    setLoadingParams(
                        R.string.file_sync,
                        R.string.file_sync_success,
                        R.string.file_sync_failed
                    )
                    presenter.requestSaveToAlbum(info)
                }
            }
        })
        alert.setCancelListener(object : AppAlertDialog.CancelListener {
            override fun onCancel2() {
                videoPlayer.currentPlayer.onVideoResume()
            }
        })
        alert.show(supportFragmentManager, AppAlertDialog::class.java.name)
    }

    /**
     * trimState makes the onPause caused by the trim screen release the player; the file travels
     * to that screen under "media_info".
     */
    private fun startTrim(info: DeviceFileInfo?) {
        trimState = true
        val intent: Intent = Intent(this, VideoTrimAct::class.java)
        intent.putExtra("media_info", info)
        trimLauncher.launch(intent)
    }

    override fun onCancel2() {
        videoPlayer.currentPlayer.onVideoResume()
    }

    /**
     * Shared by download success, download failure and refreshAfterError: resume playback, then
     * ask the presenter to refresh the current file's state.
     */
    private fun resumeAndRefresh() {
        videoPlayer.currentPlayer.onVideoResume()
        videoPlayer.curVideoInfo?.let { curVideoInfo ->
            presenter.requestRefreshState(curVideoInfo)
        }
    }

    /**
     * Progress callback from the player, registered in initOrientationUtils.
     */
    override fun onProgress(
        progress: Long,
        secondaryProgress: Long,
        currentPosition: Long,
        duration: Long
    ) {
        // Stored so process_trim_result can restart at this point after the player was released
        // for trimming.
        seekPosition = currentPosition
        if (isEmitterActive) {
            notifyEmitter()
        }

        // The map follows playback only in portrait and only for local files; the position is
        // turned from milliseconds into whole seconds, so 65432 ms becomes track index 65.
        if (orientationUtils?.isLand == 0 && !remote) {
            presenter.playTrackAt(currentPosition.div(1000).toInt())
        }
    }

    /**
     * Uses this activity as both listeners, so the answer lands in onPositive or onCancel2.
     */
    private fun showAlertDialog(messageRes: Int) {
        val alert = AppAlertDialog.newInstance(messageRes)
        alert.apply {
            setCancelListener(this@VantruePlayerAct)
            setPositiveListener(this@VantruePlayerAct)
            show(supportFragmentManager, AppAlertDialog::class.java.name)
        }
    }

    override fun onFail() {
        ToastHelper.showToastResourceIn(this@VantruePlayerAct, R.string.file_download_fail)
        resumeAndRefresh()
    }

    /**
     * The launching intent itself is reused as the result, so extras from earlier changes are
     * overwritten. Two updates in a row leave data_action 1 and data_multi_change 2, and the
     * player's copy of the file is replaced with the new state.
     */
    override fun updateFileState(fileInfo: DeviceFileInfo) {
        // 有更新，设置result标志
        multiChangeCount++
        val result: Intent = intent
        result.putExtra("media_info", fileInfo)
        result.putExtra("data_action", 1)
        result.putExtra("data_multi_change", multiChangeCount)
        setResult(274, result)
        videoPlayer.setFileInfo(fileInfo)
    }

    override fun onCancel() {
        super.onCancel()
    }

    /**
     * For the download button a non-null tag other than 0 opens the trimmer; tag 0 or no tag shows
     * the download hint instead.
     */
    override fun onClick(v: View) {
        val curVideoInfo = videoPlayer.curVideoInfo
        when (v.id) {
            R.id.btn_file_del -> showDeleteConfirm(curVideoInfo)
            R.id.btn_file_download -> v.tag?.let { tag ->
                if (tag != 0)
                    startTrim(curVideoInfo)
                else
                    showDownloadHint(curVideoInfo)
            } ?: let {
                showDownloadHint(curVideoInfo)
            }
            R.id.btn_file_sync -> showSyncConfirm(curVideoInfo)
            R.id.btn_file_trim -> startTrim(curVideoInfo)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        remote
    }

    /**
     * On recreation the counter, trim flag and orientation flag come back from the bundle, and a
     * local map is rebuilt from its saved state. The player is set up before the map button that
     * uses its views, and a null mediaInfo throws here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventDispatcher.getInstance().register(this)
        GSYVideoManager.maxSize = Int.MAX_VALUE.toLong()
        if (savedInstanceState != null) {
            multiChangeCount = savedInstanceState.getInt("data_multi_change")
            trimState = savedInstanceState.getBoolean(TRIM_STATE_KEY)
            landscape = savedInstanceState.getBoolean(MAP_RESUME_KEY)

            if (!remote) {
                // 恢复地图
                presenter.createMap(this, savedInstanceState)
            }
        }

        setupVideoPlayer()
        setupMapButton()

        presenter.requestMediaPreview(mediaInfo!!)
    }

    /**
     * Unregisters from the event dispatcher, tears down the map, stops any pending thumbnail task
     * and releases every GSY player; seekPosition goes back to -1.
     */
    override fun onDestroy() {
        EventDispatcher.getInstance().unregister(this)
        super.onDestroy()
        presenter.destroyMap()

        videoPlayer.thumbnailTask?.cancel()

        GSYVideoManager.releaseAllVideos()

        seekPosition = -1
    }

    /**
     * When the trim screen caused this pause, the player is released once and trimState cleared.
     * In landscape the fullscreen button is clicked instead of pausing, and the flag is kept in
     * landscape.
     */
    override fun onPause() {
        super.onPause()
        presenter.pauseMap()

        if (trimState) {
            trimState = false
            videoPlayer.currentPlayer.release()
        }

        landscape = orientationUtils?.isLand == 1

        if (landscape) {
            videoPlayer.fullscreenButton.performClick()
        } else {
            videoPlayer.currentPlayer.onVideoPause()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.resumeMap()
    }

    /**
     * Writes the same keys onCreate reads for the trim flag and the change counter, next to the
     * presenter's map state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveMapState(outState)
        outState.putBoolean(TRIM_STATE_KEY, trimState)
        outState.putInt("data_multi_change", multiChangeCount)
    }

    /**
     * Acts only after onFileSaved stored a file: it sets RESULT_OK, shows the sync button only for
     * paths containing the package name (case-insensitive), reports the change and then clears the
     * pending file.
     */
    override fun onSuccess() {
        super.onSuccess()
        when (pendingFileInfo) {
            null -> return
            else -> {
                setResult(RESULT_OK)
                // the sync button is only offered for files stored under the app's package path
                videoPlayer.btnFileSync?.let {
                    videoPlayer.btnFileSync?.visibility =
                        if (pendingFileInfo!!.localPath.contains(packageName, true))
                            View.VISIBLE else View.INVISIBLE
                }
                // This runs after the block above, so a path without the package name ends GONE
                // rather than INVISIBLE.
                videoPlayer.btnFileSync?.let {
                    videoPlayer.btnFileSync?.visibility =
                        if (pendingFileInfo!!.localPath.contains(packageName, true))
                            View.VISIBLE else View.GONE
                }

                updateFileState(pendingFileInfo!!)
                pendingFileInfo = null
            }
        }
    }

    /**
     * Action 2 releases the player and opens the download dialog, whose cancel, complete and fail
     * callbacks come back to this activity. For any other action with a non-empty list, the files
     * are reported as removed, and an empty list does nothing.
     */
    override fun showProcessedFiles(fileList: List<DeviceFileInfo>, action: Int) {
        if (action == 2) {
            // 停止播放，View将被释放
            videoPlayer.currentPlayer.release()

            val downloadDialog = FileDownloadDialogFrag()
            downloadDialog.setCancelListener(this)
            downloadDialog.setCompleteListener(this)
            downloadDialog.setFailListener(this)
            downloadDialog.show(supportFragmentManager, FileDownloadDialogFrag::class.java.name)
        } else if (fileList.isNotEmpty()) {
            // Every file adds one to the counter, and the last file with viewType 2 wins over the
            // default first file. For three files where only the second has viewType 2, the result
            // is the second file and the counter grows by 3.
            var result = fileList[0] // 默认加载第一个
            fileList.forEach { fileInfo ->
                multiChangeCount++
                if (fileInfo.viewType == 2) {
                    result = fileInfo
                }
            }

            val data: Intent = intent
            data.putExtra("media_info", result)
            data.putExtra("data_action", 2)
            data.putExtra("data_multi_change", multiChangeCount)
            setResult(274, data)

            // The reported file is dropped from the player's list; a null return means nothing is
            // left to show, so the screen finishes.
            val curFileInfo = videoPlayer.removeFileInfo(result)
            if (curFileInfo == null) {
                finish()
            }
        }
    }

    /**
     * A FileDelException with a data list on Android R or newer asks the system for delete
     * permission through MediaStore.createDeleteRequest, and the answer comes back to
     * delete_file_result. Without a list or on older versions nothing is shown. Remote delete
     * failures only toast, and any other error goes to the base handler.
     */
    override fun showError(code: Int, message: String?, e: Throwable?) {
        when (e) {
            is FileDelException -> {
                if (e.dataList != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val intentSender = MediaStore.createDeleteRequest(this.contentResolver,
                        e.dataList!!).intentSender
                    deleteLauncher.launch(IntentSenderRequest.Builder(intentSender).build())
                }
            }
            is RemoteFileDelException -> {
                ToastHelper.showToastMessage(resources.getString(R.string.alert_delete_failure))
            }
            else -> {
                e?.printStackTrace()
                super.showError(code, message, e)
            }
        }

    }

    /**
     * Controls hide after 3000 ms, the video follows system rotation, does not loop, and the seek
     * bar shows the drag target time.
     */
    override fun getCallBuilder(): GSYVideoOptionBuilder? {
        return GSYVideoOptionBuilder()
            .setDismissControlTime(3000)
            .setShowFullAnimation(false)
            .setRotateWithSystem(true)
            .setLooping(false)
            .setShowDragProgressTextOnSeekBar(true)
    }

    /**
     * Only records the file; the follow-up work happens in onSuccess.
     */
    override fun onFileSaved(fileInfo: DeviceFileInfo) {
        this.pendingFileInfo = fileInfo
    }

    /**
     * Registers this activity as the player's callback and progress listener, which is how
     * onPlayError and onProgress get called.
     */
    override fun initOrientationUtils() {
        super.initOrientationUtils()
        binding.videoPlayer.setIsTouchWiget(true)
        binding.videoPlayer.setRotateViewAuto(false)
        binding.videoPlayer.setLockLand(false)
        binding.videoPlayer.setShowFullAnimation(false)
        binding.videoPlayer.setAutoFullWithSize(false)
        binding.videoPlayer.setVideoAllCallBack(this)
        binding.videoPlayer.setGSYVideoProgressListener(this)
    }

    fun refreshAfterError() {
        resumeAndRefresh()
    }
}
