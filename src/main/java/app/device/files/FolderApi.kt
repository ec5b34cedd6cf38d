/*
 * Builds folder-tab state for camera and local albums and loads stored folders, each as an
 * Observable made through createObservableOnSubscribe. One FolderTargetInfo, folderState, is
 * shared: createFolderObservable resets it and fills its child list, and selectFolder then marks
 * children selected and copies the match's type and title. selectFolder therefore has an effect
 * only after a folder list has been built. In every method, failures go to onError unless the
 * subscriber has already disposed.
 */
package app.device.files

import io.reactivex.rxjava3.core.Observable
import app.folder.FolderControlImpl
import app.preference.PreferenceHelper
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.db.FolderInfoDao
import com.lornenex.app.lib.device.internal.action.DeviceInfoAction
import com.lornenex.app.lib.device.internal.action.DeviceInfoRepository
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lordenor.lib.net.AbNetDelegate

class FolderApi(
    builder: AbNetDelegate.Builder,
) : FolderControlImpl(builder) {

    /**
     * Created on first use of action, so getFolderInfo2(true) never builds the repository.
     */
    private val actionLazy: Lazy<DeviceInfoRepository> = lazy {
        DeviceInfoAction(builder)
    }
    /**
     * Shared mutable state that both createFolderObservable and selectFolder emit; subscribers get
     * this same instance each time.
     */
    private val folderState: FolderTargetInfo = FolderTargetInfo()
    /**
     * Preferences store named MILEAGE_FOLDER, opened on first access with the inherited mContext.
     */
    private val mileageFolderLazy: Lazy<PreferenceHelper> =
        lazy { PreferenceHelper(mContext, "MILEAGE_FOLDER") }

    /**
     * The remote path builds the camera list directly; the local path queries devices matching a
     * model with board E3 and rebuilds the list for every device list that query emits.
     */
    fun getFolderInfo2(isRemote: Boolean): Observable<FolderTargetInfo> {
        if (isRemote) {
            return createFolderObservable(isRemote = true)
        }
        val filterModel = DeviceInfo()
        filterModel.setBoard("E3")
        return action.observeMatchingDevices(filterModel)
            .flatMap { deviceList ->
                createFolderObservable(false, deviceList)
            }
    }

    fun createFolderObservable(
        isRemote: Boolean,
        deviceList: List<DeviceInfo>? = null,
    ): Observable<FolderTargetInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Resets folderState from a fresh FolderTargetInfo; childList becomes the new
                // instance's list and is cleared, so entries from an earlier call never carry
                // over.
                val initialState = FolderTargetInfo()
                folderState.targetType = initialState.targetType
                folderState.titleRes = initialState.titleRes
                folderState.isSelected = initialState.isSelected
                folderState.childList = initialState.childList
                folderState.childList.clear()
                val childList = mutableListOf<FolderTargetInfo>()
                // The remote list holds Local then Camera, with Camera selected and the parent
                // type and title set to Camera.
                if (isRemote) {
                    folderState.titleRes = R.string.album_camera
                    folderState.targetType = FolderType.TYPE_CAMERA
                    childList += FolderTargetInfo(
                        FolderType.TYPE_LOCAL,
                        false,
                        R.string.album_local
                    )
                    childList += FolderTargetInfo(
                        FolderType.TYPE_CAMERA,
                        true,
                        R.string.album_camera
                    )
                } else {
                    // A missing or null stored value counts as false.
                    val isFirst = preferences.get(MILEAGE_TITLE_STATE_KEY, false) as Boolean? ?: false
                    // Example: with no matching devices and a false flag the child list stays
                    // empty; once any device is seen the flag is stored as true, so later loads
                    // show Local and Mileage even with no devices.
                    if (!deviceList.isNullOrEmpty() || isFirst) {
                        childList += FolderTargetInfo(
                            FolderType.TYPE_LOCAL,
                            true,
                            R.string.album_local
                        )
                        childList += FolderTargetInfo(
                            FolderType.TYPE_MILEAGE,
                            false,
                            R.string.mileage_title
                        )
                        preferences.put(MILEAGE_TITLE_STATE_KEY, true)
                    }
                }
                folderState.childList.addAll(childList)
                emitter.onNext(folderState)
                emitter.onComplete()
            } catch (throwable: Exception) {
                // When emitter.isDisposed is true, the exception is only logged and never passed to
                // onError.
                if (emitter.isDisposed) {
                    reportLog(null, throwable)
                } else {
                    emitter.onError(throwable)
                }
            }
        }
    }

    /**
     * Queries folders whose use column is 0, ordered by number ascending, and sets each text
     * resource from its number: 0 gives the normal tab, 1 the event tab, and any other number,
     * such as 2, the photo tab.
     */
    override fun loadFolders(): Observable<List<FolderInfo>> {
        return createObservableOnSubscribe { emitter ->
                try {
                    val folderList =
                        mFolderInfoDao.queryBuilder()
                            .where(FolderInfoDao.Properties.use.eq(0))
                            .orderAsc(FolderInfoDao.Properties.number).list()
                    for (i in folderList.indices) {
                        val folderInfo = folderList[i]
                        val number = folderInfo.getNumber()
                        folderInfo.setTextRes(
                            when (number) {
                                0L -> R.string.album_tab_normal
                                1L -> R.string.album_tab_event
                                else -> R.string.album_tab_photo
                            }
                        )
                        folderList[i] = folderInfo
                    }
                        emitter.onNext(folderList)
                        emitter.onComplete()
                } catch (throwable: Exception) {
                    if (emitter.isDisposed) {
                        throwable.printStackTrace()
                    } else {
                        emitter.onError(throwable)
                    }
                }
            }
    }

    /**
     * Selects every child whose targetType equals the argument's and deselects the rest. If none
     * matches, all end up unselected and the old type and title stay. Example: after a remote
     * build, selecting TYPE_LOCAL selects Local, deselects Camera and sets the title to
     * album_local.
     */
    fun selectFolder(folderTargetInfo: FolderTargetInfo): Observable<FolderTargetInfo> {
        return createObservableOnSubscribe { e ->
            try {
                if (!folderState.childList.isEmpty()) {
                    for (i in folderState.childList.indices) {
                        val item = folderState.childList[i]
                        if (item.targetType == folderTargetInfo.targetType) {
                            folderState.targetType = item.targetType
                            folderState.titleRes = item.titleRes
                            item.isSelected = true
                        } else {
                            item.isSelected = false
                        }
                        folderState.childList[i] = item
                    }
                }
                e.onNext(folderState)
                e.onComplete()
            } catch (exception: Exception) {
                if (e.isDisposed) {
                    reportLog(null, exception)
                } else {
                    e.onError(exception)
                }
            }
        }
    }

    private val action: DeviceInfoRepository
        get() = actionLazy.value

    private val preferences: PreferenceHelper
        get() = mileageFolderLazy.value

    companion object {
        /** Preference key remembering that the mileage folder tab has been shown. */
        internal const val MILEAGE_TITLE_STATE_KEY: String = "mileage_show_title_state"
    }

}
