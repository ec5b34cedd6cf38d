/*
 * Builds the share target list and copies device files into the album, each as an Observable made
 * with createObservableOnSubscribe whose lambda calls a companion helper. getAppInfoList queries
 * the package manager for activities that accept ACTION_SEND with the chosen MIME type and puts a
 * fixed album entry in front of them. saveToAlbum picks the copy path by Android version. Both
 * helpers emit one value and then complete, and send any exception to onError unless the
 * subscriber has already disposed.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.bean.AppInfoBean
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.utils.MyFileUtil

import java.io.File

class ShareInfoImpl(builder: AbNetDelegate.Builder) :
    AlbumSaveDelegate(builder), MediaAlbumApi {

    override fun getAppInfoList(shareType: Int): Observable<List<AppInfoBean>> {
        return createObservableOnSubscribe { emitter ->
            queryShareTargets(shareType, this, emitter)
        }
    }

    companion object {
        private fun queryShareTargets(shareType: Int, impl: ShareInfoImpl, emitter: ObservableEmitter<List<AppInfoBean>>) {
            try {
                val send = Intent(Intent.ACTION_SEND)
                // shareType 2 asks for video targets; any other value, including 0 or a negative
                // one, falls back to image targets.
                val text = if (shareType == 2) "video/*" else "image/*"
                send.type = text
                val pm = impl.mContext.packageManager
                // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which
                // are the ones an implicit start of this intent can reach.
                val resInfo = pm.queryIntentActivities(
                    send,
                    PackageManager.MATCH_DEFAULT_ONLY

                )
                val appInfoList: MutableList<AppInfoBean> = ArrayList()

                // first entry: save to the album
                val random = ContextCompat.getDrawable(
                    impl.mContext,
                    R.drawable.shape_circle_share_background
                )
                // The !! throws if the drawable cannot be loaded, and that exception reaches
                // onError through the catch below.
                val drawable = random!!
                val appInfo1 = AppInfoBean(impl.mContext.getString(R.string.album), drawable)
                appInfoList.add(appInfo1)
                for (resolveInfo in resInfo) {
                    val activityInfo = resolveInfo.activityInfo
                    val className = activityInfo.name

                    val appName = resolveInfo.loadLabel(pm).toString()
                    val appIcon = resolveInfo.loadIcon(pm)
                    val pkgName = activityInfo.packageName
                    val cls = activityInfo.name
                    // Entries keep the resolver's order after the album entry and carry the label,
                    // icon, package and activity name.
                    val appInfo = AppInfoBean(appName, appIcon, pkgName, cls)
                    // Nearby Share's own share sheet is left out
                    if (className != "com.google.android.gms.nearby.sharing.ShareSheetActivity") {
                        appInfoList.add(appInfo)
                    }
                }
                emitter.onNext(appInfoList)
                emitter.onComplete()
            } catch (e: Exception) {
                // After disposal, onError would hand the error to RxJava's global error handler,
                // so the trace is only printed.
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }

        private fun saveFileToAlbum(impl: ShareInfoImpl, deviceFileInfo: DeviceFileInfo, emitter: ObservableEmitter<Boolean>) {
            try {
                // parentPath and childPath, joined with File.separator, form the target folder
                // passed to the copy on Android 11 and later.
                val folderInfo = impl.findFolderInfo(deviceFileInfo)
                var isSaved: Boolean
                // From API 30 the copy goes through MyFileUtil and succeeds when the result is not
                // null; older versions count mediaType 2 as saved without copying and copy other
                // types with copyToAlbum.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val saveFile = MyFileUtil.copyPrivateToDICM(
                        impl.mContext,
                        deviceFileInfo.localPath,
                        deviceFileInfo.name,
                        impl.mAppName,
                        folderInfo.parentPath + File.separator + folderInfo.childPath
                    )
                    isSaved = saveFile != null
                } else {
                    isSaved = if (deviceFileInfo.mediaType == 2) {
                        true
                    } else {
                        impl.copyToAlbum(deviceFileInfo, folderInfo)
                    }
                }
                emitter.onNext(isSaved)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    override fun saveToAlbum(deviceFileInfo: DeviceFileInfo): Observable<Boolean> {
        return createObservableOnSubscribe { emitter -> saveFileToAlbum(this, deviceFileInfo, emitter) }
    }
}
