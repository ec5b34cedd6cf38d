/*
 * Shows the Wi-Fi setup guide page: a GIF of turning on Wi-Fi and a Next button that asks the
 * hosting GuideAct to advance. The GIF is loaded once in the lazy-init hook, where a background
 * coroutine decodes the drawable to learn its pixel size, then switches to the main thread to
 * start the Glide request at that size. Glide requests are paused or resumed to follow both the
 * fragment lifecycle and the Fragmentation visibility callbacks, and the load job is cancelled
 * when the view is destroyed.
 */
package com.lornenex.pro.dvr.vantrue.ui.welcome

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.databinding.FragGuideWifiOpenBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.yokeyword.fragmentation.SupportFragment
import util.AppUtil

class GuideWiFiOpenFrag: SupportFragment() {

    private lateinit var welcomeBinding: FragGuideWifiOpenBinding

    /**
     * Held only so onDestroyView can cancel a load that has not yet reached the main thread; null
     * when no load is pending.
     */
    private var loadJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        welcomeBinding = FragGuideWifiOpenBinding.inflate(inflater, container, false)
        return welcomeBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the host activity to be GuideAct; any other host throws
        // ClassCastException on click.
        welcomeBinding.btnNext.setOnClickListener {
            (_mActivity as GuideAct).goToNextPage()
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Read here on the main thread so the background block does not call requireContext()
        // after the fragment may have detached.
        val resources = requireContext().resources
        loadJob = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            // Decoded only to get the image size for the request below
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.gif_open_wifi)
            val option = RequestOptions()
                .fitCenter()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
            // Glide requests and view access must run on the main thread, so only the request
            // setup is moved here.
            withContext(Dispatchers.Main) {
                Glide.with(this@GuideWiFiOpenFrag)
                    .asGif()
                    .placeholder(R.drawable.gif_open_wifi)
                    .load(R.drawable.gif_open_wifi)
                    .override(bitmap.width, bitmap.height)
                    .apply(option)
                    .into(welcomeBinding.ivOpenWifi)
                // When AppUtil.isMonkeyRun() is true, the page clicks Next itself so the run does
                // not stop on this guide step.
                if (AppUtil.isMonkeyRun()) {
                    welcomeBinding.btnNext.performClick()
                }
            }
            // Safe once the request is queued, because Glide loads the resource itself by id and
            // not from this bitmap.
            bitmap.recycle()
        }
    }

    override fun onDestroyView() {
        // Cancelling stops a pending main-thread block from touching welcomeBinding after its view
        // is gone.
        loadJob?.cancel()
        loadJob = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        Glide.with(this).pauseRequests()
    }

    override fun onStart() {
        super.onStart()
        Glide.with(this).onStart()
    }

    override fun onStop() {
        super.onStop()
        Glide.with(this).onStop()
    }

    /**
     * Fragmentation reports hidden pages here even while the fragment stays started, so the GIF
     * pauses when another guide page covers it.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        Glide.with(this).pauseRequests()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        Glide.with(this).onStart()
    }
}
