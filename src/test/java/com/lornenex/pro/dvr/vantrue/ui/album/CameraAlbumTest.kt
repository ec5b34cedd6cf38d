/*
 * Robolectric tests of the album screen: AlbumManagerAct holds AlbumManagerFrag, which has one
 * AlbumListFrag page per folder tab, run against the camera that CameraRule supplies. Before each
 * test, the folder provider is registered and polled until three folders load. For the remote
 * album, openAlbum first runs the support-command and firmware-version requests, then builds the
 * activity with is_remote and waits for rows on the first tab. Rows are read straight from each
 * page's AlbumListAdapter, where viewType 1 is a date header and 2 a file. selectAndConfirm drives
 * select mode, a bar button and the confirm dialog's OK in that order.
 */
package com.lornenex.pro.dvr.vantrue.ui.album

import android.Manifest
import app.device.files.FolderApi
import com.lornenex.pro.dvr.vantrue.config.FolderConfigProvider
import android.content.ComponentName
import android.content.ContentUris
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import camera.CameraCard
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.service.DownloadFileService
import com.lornenex.pro.dvr.vantrue.ui.dialog.AppAlertDialog
import com.lornenex.pro.dvr.vantrue.ui.preview.ImageListPreviewAct
import com.lornenex.pro.dvr.vantrue.ui.preview.ImageListPreviewFrag
import com.lordenor.lib.net.AbNetDelegate
import com.sanjiang.vantruecam.R
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import testutil.CameraRule
import java.io.File
import java.time.Duration
import testutil.idle
import testutil.toldOnClose

/** The camera album (job 9) as live preview's album button opens it (AlbumManagerAct, is_remote). */
@RunWith(RobolectricTestRunner::class)
class CameraAlbumTest {

    @get:Rule
    val cameraRule = CameraRule()
    /**
     * A getter, so each access reads the rule's current camera rather than a value captured when
     * the test object was built.
     */
    private val camera get() = cameraRule.camera
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()


    /** The system creates the manifest's providers at process start; FolderConfigProvider writes the album folders. */
    @Before
    fun startProviders() {
        // Registers FolderConfigProvider under this authority before anything queries it. The loop
        // below then checks that it yields the three folders the tabs need.
        Robolectric.setupContentProvider(FolderConfigProvider::class.java, "com.example.dashcam.folderConfig")
        var rows = 0
        val folders = FolderApi(AbNetDelegate.Builder(DeviceConstants.BASE_URL, app).setObject(this))
        // The lambda is rerun on each poll, so loadFolders is subscribed anew every time. Errors
        // are swallowed, which leaves rows unchanged, and a failed load just counts as not ready.
        idle({ folders.loadFolders().subscribe({ rows = it.size }, {}); rows == 3 }, 10)
    }

    /** The handshake the Devices tab runs before live preview, then the album button's intent. */

    private fun openAlbum(remote: Boolean = true): AlbumManagerFrag {
        // Both storage permissions are granted before the activity is built, so it starts with
        // them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (remote) {
            val bridge = DeviceManagerImpl(AbNetDelegate.Builder(DeviceConstants.BASE_URL, app).setObject(this))
            var done = false
            // The firmware-version request is sent only after the support-command list comes back.
            // Any error is rethrown from the subscriber.
            bridge.getSupportCmdList().flatMap { bridge.getFWVersion(true) }.subscribe({ done = true }, { throw it })
            idle({ done })
        }
        val intent = Intent(app, AlbumManagerAct::class.java).putExtra("is_remote", remote)
        val act = Robolectric.buildActivity(AlbumManagerAct::class.java, intent).setup().get()
        val frag = act.supportFragmentManager.fragments.filterIsInstance<AlbumManagerFrag>().single()
        // Every caller starts with the first tab loaded. A camera or folder with no files would
        // make this wait run out.
        idle({ rows(frag, 0).isNotEmpty() })
        return frag
    }

    /**
     * Pages are matched by tabPosition rather than by their order in the fragment manager. The
     * result is null while the page for that tab has not been created.
     */
    private fun page(frag: AlbumManagerFrag, position: Int): AlbumListFrag? =
        frag.childFragmentManager.fragments.filterIsInstance<AlbumListFrag>().firstOrNull { it.tabPosition() == position }

    private fun rows(frag: AlbumManagerFrag, position: Int): List<DeviceFileInfo> {
        val list = page(frag, position)?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_album_list)
        // A missing page, a missing view or an adapter of another type all give an empty list, so
        // callers can poll without handling null.
        val adapter = list?.adapter as? AlbumListAdapter ?: return emptyList()
        // toList makes a copy, so a snapshot taken here does not change when the adapter's data
        // changes later.
        return adapter.data.toList()
    }

    /**
     * viewType 2 rows are files and viewType 1 rows are date headers, as the grouping test's
     * header, file, header, file pattern shows.
     */
    private fun files(frag: AlbumManagerFrag, position: Int) = rows(frag, position).filter { it.viewType == 2 }

    /** Select mode, tap the files named, then a bar button and the confirm dialog's OK. */
    private fun selectAndConfirm(frag: AlbumManagerFrag, names: List<String>, button: Int) {
        // The edit button enters select mode, and the wait holds until every file row has
        // enableSelector set.
        frag.albumBinding.editButton.performClick()
        idle({ files(frag, 0).all { it.enableSelector } })
        val adapter = page(frag, 0)!!.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_album_list).adapter as AlbumListAdapter
        names.forEach { name ->
            val pos = adapter.data.indexOfFirst { it.name == name }
            // Calls the page's child-click handler directly with a throwaway View, passing the
            // row's index in the adapter data. The wait that follows holds until that row reads as
            // selected.
            page(frag, 0)!!.onItemChildClick(adapter, View(app), pos)
            idle({ adapter.data[pos].isSelected }, 5)
        }
        // The condition never holds, so this call only lets the looper and background work run for
        // its span before the bar button is pressed.
        idle({ false }, 1)
        frag.requireView().findViewById<View>(button).performClick()
        // The confirm dialog is an AppAlertDialog tagged with its class name. OK is pressed only
        // once its view exists.
        idle({ frag.childFragmentManager.findFragmentByTag(AppAlertDialog::class.java.name)?.view != null }, 5)
        (frag.childFragmentManager.findFragmentByTag(AppAlertDialog::class.java.name) as DialogFragment)
            .requireView().findViewById<View>(R.id.dialog_btn_ok).performClick()
    }

    @Test
    fun listsTheCamerasFilesInFolderTabsGroupedByDate() {
        // a day before the stand-in's own recording (whatever the clock's hour), so the two fall on two dates
        val t = camera.card.files.first { it.folder == CameraCard.NORMAL }.time
        // A second Normal recording named F, dated one day earlier, so the list has two date
        // groups.
        camera.card.add(CameraCard.NORMAL, t.minusDays(1), "F", locked = false, photo = false, seconds = 5)
        val frag = openAlbum()
        val tabs = frag.albumBinding.albumTabLayout
        assertEquals(listOf("Normal", "Event", "Photo"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val expected = camera.card.files.filter { it.folder == CameraCard.NORMAL }.sortedByDescending { it.time }
        val rows = rows(frag, 0)
        // Newest first, each date gives a header and then its file: 1, 2, 1, 2.
        assertEquals(listOf(1, 2, 1, 2), rows.map { it.viewType })
        assertEquals(expected.map { it.name }, rows.filter { it.viewType == 2 }.map { it.name })
        // A header's groupName is the date with slashes, for example 2024-01-01 becomes 2024/01/01
        // through the replace.
        assertEquals(expected.map { it.time.toLocalDate().toString().replace('-', '/') }, rows.filter { it.viewType == 1 }.map { it.groupName })
    }

    @Test
    fun deletingASelectedFileRemovesItFromTheCamera() {
        val frag = openAlbum()
        val plain = camera.card.files.first { it.folder == CameraCard.NORMAL }
        selectAndConfirm(frag, listOf(plain.name), R.id.btn_file_del)
        // Waits for both the camera card to lose the file and the list to empty, since the two
        // update separately.
        idle({ camera.card.find(plain.fpath) == null && files(frag, 0).isEmpty() })
        assertEquals(null, camera.card.find(plain.fpath))
        assertTrue(files(frag, 0).isEmpty())
    }

    @Test
    fun aDeleteTheCameraRefusesKeepsTheLockedFileListed() {
        val locked = camera.card.files.first { it.folder == CameraCard.NORMAL }
        // The card's file is locked before the album opens, so the delete request reaches a locked
        // file.
        locked.locked = true
        val frag = openAlbum()
        selectAndConfirm(frag, listOf(locked.name), R.id.btn_file_del)
        val refused = app.getString(R.string.alert_delete_failure)
        idle({ ShadowToast.getTextOfLatestToast() == refused })
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        assertNotNull(camera.card.find(locked.fpath))
        // After the refusal the list still holds exactly the locked file.
        assertEquals(listOf(locked.name), files(frag, 0).map { it.name })
    }

    @Test
    fun aPhotoCellOpensThePhotoPreviewThatSharesAndSavesThePhoto() {
        // two photos taken earlier, in the local album's Photo folder; the list shows the newest first
        val dir = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "IMAGE/Photo").apply { mkdirs() }
        // Index 0 is stamped at the base time and index 1 sixty seconds earlier, so photos[1] is
        // the older photo and is listed second.
        val photos = listOf("2024_0101_120000_0001F.jpg", "2024_0101_110000_0002F.jpg").mapIndexed { i, name ->
            File(dir, name).apply { writeBytes(CameraCard.jpeg(64, 36, java.awt.Color.ORANGE)); setLastModified(1_700_000_000_000L - i * 60_000L) }
        }
        val local = openAlbum(remote = false)
        // Pager position 2 is the Photo tab. The wait needs both photos listed on that page.
        local.albumBinding.albumPager.currentItem = 2
        idle({ files(local, 2).size == 2 })
        val list = page(local, 2)!!
        val adapter = list.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_album_list).adapter as AlbumListAdapter
        // Tapping photos[1] must start ImageListPreviewAct with the intent checked below.
        list.onItemChildClick(adapter, View(app), adapter.data.indexOfFirst { it.name == photos[1].name })
        val intent = shadowOf(local.requireActivity()).nextStartedActivity
        assertEquals(ImageListPreviewAct::class.java.name, intent.component!!.className)

        val preview = Robolectric.buildActivity(ImageListPreviewAct::class.java, intent).setup().get()
        val count = preview.findViewById<TextView>(R.id.tv_img_num)
        // The tapped photo is second of the two, so the counter shows 2/2 once the preview has
        // loaded.
        idle({ count.text.toString() == "2/2" })
        assertEquals("2/2", count.text.toString())
        preview.findViewById<View>(R.id.btn_file_share).performClick()
        val chooser = shadowOf(preview).nextStartedActivity
        // The chooser wraps the send intent, whose stream Uri must end in the photo's path under
        // the Downloads folder.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("content://com.example.dashcam.fileProvider/download/IMAGE/Photo/${photos[1].name}",
            send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())

        // save to gallery: the photo moves into the media store's images, as a JPEG
        val bytes = photos[1].readBytes()
        preview.findViewById<View>(R.id.btn_file_sync).performClick()
        val dialogs = preview.supportFragmentManager.fragments.filterIsInstance<ImageListPreviewFrag>().single().childFragmentManager
        idle({ dialogs.findFragmentByTag(AppAlertDialog::class.java.name)?.view != null }, 5)
        // told() is polled until it gives non-null, and that value is then compared with the
        // success text.
        val told = toldOnClose(dialogs)
        (dialogs.findFragmentByTag(AppAlertDialog::class.java.name) as DialogFragment).requireView()
            .findViewById<View>(R.id.dialog_btn_ok).performClick()
        idle({ told() != null })
        assertEquals(app.getString(R.string.file_sync_success), told())
        assertEquals(274, shadowOf(preview).resultCode)
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The first image row must be a JPEG whose content equals the original bytes. use closes
        // the cursor afterwards.
        app.contentResolver.query(images, arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("image/jpeg", it.getString(1))
            assertArrayEquals(bytes, app.contentResolver.openInputStream(ContentUris.withAppendedId(images, it.getLong(0)))!!.readBytes())
        }
    }

    @Test
    fun deletingALocalFileRemovesItFromThePhone() {
        // a recording downloaded earlier, in the app's own Download folder where the local album finds it
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "VIDEO/Normal/2024_0101_120000_0001F.mp4")
        file.parentFile!!.mkdirs()
        // A thousand zero bytes are enough for the local album to list the file.
        file.writeBytes(ByteArray(1000))
        val local = openAlbum(remote = false)
        selectAndConfirm(local, listOf(file.name), R.id.btn_file_del)
        idle({ !file.exists() && files(local, 0).isEmpty() })
        assertFalse(file.exists())
        assertTrue(files(local, 0).isEmpty())
    }

    @Test
    fun downloadingAFileSavesItToTheLocalAlbum() {
        val downloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        listOf(downloads, File(downloads, "VIDEO"), File(downloads, "VIDEO/Normal")).forEach {
            // Each directory reports 1,000,000 blocks with 900,000 free and available, so any
            // free-space check sees room.
            it.mkdirs(); ShadowStatFs.registerStats(it, 1_000_000, 900_000, 900_000)
        }
        // The service runs in its own process (":download"); here it is created in-process and never
        // destroyed, since its onDestroy ends the process.
        val service = Robolectric.buildService(DownloadFileService::class.java).create().get()
        val bind = Intent("android.intent.action.download.service").setPackage(app.packageName)
        // A bind by this action in the app's package then gets this service's binder, so the album
        // talks to the in-process instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(app, DownloadFileService::class.java), service.onBind(bind))
        val frag = openAlbum()
        val file = camera.card.files.first { it.folder == CameraCard.NORMAL }
        selectAndConfirm(frag, listOf(file.name), R.id.btn_file_download)
        // saved under the camera's name with the extension in lower case (FileDownloadImpl's temp-name round trip)
        val saved = File(downloads, "VIDEO/Normal/${file.name.replace("MP4", "mp4")}")
        // The saved length must equal the camera file's size, so a partly written file does not
        // end the wait.
        idle({ saved.isFile && saved.length() == file.size }, 30)
        assertTrue(saved.isFile)
        assertEquals(file.size, saved.length())
        // The condition never holds, so this only gives the looper and background threads more
        // time before the local album opens.
        idle({ false }, 2)

        val local = openAlbum(remote = false)
        // The local album, opened afterwards, lists only the downloaded file.
        assertEquals(listOf(saved.name), files(local, 0).map { it.name })
    }
}
