/*
 * Declares loading folder records as an Observable and seeding the folder table.
 */
package app.folder

import com.lornenex.app.lib.device.module.FolderInfo
import io.reactivex.rxjava3.core.Observable

interface FolderControl {
    fun loadFolders():Observable<List<FolderInfo>>
    fun initFolder()
}
