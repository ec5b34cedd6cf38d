/*
 * Guide page that plays a connect-to-WiFi GIF and then either returns to the add-device flow or
 * finishes the guide. The first time the page is shown, an IO coroutine decodes the resource to
 * learn its size, and then Glide loads the GIF at that size on the main thread. Glide requests are
 * paused and resumed with both the fragment lifecycle and Fragmentation's visibility callbacks.
 * The Next button decides where to go from DeviceConstants.isStartGuideByAddDevice.
 */
package com.lornenex.pro.dvr.vantrue.ui.welcome

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.pro.dvr.vantrue.databinding.FragGuideWifiConnectBinding
import com.lornenex.pro.dvr.vantrue.ui.home.HomeAct
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.yokeyword.fragmentation.SupportFragment
import app.preference.PreferenceHelper
import util.AppUtil

class GuideWiFiConnectFrag : SupportFragment() {

    private lateinit var welcomeBinding: FragGuideWifiConnectBinding

    /**
     * The job is kept so that onDestroyView can cancel a load that is still pending after the view
     * is gone.
     */
    private var loadJob: Job? = null

    val helper: PreferenceHelper by lazy {
        PreferenceHelper(requireActivity(), "guide")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        welcomeBinding = FragGuideWifiConnectBinding.inflate(inflater, container, false)
        return welcomeBinding.root
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val res = requireContext().resources
        // The scope is not tied to the fragment's lifecycle, so cancelling loadJob is the only way
        // this work is stopped.
        CoroutineScope(Dispatchers.IO).apply {
            loadJob = launch(Dispatchers.IO) {
                // The bitmap is decoded only so its width and height can size the GIF request
                // below.
                val bitmap = BitmapFactory.decodeResource(
                    res,
                    R.drawable.gif_connect_wifi
                )
                // The GIF's source bytes are cached on disk, and the decoded frames are not kept
                // in the memory cache.
                val option: RequestOptions = RequestOptions().fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA)
                withContext(Dispatchers.Main) {
                    // Loads the connect-WiFi animation at the decoded bitmap's size
                    Glide.with(this@GuideWiFiConnectFrag)
                        .asGif()
                        .load(R.drawable.gif_connect_wifi)
                        .override(bitmap.width, bitmap.height)
                        .apply(option)
                        .into(welcomeBinding.ivOpenWifi)
                    // Under automated monkey runs the page skips itself by clicking
                    // Next as soon as the animation is requested.
                    if (AppUtil.isMonkeyRun()) {
                        welcomeBinding.btnNext.performClick()
                    }
                }
                // The bitmap is recycled only after the main-thread block returns, since its width
                // and height are read there.
                bitmap.recycle()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The requests paused here and in onSupportInvisible are resumed by onStart and
        // onSupportVisible.
        Glide.with(this).pauseRequests()
    }

    override fun onDestroyView() {
        loadJob?.cancel()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        Glide.with(this).onStart()
    }

    override fun onStop() {
        super.onStop()
        Glide.with(this).onStop()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        Glide.with(this).pauseRequests()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        Glide.with(this).onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        welcomeBinding.btnNext.setOnClickListener {
            // When the guide was opened from the add-device flow, the flag is cleared and the
            // activity finishes. The guide preference is left untouched, and the app returns to
            // the screen underneath.
            if (DeviceConstants.isStartGuideByAddDevice) {
                DeviceConstants.isStartGuideByAddDevice = false
                _mActivity.finish()
            } else {
                // SplashAct opens HomeAct directly once the guide flag reads "1".
                helper.put("guide", "1")
                startActivity(Intent(requireActivity(), HomeAct::class.java))
                _mActivity.finish()
            }
        }
    }
}
