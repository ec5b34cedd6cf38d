/*
 * Shows a modal dialog with a bar fixed at a maximum of 10 and a text label, both updated together
 * by setProgress. Unlike ProgressDialog it has no finishing sequence or result callback: the
 * cancel button notifies its listener and dismisses at once, and onDismiss then releases the bar.
 */
package com.lornenex.pro.dvr.vantrue.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lornenex.pro.dvr.vantrue.databinding.DialogTimerProgressBinding
import kotlin.math.min

class ProgressTimerDialog : DialogFragment() {

    private lateinit var binding: DialogTimerProgressBinding

    private var cancelListener: OnCancelListener? = null

    private var startTime = 0L

    fun setCancelListener(listener: OnCancelListener) {
        cancelListener = listener
    }

    private fun onCancelClicked(view: View) {
        // The listener hears about the cancel before the dialog is dismissed.
        cancelListener?.onCancel2()
        dismiss()
    }

    /**
     * Requires onCreateView to have run, since binding is lateinit. For example, setProgress(7)
     * sets the bar to 7.0 and the label to "7".
     */
    fun setProgress(progress: Int) {
        binding.progressTimer.setValue(progress.toFloat())
        binding.timerText.text = progress.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogTimerProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        binding.progressTimer.release()
    }

    override fun onStart() {
        super.onStart()
        // Blocks back press and outside taps, leaving the cancel button or a caller's dismiss as
        // the only way to close.
        setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val displayMetrics = resources.displayMetrics
        // The shorter screen side keeps the width at 90% of it in either orientation.
        val displayWidth = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val dialogWidth = (displayWidth * 0.9).toInt()
        dialog?.window?.apply {
            setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bar's maximum is fixed at 10 here rather than passed in, unlike ProgressDialog.
        binding.progressTimer.setMaxValue(10f)
        binding.cancelButton.setOnClickListener { v: View -> onCancelClicked(v) }
    }

    interface OnCancelListener {
        fun onCancel2()
    }
}
