/*
 * View contract the presenter drives: showing one folder target or a folder list.
 */
package app.device.files

import com.lornenex.app.lib.device.module.FolderInfo
import com.lordenor.lib.mvp.MvpView

interface FolderView : MvpView {

    fun showFolderTarget(folders: FolderTargetInfo)

    fun showFolders(folderList: List<FolderInfo>)
}
