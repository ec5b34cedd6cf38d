/*
 * Shows the mileage items the FilePresenter supplies and lets the user edit the begin and end
 * times and export the files in that range. Items load lazily: onLazyInitView asks for them, and
 * showItems fills the adapter. Tapping row 0 or 1 opens a time picker whose result goes back to
 * the presenter, which refreshes single rows through showItem. Export runs through
 * ExportSelectorDialog, then onSelected and requestFileRange. The presenter's showFileInfo must
 * come before onSuccess for the preview activity to open. A TimeSelectException is held back from
 * the normal error display and reported when the loading dialog closes.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.device.browse.FilePresenter
import app.device.browse.FileView
import app.mileage.MileageContentInfo
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.crash.TimeSelectException
import com.lornenex.pro.dvr.vantrue.databinding.FragMileageManagerBinding
import com.lornenex.pro.dvr.vantrue.ui.device.DeviceSettingTimePickerPickerFrag
import com.lornenex.pro.dvr.vantrue.widget.notify.MessageNotifySnack
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

class MileageInfoFrag : BaseMVPFragment<FileView, FilePresenter>(), FileView,
    BaseRecyclerAdapter.OnItemClickListener, ExportSelectorDialog.ExportSelectorListener {

    /**
     * Assigned in onCreateView, so any access before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMileageManagerBinding: FragMileageManagerBinding

    /**
     * Null until initData runs, and every use goes through ?. so calls that arrive earlier do
     * nothing.
     */
    private var adapter: MileageInfoAdapter? = null

    /**
     * Holds the file from showFileInfo until onSuccess opens the preview.
     */
    private var pendingFile: DeviceFileInfo? = null

    // Kept so a time selection error can be shown in dismissLoading instead of the default handling
    private var pendingError: Throwable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mMileageManagerBinding = FragMileageManagerBinding.inflate(inflater, container, false)
        return mMileageManagerBinding.root
    }


    /**
     * Export choice callback: both time items must already be loaded; the choice is ignored when
     * position 0 or 1 is missing or has no value.
     */
    override fun onSelected(selected: Boolean) {
        val beginItem = adapter?.getItem(0) as? MileageContentInfo ?: return
        val endItem = adapter?.getItem(1) as? MileageContentInfo ?: return
        presenter.requestFileRange(selected, beginItem.itemValue ?: return, endItem.itemValue ?: return)
    }

    override fun onSuccess() {
        super.onSuccess()
        // Cleared after launching, so a later onSuccess with no new showFileInfo does not open the
        // preview again.
        pendingFile?.let {
            val intent = Intent(requireActivity(), MileageExportPreviewAct::class.java)
            intent.putExtra("media_info", it)
            startActivity(intent)
            pendingFile = null
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        adapter = MileageInfoAdapter().also {
            it.setOnItemClickListener(this)
        }
        val manager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.region_divider)!!)
        mMileageManagerBinding.recyclerView.layoutManager = manager
        mMileageManagerBinding.recyclerView.adapter = adapter
        mMileageManagerBinding.recyclerView.setHasFixedSize(true)
        mMileageManagerBinding.recyclerView.addItemDecoration(itemDecoration)


        mMileageManagerBinding.managerButton.setOnClickListener {
            startActivity(Intent(requireActivity(), MileageFileManagerAct::class.java))
        }

        // The dialog reports the user's choice back through onSelected because this fragment is
        // its listener.
        mMileageManagerBinding.exportButton.setOnClickListener {
            val dialog = ExportSelectorDialog()
            dialog.listener = this
            dialog.show(childFragmentManager, ExportSelectorDialog::class.java.name)
        }
    }

    override fun onItemClick(
        parent: BaseRecyclerAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        val item = adapter?.getItem(position) as? MileageContentInfo ?: return
        // Only the begin row (0) and end row (1) open a picker. The position doubles as the
        // request code, so tapping row 1 comes back as requestCode 1.
        if (position <= 1) {
            startForResult(DeviceSettingTimePickerPickerFrag.newInstance(item.itemName), position)
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // The presenter call runs 200 ms after the picker result, on the root view's handler.
            mMileageManagerBinding.root.postDelayed(
                {
                    val hour = data?.getString("select_val")
                    val item = adapter?.getItem(requestCode) as? MileageContentInfo
                    if (hour != null && item != null) {
                        // The edited item goes first, with its counterpart as the last argument.
                        // Request 0 pairs the begin item with row 1 and passes true; request 1
                        // pairs the end item with row 0 and passes false.
                        if (requestCode == 0) {
                            presenter.requestItemTime(
                                true,
                                hour, item, adapter?.getItem(1) as MileageContentInfo
                            )
                        } else if (requestCode == 1) {
                            presenter.requestItemTime(
                                false,
                                hour, item, adapter?.getItem(0) as MileageContentInfo
                            )
                        }

                    }
                },
                200L
            )
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The presenter answers through showItems, which replaces the whole list.
        presenter.requestItems()
    }

    override fun showItems(infoList: List<MileageContentInfo>) {
        adapter?.setNewData(infoList)
    }

    override fun showItem(item: MileageContentInfo) {
        // Replaces one row, as happens after requestItemTime.
        adapter?.updateItem(item)
    }

    override fun hideLoading(loadingRes: Int, cancellable: Boolean) {
        super.hideLoading(loadingRes, cancellable)
    }

    override fun showLoading(loadingRes: Int) {
        super.showLoading(loadingRes)
    }

    /**
     * Shows the mileage query message only when the last error was a TimeSelectException, and
     * clears it so it is shown once. The loading dialog closes this way after a failed request.
     */
    override fun dismissLoading() {
        super.dismissLoading()
        if (pendingError is TimeSelectException) {
            pendingError = null
            MessageNotifySnack.makeWithView(mMileageManagerBinding.root, getString(R.string.mileage_query_error), -1)
                .show()
        }

    }

    /**
     * A TimeSelectException skips the default error display; it is kept in pendingError for
     * dismissLoading to report instead.
     */
    override fun showError(code: Int, rawMessage: String?, throwable: Throwable?) {
        // Overwritten on every error, including a null throwable. A TimeSelectException followed
        // by a different error before dismissLoading is therefore never shown.
        pendingError = throwable
        if (throwable !is TimeSelectException) {
            super.showError(code, rawMessage, throwable)
        }
    }

    override fun showFileInfo(fileInfo: DeviceFileInfo) {
        // Only stored here; the preview opens in onSuccess.
        pendingFile = fileInfo
    }

    override fun createPresenter(): FilePresenter {
        return FilePresenter(requireContext())
    }
}
