/*
 * Shows one device file as a full-screen, zoomable image. newInstance puts the file info into the
 * arguments, onCreate reads it back, and onViewCreated has Glide load it into the touch image
 * view. A single tap leaves the screen.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.databinding.FragImagePreviewBinding
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import me.yokeyword.fragmentation.SupportFragment
import com.gyf.immersionbar.ImmersionBar

class ImagePreviewFrag : SupportFragment() {

    lateinit var imagePreviewBinding: FragImagePreviewBinding

    private var fileInfo: DeviceFileInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fileInfo stays null when there are no arguments or no entry under ARG_FILE_INFO. Then
        // onViewCreated loads nothing and the view stays blank.
        fileInfo = arguments?.getParcelable(ARG_FILE_INFO)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must be set here, before onViewCreated runs. Reading the lateinit property
        // any earlier throws.
        imagePreviewBinding = FragImagePreviewBinding.inflate(inflater, container, false)
        return imagePreviewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(R.id.status_bar)
            .init()
        imagePreviewBinding.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        imagePreviewBinding.imageView.setSingleTapListener {
            // A tap goes through the activity's back handling, which pops this fragment.
            _mActivity.onBackPressed()
        }
        // asBitmap decodes the file as a single still bitmap. lock() makes the options object
        // immutable once it is built.
        fileInfo?.let {
            // Prefer the downloaded local copy over the device path
            Glide.with(this).asBitmap()
                .load(if (it.localPath == null) it.absolutePath else it.localPath)
                .apply(
                    RequestOptions()
                        .priority(Priority.HIGH)
                        .lock()
                ).into(imagePreviewBinding.imageView)
        }
    }

    companion object {

        /**
         * newInstance and onCreate must use this same key, or the file info is lost.
         */
        const val ARG_FILE_INFO = "file_info"

        /**
         * With the default null, the bundle stores a null parcelable, so the screen shows no
         * image.
         */
        @JvmStatic
        fun newInstance(
            fileInfo: DeviceFileInfo? = null
        ) = ImagePreviewFrag().apply { arguments = Bundle().apply { putParcelable(ARG_FILE_INFO, fileInfo) } }
    }
}
