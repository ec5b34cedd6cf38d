/*
 * Asks the user to choose an export format. Tapping JPG calls onSelected(true) and tapping PDF
 * calls onSelected(false); both dismiss the dialog first. Tapping the surrounding layout only
 * dismisses it, with no callback. The listener is a plain field set by the caller, so a dialog
 * recreated by the system has no listener until one is set again.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.databinding.DialogExportSelectorBinding

class ExportSelectorDialog : DialogFragment() {

    lateinit var exportSelectorBinding: DialogExportSelectorBinding
    /**
     * Null means a choice only closes the dialog.
     */
    var listener: ExportSelectorListener? = null

    // 回调事件
    interface ExportSelectorListener {
        fun onSelected(isJPG: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置 Dialog 样式和行为
        setStyle(STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        exportSelectorBinding = DialogExportSelectorBinding.inflate(inflater, container, false)
        isCancelable = true
        return exportSelectorBinding.root
    }


    override fun onStart() {
        super.onStart()
        // 设置 Dialog 尺寸
        dialog?.window?.apply {
            // 背景规则
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window fills the screen width and the full display height, so the transparent
            // layout behind the content covers the screen and catches the taps that close the
            // dialog.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.displayMetrics.heightPixels
            )
            setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 监听事件
        exportSelectorBinding.tvJpg.setOnClickListener {
            onConfirmClick(it)
        }
        exportSelectorBinding.tvPdf.setOnClickListener {
            onCancelClick(it)
        }
        exportSelectorBinding.layout.setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun onConfirmClick(view: View) {
        // Dismissing before the callback means the dialog is already closing while the listener
        // handles the choice.
        dismiss()
        listener?.onSelected(true)
    }

    private fun onCancelClick(view: View) {
        dismiss()
        listener?.onSelected(false)
    }

    fun onCloseClick(view: View) {
        dismiss()
    }
}
