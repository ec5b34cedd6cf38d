/*
 * Passes the folder selector dialog's callbacks back to the album fragment: a picked folder goes
 * to its presenter to open, and dismissal shows the title and triangle again.
 */
package com.lornenex.pro.dvr.vantrue.ui.album

import android.view.View
import com.lornenex.pro.dvr.vantrue.ui.dialog.FolderSelectorDialogFrag
import app.device.files.FolderTargetInfo

class FolderSelectListener(private val frag: AlbumManagerFrag) : FolderSelectorDialogFrag.FolderSelectionListener {

    override fun onFolderPicked(selection: FolderTargetInfo) {
        frag.presenter.openFolder(selection)
    }

    override fun onDismissed() {
        frag.albumBinding.selectAlbumText.visibility = View.VISIBLE
        frag.albumBinding.triangleImage.visibility = View.VISIBLE
    }
}
