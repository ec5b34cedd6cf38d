/*
 * Lets the user change the device Wi-Fi password. There are three fields: the old password, the
 * new one and a confirmation. Each field has a watcher that shows a length counter and unlocks the
 * next field at 8 characters. The OK button checks the input against the presenter's current
 * password before asking the presenter to set the new one. The outcome comes back through the view
 * callbacks: onRestartSuccess shows success and goes home after a second, onError shows failure,
 * and a "3020" message with status "11" or "1" goes back. The binding has to be inflated in
 * onCreateView before initData wires the listeners.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingWifiPasswordBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.device.menu.WiFiPresenter
import app.device.menu.WiFiView
import app.util2.ToastHelper

class DeviceSettingWiFiPasswordFrag :
    BaseMVPFragment<WiFiView, WiFiPresenter>(),
    WiFiView {

    private lateinit var fragPassword: FragDeviceSettingWifiPasswordBinding

    /**
     * The device id given to the base class is the Wi-Fi SSID held by the presenter.
     */
    override fun getDeviceId(): String? {
        return presenter.getWifiSsid()
    }

    /**
     * Each field gets its own watcher keyed by its view id, so one watcher class can tell which
     * counter and which next field to update.
     */
    override fun initData(bundle: Bundle?) {
        fragPassword.etOldPassword.addTextChangedListener(
            createPasswordWatcher(R.id.et_old_password)
        )
        fragPassword.etNewPassword.addTextChangedListener(
            createPasswordWatcher(R.id.et_new_password)
        )
        fragPassword.etLastPassword.addTextChangedListener(
            createPasswordWatcher(R.id.et_last_password)
        )

        fragPassword.btnOk.setOnClickListener {
            submitPassword()
        }

        // 主动显示软键盘
        showSoftInput(fragPassword.etOldPassword)

    }

    override fun onRestartSuccess() {
        loadingDialog?.showResult(0)

        // 延迟 1 秒后回到主线程返回
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                backHome(fromInfo = "showSuccess")
            }
        }.start()
    }

    override fun handleCommonInfo(commonInfo: CommonInfo) {
        // Only command "3020" is acted on, and only for statuses "11" and "1"; every other command
        // or status is ignored.
        if (commonInfo.cmd == "3020") {
            when (commonInfo.status) {
                "11", "1" -> {
                    _mActivity.onBackPressedSupport()
                }
            }
        }
    }

    override fun onError() {
        loadingDialog?.showResult(1)
    }

    override fun createPresenter(): WiFiPresenter {
        return WiFiPresenter(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragPassword = FragDeviceSettingWifiPasswordBinding.inflate(inflater, container, false)
        return fragPassword.root
    }

    override fun onPause() {
        super.onPause()

        // The keyboard opened in initData is closed here so it does not stay up once the fragment
        // is paused.
        hideSoftInput()
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast: old password
     * empty, old password different from the current one, new or confirmation empty or not
     * matching, and new equal to the current one. Only input that passes all four reaches
     * setPassword. For example, " abcd5678" and "abcd5678" both trim to "abcd5678" and count as
     * matching.
     */
    fun submitPassword() {
        val oldPassword = fragPassword.etOldPassword.text.toString()
        if (oldPassword.isEmpty()) {
            ToastHelper.showToastResourceIn(requireContext(), R.string.old_password)
            return
        }
        // The old password is compared exactly as typed, while the two new fields below are
        // trimmed before they are compared.
        if (presenter.getWifiPassword() != oldPassword) {
            ToastHelper.showToastResourceIn(requireContext(), R.string.password_old_incorrect)
            return
        }
        val newPassword = fragPassword.etNewPassword.text.toString().trim()
        val lastPassword = fragPassword.etLastPassword.text.toString().trim()
        if (newPassword.isEmpty() || lastPassword.isEmpty() || newPassword != lastPassword) {
            // 两次输入不一致
            ToastHelper.showToastResourceIn(
                requireContext(),
                R.string.password_twice_new_inconsistent
            )
            return
        }
        // 两次输入一致，新密码与当前密码相同时不设置
        if (presenter.getWifiPassword() == newPassword) {
            // 新旧密码一致
            ToastHelper.showToastResourceIn(
                requireContext(),
                R.string.password_new_old_consistent
            )
            return
        }
        // The loading texts are set before the request goes out, so they are in place when a
        // result callback calls showResult.
        setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
        presenter.setPassword(newPassword)
    }


    fun createPasswordWatcher(editTextId: Int): TextWatcher {
        return PasswordTextWatcher(editTextId, this)
    }

    override fun shouldRegisterCallbacks(): Boolean {
        return true
    }

    /**
     * Gates the fields in order: the old field reaching 8 characters enables the new field, and
     * the new field reaching 8 enables the confirmation. Any edit to the old field disables the
     * confirmation again, so the new field must be edited once more to re-enable it.
     */
    private class PasswordTextWatcher(
        private val editTextId: Int,
        private val frag: DeviceSettingWiFiPasswordFrag,
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // 不需要处理
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // 不需要处理
        }

        override fun afterTextChanged(s: Editable?) {
            // A null Editable counts as length 0, which disables the next field. The counter then
            // reads "0/8"; it can also go past the limit, such as "10/8", since nothing here caps
            // the length.
            val length = s?.length ?: 0
            when (editTextId) {
                R.id.et_old_password -> {
                    frag.fragPassword.tvOldPasswordLength.setText("$length/8")
                    frag.fragPassword.etNewPassword.isEnabled = length >= 8
                    frag.fragPassword.etLastPassword.isEnabled = false
                }

                R.id.et_new_password -> {
                    frag.fragPassword.tvNewPasswordLength.setText("$length/8")
                    frag.fragPassword.etLastPassword.isEnabled = length >= 8
                }

                R.id.et_last_password -> {
                    frag.fragPassword.tvLastPasswordLength.setText("$length/8")
                    // The keyboard is hidden on every change while the confirmation holds 8 or
                    // more characters, not only the first time it reaches 8.
                    if (length >= 8) {
                        // 隐藏输入法
                        frag.hideSoftInput()
                    }
                }
            }
        }
    }
}
