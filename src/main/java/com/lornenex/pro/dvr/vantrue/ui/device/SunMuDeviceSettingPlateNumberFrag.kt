/*
 * Shows a one-field screen for editing a plate number and wires it to a PlateNumberPresenter. The
 * MenuInfoBean arrives in the fragment arguments under "menu_info". onCreate reads it, and the
 * presenter receives it once lazy init runs; showMenuInfo replaces it and passes it on again. The
 * presenter answers through the SettingView callbacks. showError2 fills the field and counter and
 * attaches a keyboard helper to them, while hideLoading2 and showEmpty close the loading dialog
 * with result codes 0 and 1.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.config.CmdCode
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingPlateNumberBinding
import app.helper.kit.KeyboardHelperAlt as JpKeywordLimiter
import app.helper.kit.KeyboardHelperAlt as KeywordLimiter
import app.device.menu.PlateNumberPresenter
import app.device.menu.SettingView

class SunMuDeviceSettingPlateNumberFrag : BaseDeviceSettingFrag<SettingView, PlateNumberPresenter>(), SettingView {

    companion object Factory {
        /**
         * Stores the bean under "menu_info", the same key onCreate reads back, so the two strings
         * must stay in step.
         */
        fun newInstance(menuInfo: MenuInfoBean): SunMuDeviceSettingPlateNumberFrag {
            val args = Bundle()
            args.putParcelable("menu_info", menuInfo)
            val fragment = SunMuDeviceSettingPlateNumberFrag()
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var plateNumberBinding: FragDeviceSettingPlateNumberBinding
    private var menuInfo: MenuInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when the fragment was created without arguments, and onLazyInitView's !! then
        // fails.
        menuInfo = arguments?.getParcelable("menu_info")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        plateNumberBinding = FragDeviceSettingPlateNumberBinding.inflate(inflater, container, false)
        return plateNumberBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        menuInfo = null
    }

    override fun getMenuFlag(): Boolean = false

    override fun getMenuGroup(): String? {
        // Null before onCreate has read the arguments and again after onDestroy clears it.
        return menuInfo?.cmd
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Requires menuInfo to have been supplied through newInstance, because the !! rejects
        // null.
        presenter.updateMenuInfo(menuInfo!!)
    }

    override fun createPresenter(): PlateNumberPresenter {
        return PlateNumberPresenter(requireContext())
    }

    override fun hideLoading2() {
        loadingDialog?.showResult(0)
    }

    override fun showError(code: Int, message: String?, throwable: Throwable?) {
        super.showError(code, message, throwable)
        throwable?.printStackTrace()
    }

    override fun showMenuInfo(menuInfoBean: MenuInfoBean) {
        menuInfo = menuInfoBean
        presenter.updateMenuInfo(menuInfo!!)
    }

    override fun showError2(keywordMax: Int, plateNum: String) {
        plateNumberBinding.etPlate.setText(plateNum)
        // The counter always shows the text length over a fixed 9, so "ABC123" gives 6/9; the
        // limit the helper enforces is keywordMax, passed in separately.
        plateNumberBinding.tvPlateCount.text = "${plateNum.length}/9"
        // Puts the cursor after the last character so that typing continues at the end of the
        // restored text.
        plateNumberBinding.etPlate.setSelection(plateNum.length)
        // Either branch builds the helper on the same field, counter and keywordMax, turns off the
        // system input, and shows the helper's keyboard if it is hidden.
        if (CmdCode.supportJpKeywordForSunMu) {
            JpKeywordLimiter(
                requireActivity(),
                plateNumberBinding.etPlate,
                plateNumberBinding.tvPlateCount,
                keywordMax
            )
                .apply {
                    disableSystemInput()
                    showKeyboardIfHidden()
                }
        } else {
            KeywordLimiter(
                requireActivity(),
                plateNumberBinding.etPlate,
                plateNumberBinding.tvPlateCount,
                keywordMax
            )
                .apply {
                    disableSystemInput()
                    showKeyboardIfHidden()
                }
        }
    }

    override fun showEmpty() {
        loadingDialog?.showResult(1)
    }

    override fun initData(savedInstanceState: Bundle?) {
        menuInfo?.apply {
            plateNumberBinding.toolbar.toolbarTitle?.text = itemName
        }
        with(plateNumberBinding) {
            btnOk.setOnClickListener {
                // Sets the success and failure strings on the loading dialog before the request is
                // sent, so the presenter's reply can show the matching one.
                setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
                // Sends whatever the field holds, including an empty string; no length check is
                // made here.
                presenter.updatePlateNumber(plateNumberBinding.etPlate.text.toString())
            }
            // With long press off, the field offers no text context menu, so text cannot be pasted
            // through it.
            etPlate.isLongClickable = false
            etPlate.isFocusable = true
        }
    }
}
