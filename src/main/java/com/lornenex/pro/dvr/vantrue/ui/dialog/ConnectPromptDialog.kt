/*
 * Shows a full-screen dialog listing connection tips drawn from a string array, on the theme color
 * background. Its status-bar font follows the day/night mode. The single button dismisses the
 * dialog and then notifies the constructor callback. Window layout, background and status bar are
 * reapplied in onStart each time the dialog starts.
 */
package com.lornenex.pro.dvr.vantrue.ui.dialog

import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import callback.ConnectCallback
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.databinding.DialogConnectPromptBinding
import com.gyf.immersionbar.ImmersionBar

/**
 * The callback arrives through the constructor, not the arguments bundle; a dialog the system
 * recreates has none and only closes.
 */
class ConnectPromptDialog(private val callback: ConnectCallback? = null) : DialogFragment() {

    private lateinit var connectPromptBinding: DialogConnectPromptBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the default frame and applies DialogStyle, so the layout set in onStart controls
        // the look.
        setStyle(STYLE_NO_FRAME, R.style.DialogStyle)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        connectPromptBinding = DialogConnectPromptBinding.inflate(inflater, container, false)

        return connectPromptBinding.root
    }

    override fun onStart() {
        super.onStart()
        // -1 is MATCH_PARENT in both directions, so the window fills the screen.
        dialog?.window?.setLayout(-1, -1)

        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(requireContext(), R.color.theme_color))
        )

        applyThemeStatusBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val strs = requireActivity().resources.getStringArray(R.array.connect_prompt_content)

        val sb = StringBuilder()

        // Each entry, including the last, is followed by a newline, so the text ends with a blank
        // line; an empty array gives empty text.
        strs.forEach {
            sb.append(it)
            sb.append("\n")
        }

        connectPromptBinding.tvConnectTip.text = sb
        connectPromptBinding.btnGetStart.setOnClickListener {
            // The dialog is dismissed before the callback runs. A null callback only closes it.
            dismiss()
            callback?.onConnectDismissed()
        }
    }

    fun applyStatusBar(isLightMode: Boolean) {
        // A light mode of true selects dark status-bar icons. The view with id status_bar is
        // handed to ImmersionBar.
        ImmersionBar.with(this).statusBarDarkFont(isLightMode).statusBarView(R.id.status_bar).init()
    }

    fun applyThemeStatusBar() {
        // Light (non-night) UI mode
        val isLightMode =
            resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO
        this.applyStatusBar(isLightMode)
    }

}
