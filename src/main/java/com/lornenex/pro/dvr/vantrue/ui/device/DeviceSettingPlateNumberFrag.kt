/*
 * Edits the plate number stored in one device menu item. onCreate reads the item from the
 * arguments, and onLazyInitView hands it to the presenter. The OK button sets the loading result
 * strings and sends the field's text to the presenter. The presenter replies through several
 * callbacks: hideLoading2 marks success and showEmpty marks failure. showError2 refills the field
 * with a given plate and attaches a PlateNumberInputWatcher. showMenuInfo swaps in a new item and
 * passes it back to the presenter.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingPlateNumberBinding
import app.device.menu.PlateNumPresenter
import app.device.menu.SettingView
import app.helper.kit.PlateNumberInputWatcher

class DeviceSettingPlateNumberFrag :
    BaseDeviceSettingFrag<SettingView, PlateNumPresenter>(),
    SettingView {
    companion object {
        fun newInstance(menuInfo: MenuInfoBean): DeviceSettingPlateNumberFrag {
            val args = Bundle()
            args.putParcelable("menu_info", menuInfo)
            val fragment = DeviceSettingPlateNumberFrag()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var plateNumberBinding: FragDeviceSettingPlateNumberBinding

    private var menuInfo: MenuInfoBean? = null

    override fun createPresenter(): PlateNumPresenter {
        return PlateNumPresenter(requireContext())
    }

    override fun getMenuGroup(): String? {
        // The menu group is the item's cmd, or null when there is no item.
        return menuInfo?.cmd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuInfo = arguments?.getParcelable("menu_info")
    }

    override fun getMenuFlag(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        plateNumberBinding = FragDeviceSettingPlateNumberBinding.inflate(inflater, container, false)
        return plateNumberBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared on destroy, so getMenuGroup returns null afterwards.
        menuInfo = null
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Throws if the fragment was created without arguments.
        presenter.setMenu(menuInfo!!)
    }

    override fun initData(savedInstanceState: Bundle?) {
        menuInfo?.let { info ->
            plateNumberBinding.toolbar.toolbarTitle?.text = info.itemName
        }
        plateNumberBinding.btnOk.setOnClickListener {
            setLoadingRes(
                RESULT_OK,
                R.string.set_successfully,
                R.string.setting_failed
            )
            // The raw field text is sent, with no trimming or length check in this screen.
            presenter.setPlateNum(plateNumberBinding.etPlate.text.toString())
        }
        // Turning off long-click blocks the text selection and paste menu on the field.
        plateNumberBinding.etPlate.isLongClickable = false
        plateNumberBinding.etPlate.isFocusable = true
    }

    override fun showError(code: Int, message: String?, e: Throwable?) {
        super.showError(code, message, e)
        // The stack trace is printed after the base class has handled the error.
        e?.printStackTrace()
    }

    override fun showEmpty() {
        loadingDialog?.showResult(1)
    }

    override fun showError2(code: Int, plateNum: String) {
        plateNumberBinding.etPlate.setText(plateNum)
        // The counter shows the length over a fixed 9; for example, "ABC123" shows "6/9".
        plateNumberBinding.tvPlateCount.text = plateNum.length.toString() + "/9"
        // Puts the cursor after the restored text.
        plateNumberBinding.etPlate.setSelection(plateNum.length)
        // A new watcher is built on every call, and the code passed in is handed to it. Its
        // disableSystemInput is called before showKeyboard.
        val plateInputWatcher = PlateNumberInputWatcher(
            requireActivity(), plateNumberBinding.etPlate, plateNumberBinding.tvPlateCount, code
        )
        plateInputWatcher.disableSystemInput()
        plateInputWatcher.showKeyboard()
    }

    override fun showMenuInfo(menuInfo: MenuInfoBean) {
        // The field is assigned first, so the !! on the next line cannot throw.
        this.menuInfo = menuInfo
        presenter.setMenu(this.menuInfo!!)
    }

    override fun hideLoading2() {
        loadingDialog?.showResult(0)
    }

}
