/*
 * Shows a full-screen, top-aligned dialog with a parent FolderTargetInfo's title and its children
 * as two selectable cards. The target comes in through newInstance arguments and is read back in
 * onCreate, then bindFolderInfo fills the views in onViewCreated. Tapping a card reports that
 * child to listener only when its targetType differs from the parent's, and then dismisses. Every
 * way of closing ends in onDismiss, which calls onDismissed.
 */
package com.lornenex.pro.dvr.vantrue.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.databinding.DialogFolderSelectorBinding
import app.device.files.FolderTargetInfo
import com.gyf.immersionbar.ImmersionBar

class FolderSelectorDialogFrag : DialogFragment() {

    /**
     * For a card tap, onFolderPicked runs before dismiss(), so onDismissed always comes after it.
     */
    interface FolderSelectionListener {
        fun onFolderPicked(folderTargetInfo: FolderTargetInfo)

        fun onDismissed()
    }

    companion object {
        /**
         * Both newInstance and onCreate use this key, so they must change together.
         */
        const val folderTargetInfoKey = "folder_target_info"

        fun newInstance(folderTargetInfo: FolderTargetInfo): FolderSelectorDialogFrag {
            return FolderSelectorDialogFrag().apply {
                arguments = Bundle().apply {
                    putSerializable(folderTargetInfoKey, folderTargetInfo)
                }
            }
        }
    }

    private var folderInfo: FolderTargetInfo? = null
    private lateinit var binding: DialogFolderSelectorBinding
    /**
     * This field is not kept in arguments, so after the system recreates the fragment it stays
     * null until the host sets it again.
     */
    var listener: FolderSelectionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The click handlers and bindFolderInfo assume this value is non-null.
        folderInfo = arguments?.getSerializable(folderTargetInfoKey) as FolderTargetInfo?
        setStyle(STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFolderSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, whether it comes from the background, the toolbar or a
        // card.
        listener?.onDismissed()
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so it is sized here. On a display 2400 pixels tall, the
        // window is full width and 2400 pixels high, anchored at the top.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val outMetrics = resources.displayMetrics
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, outMetrics.heightPixels)
            setGravity(Gravity.TOP)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).init()

        bindFolderInfo()

        binding.layoutView.setOnClickListener(::onCancelClick)
        // The window starts at the very top of the screen, so this top padding keeps the content
        // below the status bar.
        binding.layoutView.setPadding(0, getStatusBarHeight(requireActivity()), 0, 0)

        binding.toolbar.setOnClickListener(::onDismissClick)
        binding.cardViewFirst.setOnClickListener(::onFirstFolderClick)
        binding.cardViewSecond.setOnClickListener(::onSecondFolderClick)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    private fun onFirstFolderClick(view: View) {
        // Child 0 backs the first card. If its targetType equals the parent's, no callback is
        // made, but the dialog still closes.
        val selectedFolder = folderInfo!!.childList[0] as FolderTargetInfo
        if (selectedFolder.targetType != folderInfo!!.targetType) {
            listener?.onFolderPicked(selectedFolder)
        }
        dismiss()
    }

    private fun onSecondFolderClick(view: View) {
        // Child 1 backs the second card, with the same targetType check as the first.
        val selectedFolder = folderInfo!!.childList[1] as FolderTargetInfo
        if (selectedFolder.targetType != folderInfo!!.targetType) {
            listener?.onFolderPicked(selectedFolder)
        }
        dismiss()
    }

    private fun bindFolderInfo() {
        binding.tvSelectAlbum.setText(folderInfo!!.titleRes)
        // Index 0 fills the first card and every other index fills the second card.
        folderInfo?.childList?.forEachIndexed { index, targetInfo ->
            targetInfo as FolderTargetInfo
            when (index) {
                0 -> {
                    binding.ivFirstBtn.isSelected = targetInfo.isSelected
                    binding.tvFirstTitle.isSelected = targetInfo.isSelected
                    binding.tvFirstTitle.setText(targetInfo.titleRes)
                }

                else -> {
                    binding.ivSecondBtn.isSelected = targetInfo.isSelected
                    binding.tvSecondTitle.isSelected = targetInfo.isSelected
                    binding.tvSecondTitle.setText(targetInfo.titleRes)
                }
            }
        }
    }

    /**
     * Returns the status bar height in pixels, or 0 when the system dimen is missing. If the
     * system value is at least the app's value, the system value wins. Otherwise, with an app
     * value of 84, a system density of 2.0 and a context density of 3.0, it returns 84 × 2 / 3 =
     * 56.
     */
    private fun getStatusBarHeight(context: Context): Int {
        try {
            val id = Resources.getSystem()
                .getIdentifier("status_bar_height", "dimen", "android")
            if (id > 0) {
                val oldId = context.resources.getDimensionPixelSize(id)
                val newId = Resources.getSystem().getDimensionPixelSize(id)
                return if (newId >= oldId) {
                    newId
                } else {
                    // Rescale the app's value from the system density to this context's density
                    val scale: Float = context.resources.displayMetrics.density
                    val scaled = oldId * Resources.getSystem().displayMetrics.density / scale
                    // Rounds half away from zero before the result is truncated to an Int.
                    val other = (if (scaled >= 0f) scaled + 0.5f else scaled - 0.5f).toInt()
                    other
                }
            }
        } catch (e: Resources.NotFoundException) {
            return 0
        }
        return 0
    }
}
