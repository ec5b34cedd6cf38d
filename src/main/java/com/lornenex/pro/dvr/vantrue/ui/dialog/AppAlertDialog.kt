/*
 * Shows a centered, non-cancelable alert whose text comes from either a string resource or a plain
 * string, with up to two buttons. The factory methods store the content in the arguments bundle,
 * onCreate reads it back, and onViewCreated sets the text and calls updateButtons. Listeners are
 * held only in fields and never saved. After the system recreates the dialog, onSaveInstanceState
 * and onViewStateRestored bring back which buttons were shown, but those buttons then only
 * dismiss.
 */
package com.lornenex.pro.dvr.vantrue.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lornenex.pro.dvr.vantrue.databinding.DialogAppAlertBinding

class AppAlertDialog : DialogFragment() {

    companion object {

        const val CONTENT_RES_KEY = "content_res"

        const val CONTENT_STR_KEY = "content_str"

        @JvmStatic
        fun newInstance(contentRes: Int): AppAlertDialog {
            val bundle = Bundle()
            bundle.putInt(CONTENT_RES_KEY, contentRes)
            return AppAlertDialog().apply {
                arguments = bundle
            }

        }

        @JvmStatic
        fun newInstanceStr(contentStr: String): AppAlertDialog {
            val bundle = Bundle()
            bundle.putString(CONTENT_STR_KEY, contentStr)
            return AppAlertDialog().apply {
                arguments = bundle
            }
        }
    }

    /**
     * -1 marks that no string resource was given; onViewCreated and onViewStateRestored skip
     * setText when it holds that value.
     */
    private var contentRes: Int = -1
    private var contentStr: String? = null

    private var cancelListener: CancelListener? = null
    private var positiveListener: PositiveListener? = null

    private lateinit var dialogAppAlertBinding: DialogAppAlertBinding


    fun setCancelListener(onCancelListener: CancelListener) {
        this.cancelListener = onCancelListener
    }

    fun setPositiveListener(onPositiveListener: PositiveListener) {
        this.positiveListener = onPositiveListener
    }


    interface CancelListener {
        fun onCancel2()
    }

    interface PositiveListener {
        fun onPositive()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the current -1 when the arguments or the key are missing.
        contentRes = arguments?.getInt(CONTENT_RES_KEY, contentRes) ?: contentRes
        contentStr = arguments?.getString(CONTENT_STR_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialogAppAlertBinding = DialogAppAlertBinding.inflate(inflater, container, false)
        return dialogAppAlertBinding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("content", contentRes)
        // Only whether each listener exists is saved; the listener objects themselves are lost on
        // recreation.
        outState.putBoolean("button_cancel", cancelListener != null)
        outState.putBoolean("button_ok", positiveListener != null)
    }


    override fun onStart() {
        super.onStart()

        dialog?.apply {
            // Back presses and outside touches cannot close the dialog, so only the buttons
            // dismiss it.
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val metrics = resources.displayMetrics

        // Width is 80% of the shorter screen side, height follows a fixed ratio of the width
        val dialogWidth = (minOf(metrics.widthPixels, metrics.heightPixels) * 0.8).toInt()

        // For example, a shorter side of 1080 px gives a width of 864 and a height of (864 ×
        // 0.517) = 446.688, truncated to 446.
        val dialogHeight = (dialogWidth * 0.517).toInt()


        dialog?.window?.apply {
            this.setLayout(dialogWidth, dialogHeight)
            this.setGravity(Gravity.CENTER)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If both values were somehow present, the string set at the next check replaces the
        // resource text.
        if (contentRes != -1) {
            dialogAppAlertBinding.tvAlertTitle.setText(contentRes)
        }

        if (contentStr != null) {
            dialogAppAlertBinding.tvAlertTitle.setText(contentStr)
        }
        // Uses the default false flags, so here a button appears only if its listener was set
        // before the view was created.
        updateButtons()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        savedInstanceState?.apply {
            // Reads the key written in onSaveInstanceState. contentStr is not restored here; it
            // comes back through the arguments in onCreate.
            contentRes = getInt("content", contentRes)
            if (contentRes != -1) {
                dialogAppAlertBinding.tvAlertTitle.setText(contentRes)
            }

            // Passes the saved flags so buttons stay visible even though the listener fields are
            // now null.
            updateButtons(
                getBoolean("button_cancel", false),
                getBoolean("button_ok", false)
            )
        }
    }

    /**
     * A button is VISIBLE when its listener is set or its flag is true, and GONE otherwise. A
     * click calls the listener if it exists, then dismisses.
     */
    fun updateButtons(
        hasCancel: Boolean = false, hasPositive: Boolean = false
    ) {
        if (cancelListener != null || hasCancel) {
            dialogAppAlertBinding.dialogBtnCancel.visibility = View.VISIBLE
            dialogAppAlertBinding.dialogBtnCancel.setOnClickListener {
                cancelListener?.onCancel2()
                dismiss()
            }
        } else {
            dialogAppAlertBinding.dialogBtnCancel.visibility = View.GONE
        }


        if (positiveListener != null || hasPositive) {
            dialogAppAlertBinding.dialogBtnOk.visibility = View.VISIBLE
            dialogAppAlertBinding.dialogBtnOk.setOnClickListener {
                positiveListener?.onPositive()
                dismiss()
            }
        } else {
            dialogAppAlertBinding.dialogBtnOk.visibility = View.GONE
        }
    }


}
