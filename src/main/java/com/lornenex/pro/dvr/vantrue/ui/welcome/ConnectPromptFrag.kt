/*
 * Final guide page that lists the connect-prompt lines and, on Get Start, marks the guide as done,
 * opens HomeAct and finishes the host activity. The setup runs in onLazyInitView, which
 * Fragmentation calls the first time the page becomes visible.
 */
package com.lornenex.pro.dvr.vantrue.ui.welcome

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.databinding.FragConnectPromptBinding
import com.lornenex.pro.dvr.vantrue.ui.home.HomeAct
import me.yokeyword.fragmentation.SupportFragment
import app.preference.PreferenceHelper

class ConnectPromptFrag : SupportFragment() {

    private lateinit var connectPromptBinding: FragConnectPromptBinding

    /**
     * The helper uses the preference store named "guide". It is created lazily because
     * requireActivity needs the fragment to be attached.
     */
    val promptHelper: PreferenceHelper by lazy {
        PreferenceHelper(requireActivity(), "guide")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        connectPromptBinding = FragConnectPromptBinding.inflate(inflater, container, false)
        return connectPromptBinding.root
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val data = requireActivity().resources.getStringArray(R.array.connect_prompt_content)
        val text = StringBuilder()
        // Each array entry is followed by a newline, so three entries produce three lines plus a
        // trailing newline.
        data.forEach {
            text.append(it).append("\n")
        }
        connectPromptBinding.connectTipText.text = text
        connectPromptBinding.getStartButton.setOnClickListener {
            // SplashAct opens HomeAct directly once the guide flag reads "1".
            promptHelper.put("guide", "1")
            startActivity(Intent(requireActivity(), HomeAct::class.java))
            // Finishing the host activity means Back from HomeAct does not return to the guide.
            _mActivity.finish()
        }
    }
}
