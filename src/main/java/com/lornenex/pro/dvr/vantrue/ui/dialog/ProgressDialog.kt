/*
 * Shows a modal progress dialog whose bar maximum comes from the fragment arguments written by
 * newInstance and read in onCreate. Callers push values through setProgress and close it with
 * dismiss. Unless cancelled, dismiss first runs a short finishing sequence on a coroutine parented
 * to finishJob, then closes and fires the result callback. The cancel button sets the cancelled
 * flag and notifies its listener before going through the same dismiss path, so the finishing
 * sequence is skipped. onDestroyView cancels any pending finishing coroutine.
 */
package com.lornenex.pro.dvr.vantrue.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lornenex.pro.dvr.vantrue.databinding.DialogProgressBinding
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProgressDialog : DialogFragment() {
    private var maxValue = 0
    private var startTime = 0L
    private var cancelled = false
    /**
     * Parent job for every dismiss coroutine; cancelChildren stops those coroutines but leaves
     * this job active, so a later dismiss can still launch.
     */
    private val finishJob = SupervisorJob()

    private lateinit var binding: DialogProgressBinding

    private var cancelListener: OnCancelListener? = null
    private var loadResultListener: OnLoadResultListener? = null

    companion object {
        const val maxValueKey = "max_value"

        /**
         * Storing the maximum in the arguments Bundle rather than a field lets the framework
         * restore it when it recreates the fragment.
         */
        fun newInstance(maxValue: Int): ProgressDialog {
            val args = Bundle()
            args.putInt(maxValueKey, maxValue)
            val fragment = ProgressDialog()
            fragment.arguments = args
            return fragment
        }
    }

    fun setCancelListener(listener: OnCancelListener) {
        cancelListener = listener
    }

    fun setLoadResultListener(listener: OnLoadResultListener) {
        loadResultListener = listener
    }

    private fun onCancelClicked(view: View) {
        // Must be set before dismiss, because the dismiss coroutine reads this flag to decide
        // whether to animate and whether to call onResult.
        cancelled = true
        cancelListener?.onCancel4()
        dismiss()
    }

    override fun dismiss() {
        // Unless cancelled, show the full progress and the done mark briefly before closing
        CoroutineScope(Dispatchers.IO + finishJob).launch(Dispatchers.IO) {
            if (!cancelled) {
                withContext(Dispatchers.Main) {
                    binding.progress.setValue(maxValue)
                }
                // Together with the next delay, this adds about 1.95 seconds between dismiss and
                // the actual close when not cancelled.
                delay(950)
                withContext(Dispatchers.Main) {
                    binding.ivProgressOk.visibility = View.VISIBLE
                }
                delay(1000)
            }
            withContext(Dispatchers.Main) {
                // The state-loss variant avoids an exception if the delayed close runs after the
                // host has saved its state.
                super.dismissAllowingStateLoss()
                // onResult fires only after the dialog closes on the main thread, and never after
                // the cancel button.
                if (!cancelled) {
                    loadResultListener?.onResult()
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        binding.progress.release()
    }

    override fun onDestroyView() {
        // Interrupts a pending delay so the dismiss coroutine does not go on to touch binding
        // views after the view is gone.
        finishJob.cancelChildren()
        super.onDestroyView()
    }

    /**
     * binding is lateinit, so calling this before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    fun setProgress(progress: Int) {
        // -3 is mapped to the maximum; with maxValue 100, setProgress(-3) sets 100, while
        // setProgress(42) passes 42 through unchanged.
        if (progress == -3) {
            binding.progress.setValue(maxValue)
        } else binding.progress.setValue(progress)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the dialog was built without newInstance, no arguments exist and the maximum stays 0.
        maxValue = arguments?.getInt(maxValueKey) ?: 0
        startTime = System.currentTimeMillis()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Back press and outside taps no longer close the dialog, so only the cancel button or a
        // dismiss call can.
        setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val displayMetrics = resources.displayMetrics
        // Using the shorter side keeps the width the same in both orientations; on a 1080x2340
        // screen the dialog is 972 pixels wide.
        val displayWidth = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val dialogWidth = (displayWidth * 0.9).toInt()
        dialog?.window?.apply {
            setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreate has read maxValue and onCreateView has created binding, so both are
        // ready here.
        binding.progress.setMaxValue(maxValue)
        binding.btnCancel.setOnClickListener { onCancelClicked(it) }
    }

    interface OnCancelListener {
        fun onCancel4()
    }

    interface OnLoadResultListener {
        fun onResult()
    }
}
