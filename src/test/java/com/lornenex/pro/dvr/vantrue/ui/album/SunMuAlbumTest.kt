/*
 * A Robolectric test that the remote album shows each of a camera's three folders in its own tab,
 * for a camera whose rule is built with an N4-prefixed SSID. The single test registers the folder
 * provider and waits for three folders. DeviceListModel then sets up the manager for this camera,
 * and the support-command and firmware requests follow. Finally AlbumManagerAct opens with
 * is_remote, and each tab's file names are compared with the camera card's files in that folder.
 */
package com.lornenex.pro.dvr.vantrue.ui.album

import android.Manifest
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.device.files.FolderApi
import app.device.list.DeviceListModel
import camera.CameraCard
import com.lordenor.lib.net.AbNetDelegate
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.pro.dvr.vantrue.config.FolderConfigProvider
import com.sanjiang.vantruecam.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.CameraRule
import java.time.Duration
import testutil.idle

/** The camera album (job 9) of the other camera family (SSID N4_...), listed by the sunmu package's file list. */
@RunWith(RobolectricTestRunner::class)
class SunMuAlbumTest {

    @get:Rule
    val cameraRule = CameraRule("N4_VANTRUE_5A3C")
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()


    /**
     * Returns only the file rows' names, with viewType 2, and an empty list while the page, view
     * or adapter is missing.
     */
    private fun files(frag: AlbumManagerFrag, position: Int): List<String> {
        val page = frag.childFragmentManager.fragments.filterIsInstance<AlbumListFrag>().firstOrNull { it.tabPosition() == position }
        val adapter = page?.view?.findViewById<RecyclerView>(R.id.recycler_album_list)?.adapter as? AlbumListAdapter ?: return emptyList()
        return adapter.data.filter { it.viewType == 2 }.map { it.name }
    }

    @Test
    fun listsTheCamerasFilesInTheirFolderTabs() {
        // the album folders (FolderConfigProvider), the device list's manager for this camera, its handshake
        Robolectric.setupContentProvider(FolderConfigProvider::class.java, "com.example.dashcam.folderConfig")
        val builder = AbNetDelegate.Builder(DeviceConstants.BASE_URL, app).setObject(this)
        var folders = 0
        // The lambda reruns on every poll, so loadFolders is subscribed again until a result of
        // three folders arrives.
        idle({ FolderApi(builder).loadFolders().subscribe({ folders = it.size }, {}); folders == 3 }, 10)
        var ready = false
        // flatMap makes the handshake wait for initManager. A new DeviceManagerImpl on the same
        // builder then sends the support-command and firmware-version requests, and any error is
        // rethrown.
        DeviceListModel(builder).initManager(builder)
            .flatMap { DeviceManagerImpl(builder).let { bridge -> bridge.getSupportCmdList().flatMap { bridge.getFWVersion(true) } } }
            .subscribe({ ready = true }, { throw it })
        idle({ ready })
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(app, AlbumManagerAct::class.java).putExtra("is_remote", true)
        val frag = Robolectric.buildActivity(AlbumManagerAct::class.java, intent).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<AlbumManagerFrag>().single()
        idle({ files(frag, 0).isNotEmpty() })
        // Tab index pairs with folder: 0 Normal, 1 Event, 2 Photo. Selecting a tab lets its page
        // load, and the list must equal the card's names in the card's own order.
        listOf(CameraCard.NORMAL, CameraCard.EVENT, CameraCard.PHOTO).forEachIndexed { tab, folder ->
            frag.albumBinding.albumTabLayout.getTabAt(tab)!!.select()
            idle({ files(frag, tab).isNotEmpty() })
            assertEquals(cameraRule.camera.card.files.filter { it.folder == folder }.map { it.name }, files(frag, tab))
        }
    }
}
