/*
 * Receives the folder list that FolderPresenter collects once its load chain completes.
 */
package app.device.browse

import com.lornenex.app.lib.device.module.FolderInfo
import com.lordenor.lib.mvp.MvpView

interface FolderView : MvpView
{
    fun showFolders(folders: List<FolderInfo>)
}
