/*
 * Keeps the database rows of generated mileage reports in step with the files on disk and in the
 * public media store, and serves those rows to the file-selector screen as lists grouped by day.
 * Listing and selection steps query the rows of the current folder's media type; getFilesInFolder
 * sets that folder, and until then the type is PDF. Deleting and syncing take two steps:
 * setFileUseState marks the selected rows with a use code, then getAllFiles or syncFile acts on
 * every row carrying that code. findFileByTime reuses the stored report for a time range, or
 * builds a new one by drawing the statistics layout to a bitmap.
 */
package app.mileage

import android.content.ContentUris
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfRenderer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import app.database.AppDatabaseHelper
import app.preference.PreferenceHelper
import app.util.FileSizeFormatter
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.utils.MyFileUtil
import com.lornenex.app.lib.device.config.FileConstants
import com.lornenex.app.lib.device.db.DaoMaster2
import com.lornenex.app.lib.device.db.DaoSession2
import com.lornenex.app.lib.device.db.DevOpenHelper
import com.lornenex.app.lib.device.db.DeviceFileInfoDao
import com.lornenex.app.lib.device.db.FolderInfoDao
import com.lornenex.app.lib.device.exception.EmptyListException
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.pro.dvr.vantrue.databinding.MileageInfoExportBinding
import com.lornenex.pro.dvr.vantrue.db.MileageInfoDao
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * DeviceFileSelector over the mileage export files: the PDF and JPG reports made from the
 * MILEAGE_INFO statistics (folders with use 4, "export/pdf" and "export/jpg"). Their rows live in
 * DEVICE_FILE_INFO of lornenex.db like the album files, one group per creation day; a new report
 * is written to the app's Download/export/<folder>, and a synced one is moved to the public
 * gallery (JPG) or Downloads (PDF).
 */
class MileageFileRepository(builder: AbNetDelegate.Builder) : AbNetDelegate(builder), DeviceFileSelector {

    /**
     * The session for the file rows; execSql and the scan clear it after writes so that cached
     * entities do not hide new column values.
     */
    private val daoSession: DaoSession2 by lazy {
        DaoMaster2(DevOpenHelper(mContext, "lornenex.db", null).writableDatabase).newSession()
    }

    private val fileDao: DeviceFileInfoDao
        get() = daoSession.deviceFileInfoDao

    /**
     * A second database holding the mileage statistics, used only for raw queries in mileageData
     * and its helpers.
     */
    private val mileageDao: MileageInfoDao by lazy {
        app.database.DaoMaster2(AppDatabaseHelper(mContext, "dashcam.db", null).writableDatabase)
            .newSession().mileageInfoDao
    }

    /**
     * Called in mileageData to find the first device, whose SSID keys the statistics queries.
     */
    private val deviceAction = DeviceActionFactory(builder)

    /** The folder last listed; selection and use changes act on its media type. */
    private var folder: FolderInfo? = null
    /**
     * Copied into each header's enableSelector; set by enableFileSelector and cleared by
     * getFilesInFolder and setFileUseState.
     */
    private var editMode = false

    /** A file whose removal waits for the user's consent (Android Q and later). */
    private var pendingDelete: DeviceFileInfo? = null

    /**
     * Falls back to PDF while no folder has been listed yet.
     */
    private val mediaType: Int
        get() = folder?.mediaType ?: MEDIA_PDF

    private fun exportFolders(): List<FolderInfo> =
        daoSession.folderInfoDao.queryBuilder().where(FolderInfoDao.Properties.use.eq(4)).list()

    private fun privateDir(folder: FolderInfo): File = File(
        mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
        folder.parentPath + File.separator + folder.childPath
    )

    /** <app>/export/<folder>, under DCIM for pictures and under Download for PDFs. */
    private fun publicPath(folder: FolderInfo): String =
        mAppName + File.separator + folder.parentPath + File.separator + folder.childPath

    private fun files(selectedOnly: Boolean = false, use: Int? = null): List<DeviceFileInfo> {
        // detachAll drops cached entities so that the query returns rows as the raw SQL updates
        // left them.
        fileDao.detachAll()
        // Only item rows (viewType 2) of the current media type are read; day headers are never
        // stored, because groupedList builds them.
        val query = fileDao.queryBuilder().where(
            DeviceFileInfoDao.Properties.mediaTypeProperty.eq(mediaType),
            DeviceFileInfoDao.Properties.viewTypeProperty.eq(2)
        )
        if (selectedOnly) query.where(DeviceFileInfoDao.Properties.isSelectedProperty.eq(true))
        if (use != null) query.where(DeviceFileInfoDao.Properties.useProperty.eq(use))
        // Newest first, which groupedList relies on: groupBy keeps first-seen order, so the day
        // groups also come out newest first.
        return query.orderDesc(DeviceFileInfoDao.Properties.timeProperty).list()
    }

    /** One header (viewType 1) per day, newest first, each followed by its files. */
    private fun groupedList(): MutableList<DeviceFileInfo> {
        val result = mutableListOf<DeviceFileInfo>()
        files().groupBy { it.groupName }.forEach { (groupName, groupFiles) ->
            result.add(DeviceFileInfo().apply {
                name = groupName
                this.groupName = groupName
                viewType = 1
                enableSelector = editMode
                // A header shows as selected only when every file of its day is selected; one
                // unselected file clears it.
                isSelected = groupFiles.all { it.isSelected }
                // groupBy never yields an empty group, so first() cannot fail here.
                this.folder = groupFiles.first().folder
            })
            result.addAll(groupFiles)
        }
        return result
    }

    private fun execSql(sql: String, vararg args: Any) {
        // Arguments bind positionally in the order of the SQL's placeholders; after the write the
        // session cache is cleared so later loads see the new values.
        fileDao.database.execSQL(sql, args)
        daoSession.clear()
    }

    override fun getStorageInfo(): Observable<Unit> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Every use-4 folder is rescanned, so the rows match the files on disk and in the
                // media store before any list is read.
                exportFolders().forEach { scanFolder(it) }
                emitter.onNext(Unit)
                emitter.onComplete()
            } catch (e: Exception) {
                // An error that arrives after the subscriber has gone is sent to reportLog instead
                // of the disposed emitter; every method here ends the same way.
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    /**
     * Brings the rows of one export folder in line with storage: files without a row are added,
     * rows whose file is gone are dropped.
     */
    private fun scanFolder(folder: FolderInfo) {
        val found = mutableMapOf<String, DeviceFileInfo>()
        // Files in the private directory are marked internal; listFiles returns null when the
        // directory is missing, which yields no entries.
        privateDir(folder).listFiles()?.filter { it.isFile }?.forEach {
            found[it.name] = fileRow(folder, it.name, it.absolutePath, it.length(), it.lastModified(), true)
        }
        // A public file with the same name as a private one replaces it in the map, so the public
        // copy wins.
        found.putAll(publicFiles(folder))
        // Rows are matched by name across every row of this media type. A row whose name appears
        // in neither place is deleted, and only names with no row are inserted, so existing rows
        // keep their selection and use values.
        val rows = fileDao.queryBuilder()
            .where(DeviceFileInfoDao.Properties.mediaTypeProperty.eq(folder.mediaType)).list()
        rows.filter { !found.containsKey(it.name) }.forEach { fileDao.delete(it) }
        val known = rows.map { it.name }.toSet()
        fileDao.insertInTx(found.values.filter { !known.contains(it.name) })
        daoSession.clear()
    }

    private fun publicFiles(folder: FolderInfo): Map<String, DeviceFileInfo> {
        val found = mutableMapOf<String, DeviceFileInfo>()
        // From Android 11 the public copies are read through the MediaStore; on earlier releases
        // they are read straight from the public directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val collection = publicCollection(folder)
            // The relative-path filter is a substring match, so files in deeper folders under
            // publicPath are picked up as well.
            mContext.contentResolver.query(
                collection,
                arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED),
                MediaStore.MediaColumns.RELATIVE_PATH + " like ?",
                arrayOf("%" + publicPath(folder) + "%"),
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    val name = cursor.getString(1)
                    val uri = ContentUris.withAppendedId(collection, id).toString()
                    // DATE_MODIFIED is in seconds, so it is multiplied by 1000 to match
                    // File.lastModified; the row keeps the content URI as its path and the
                    // MediaStore id as its id.
                    found[name] = fileRow(folder, name, uri, cursor.getLong(2), cursor.getLong(3) * 1000, false)
                        .apply { this.id = id }
                }
            }
        } else {
            File(publicRoot(folder), publicPath(folder)).listFiles()?.filter { it.isFile }?.forEach {
                found[it.name] = fileRow(folder, it.name, it.absolutePath, it.length(), it.lastModified(), false)
            }
        }
        return found
    }

    /**
     * Pictures go to the Images collection and PDFs to Downloads; publicRoot makes the same choice
     * for older releases.
     */
    private fun publicCollection(folder: FolderInfo): Uri =
        if (folder.mediaType == MEDIA_JPG) MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Downloads.EXTERNAL_CONTENT_URI

    private fun publicRoot(folder: FolderInfo): File = Environment.getExternalStoragePublicDirectory(
        if (folder.mediaType == MEDIA_JPG) Environment.DIRECTORY_DCIM else Environment.DIRECTORY_DOWNLOADS
    )

    /**
     * Builds an item row with localPath and absolutePath both set to path, which is either a file
     * path or a content URI; time sets createTime, the day group name and the sort order.
     */
    private fun fileRow(
        folder: FolderInfo, name: String, path: String, length: Long, time: Long, isInternal: Boolean
    ): DeviceFileInfo = DeviceFileInfo().apply {
        this.name = name
        localPath = path
        absolutePath = path
        this.length = length
        strLength = FileSizeFormatter.format(length, true)
        this.time = time
        createTime = SimpleDateFormat(FileConstants.ALBUM_TIME_PATTERN, Locale.getDefault()).format(Date(time))
        groupName = DateFormatProvider().format(Date(time))
        mediaType = folder.mediaType
        this.folder = folder.childPath
        viewType = 2
        downloadState = 2
        this.isInternal = isInternal
        // A JPG is its own thumbnail; a PDF points at a PNG in the cache that may not exist yet.
        thumbnailPath = if (folder.mediaType == MEDIA_JPG) path else thumbnailFile(name).absolutePath
    }

    /** PDFs show a PNG of their first page, kept in the cache. */
    private fun thumbnailFile(name: String): File = File(mContext.cacheDir, "export_thumb" + File.separator + "$name.png")

    override fun getFilesInFolder(folderInfo: FolderInfo): Observable<List<DeviceFileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                folder = folderInfo
                editMode = false
                // Resets use and selection on this media type's rows, like the editMode reset
                // above, so a new visit starts with no pending marks.
                execSql(DeviceFileUpdateUseAndSelectionSql(), 0, 0, 0, 2, folderInfo.mediaType)
                if (folderInfo.mediaType == MEDIA_PDF) {
                    // Missing PDF thumbnails are drawn now; makePdfThumbnail catches its own
                    // failures, so one unreadable PDF does not stop the list.
                    files().filter { !File(it.thumbnailPath).exists() }.forEach { makePdfThumbnail(it) }
                }
                emitter.onNext(groupedList())
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    override fun refreshList(): Observable<List<DeviceFileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                emitter.onNext(groupedList())
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    override fun enableFileSelector(enable: Boolean): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                // An empty list makes the call fail with EmptyListException instead of entering
                // selection mode.
                if (files().isEmpty()) throw EmptyListException("list size is 0")
                execSql(DeviceFileUpdateUseAndSelectionSql(), 0, 0, if (enable) 1 else 0, 2, mediaType)
                editMode = enable
                emitter.onNext(enable)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    override fun setItemSelectState(data: DeviceFileInfo, groupData: DeviceFileInfo?): Observable<DeviceFileInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                val result = if (groupData == null) {
                    // A file tap flips only that row; unique()!! fails the call when no row has
                    // this name.
                    fileDao.queryBuilder().where(DeviceFileInfoDao.Properties.nameProperty.eq(data.name)).unique()!!
                        .apply {
                            isSelected = !isSelected
                            fileDao.update(this)
                        }
                } else {
                    // A header tap sets every file of that day to the opposite of the header's
                    // current state, then emits the day's first file.
                    execSql(DeviceFileUpdateSelectedByGroupSql(), if (groupData.isSelected) 0 else 1, 2, mediaType, groupData.groupName)
                    files().first { it.groupName == groupData.groupName }
                }
                daoSession.clear()
                emitter.onNext(result)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    override fun setSelectAllState(isAll: Boolean): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Applies to every item row of the current media type, not only to the visible
                // day.
                execSql(DeviceFileUpdateSelectedSql(), if (isAll) 1 else 0, 2, mediaType)
                emitter.onNext(isAll)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    override fun isSelectedAll(): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                // An empty list counts as all selected, since 0 equals 0.
                emitter.onNext(files(selectedOnly = true).size == files().size)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    override fun getSelectedCount(): Observable<Int> {
        return createObservableOnSubscribe { emitter ->
            try {
                emitter.onNext(files(selectedOnly = true).size)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    override fun getSelectedFileSize(): Observable<Long> {
        return createObservableOnSubscribe { emitter ->
            try {
                // A sum of raw byte lengths: files of 1500 and 2500 bytes give 4000.
                emitter.onNext(files(selectedOnly = true).sumOf { it.length })
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    /**
     * The selected files take useType (1 delete, 6 sync) and lose their selection; every selector
     * is then switched off, which ends selection mode.
     */
    override fun setFileUseState(useType: Int): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Runs before the selector reset below, because it picks its rows by their
                // selection.
                execSql(DeviceFileUpdateUseBySelectedSql(), useType, 0, 0, 1, 2, mediaType)
                execSql(DeviceFileUpdateSelectorByEnabledSql(), 0, 0, 1, 2, mediaType)
                editMode = false
                emitter.onNext(true)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    /**
     * Deletes all files marked for deletion (use 1) and emits the deleted ones. A file that needs
     * the user's consent is kept for delLocalFileAndroidQ and its RecoverableSecurityException
     * ends the stream after the others are reported.
     */
    override fun getAllFiles(): Observable<List<DeviceFileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                val deleted = mutableListOf<DeviceFileInfo>()
                var consent: SecurityException? = null
                // Failures are caught per file so that the other files are still deleted. Only the
                // first file that needs consent is kept; later ones keep their row with use 1 for
                // a later pass.
                files(use = 1).forEach {
                    try {
                        deleteFile(it)
                        deleted.add(it)
                    } catch (e: SecurityException) {
                        if (consent == null) {
                            consent = e
                            pendingDelete = it
                        }
                    }
                }
                // The deleted list is emitted even when the stream then ends in an error, so the
                // caller can drop those items before asking for consent.
                emitter.onNext(deleted)
                if (consent != null) emitter.onError(consent!!) else emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    private fun deleteFile(fileInfo: DeviceFileInfo) {
        val path = fileInfo.localPath
        // Content URIs go through the ContentResolver and plain paths through File; a
        // SecurityException from the resolver leaves the thumbnail and the row in place.
        if (path.startsWith("content://")) {
            mContext.contentResolver.delete(Uri.parse(path), null, null)
        } else {
            File(path).delete()
        }
        thumbnailFile(fileInfo.name).delete()
        fileDao.deleteByKey(fileInfo.name)
    }

    override fun delLocalFileAndroidQ(): Observable<DeviceFileInfo> {
        // With nothing pending, this completes at once with no item.
        val fileInfo = pendingDelete ?: return Observable.empty()
        return createObservableOnSubscribe { emitter ->
            try {
                deleteFile(fileInfo)
                pendingDelete = null
                emitter.onNext(fileInfo)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    /** Moves each file marked for sync (use 6) to public storage, one after another. */
    override fun syncFile(): Observable<DeviceFileInfo> {
        // The marked rows are read once at subscription; concatMap then moves them one at a time,
        // and an error in one file ends the stream for the rest.
        return createObservableOnSubscribe<List<DeviceFileInfo>> { emitter ->
            emitter.onNext(files(use = 6))
            emitter.onComplete()
        }.flatMap { DeviceFileListToFirst(it) }
            .concatMap { syncToPublic(it) }
    }

    private fun syncToPublic(fileInfo: DeviceFileInfo): Observable<DeviceFileInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                // first throws when no export folder has this media type, which fails the sync for
                // this file.
                val folder = exportFolders().first { it.mediaType == fileInfo.mediaType }
                val source = File(fileInfo.localPath)
                // Files that are already public, or whose private copy is gone, skip the move but
                // still have use reset to 0 below.
                if (fileInfo.isInternal && source.isFile) {
                    // From Android 11 the copy is inserted into the MediaStore through MyFileUtil
                    // and the row takes its id. Earlier releases copy into the public directory
                    // and ask the media scanner to index the file.
                    val target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val uri = if (fileInfo.mediaType == MEDIA_JPG) {
                            MyFileUtil.syncToAlbum(mContext, source.absolutePath, fileInfo.name, publicPath(folder))
                        } else {
                            MyFileUtil.syncToDocument(mContext, source.absolutePath, fileInfo.name, publicPath(folder))
                        } ?: throw IllegalStateException("no media entry for " + fileInfo.name)
                        fileInfo.id = ContentUris.parseId(uri)
                        uri.toString()
                    } else {
                        val file = File(File(publicRoot(folder), publicPath(folder)), fileInfo.name)
                        file.parentFile?.mkdirs()
                        source.copyTo(file, true)
                        MediaScannerConnection.scanFile(mContext, arrayOf(file.absolutePath), null, null)
                        file.absolutePath
                    }
                    // The private copy is removed only after the public one exists, so a failed
                    // copy leaves the original in place.
                    source.delete()
                    fileInfo.localPath = target
                    fileInfo.absolutePath = target
                    // PDF thumbnails stay in the cache under the file name, so only JPGs repoint
                    // theirs.
                    if (fileInfo.mediaType == MEDIA_JPG) fileInfo.thumbnailPath = target
                    fileInfo.isInternal = false
                }
                fileInfo.use = 0
                fileDao.update(fileInfo)
                emitter.onNext(fileInfo)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    /** The report as one bitmap: the picture itself, or the first page of the PDF. */
    override fun getThumbnail(fileInfo: DeviceFileInfo): Observable<Bitmap> {
        return createObservableOnSubscribe { emitter ->
            try {
                val bitmap = if (fileInfo.mediaType == MEDIA_JPG) {
                    // Both storage kinds are read through a file descriptor, so content URIs and
                    // plain paths work the same way.
                    openFile(fileInfo.localPath).use { BitmapFactory.decodeFileDescriptor(it.fileDescriptor) }
                } else {
                    pdfPage(fileInfo.localPath, mContext.resources.displayMetrics.widthPixels)
                } ?: throw IllegalStateException("cannot read " + fileInfo.name)
                emitter.onNext(bitmap)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    private fun openFile(path: String): ParcelFileDescriptor =
        if (path.startsWith("content://")) mContext.contentResolver.openFileDescriptor(Uri.parse(path), "r")!!
        else ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)

    private fun pdfPage(path: String, width: Int): Bitmap {
        // The height keeps the page's aspect: a 595 × 842 page at width 360 gives 360 × 842 / 595
        // = 509 pixels after integer division.
        PdfRenderer(openFile(path)).use { renderer ->
            renderer.openPage(0).use { page ->
                val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                // A new bitmap is transparent, so it is filled white first and pages without their
                // own background show on white.
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                // Returning from inside the use blocks still closes the page and then the
                // renderer.
                return bitmap
            }
        }
    }

    private fun makePdfThumbnail(fileInfo: DeviceFileInfo) {
        try {
            // Failures are logged and swallowed so the caller's list still loads; the PDF then has
            // no thumbnail until the next listing tries again.
            saveThumbnail(fileInfo.name, pdfPage(fileInfo.localPath, THUMBNAIL_WIDTH))
        } catch (e: Exception) {
            reportLog(null, e)
        }
    }

    private fun saveThumbnail(name: String, bitmap: Bitmap) {
        val file = thumbnailFile(name)
        file.parentFile?.mkdirs()
        // The quality value has no effect on lossless PNG.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Reads the file's size from storage into its row. */
    override fun getFileMeta(fileInfo: DeviceFileInfo): Observable<Unit> {
        return createObservableOnSubscribe { emitter ->
            try {
                // statSize comes from the open descriptor, so it works for content URIs as well as
                // for paths.
                val length = openFile(fileInfo.localPath).use { it.statSize }
                fileInfo.length = length
                fileInfo.strLength = FileSizeFormatter.format(length, true)
                fileDao.update(fileInfo)
                emitter.onNext(Unit)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    /** The stored row of this file as it is now. */
    override fun resolveFile(fileInfo: DeviceFileInfo): Observable<DeviceFileInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                // The cache is cleared first so that load reads the row from the database rather
                // than returning a cached entity.
                daoSession.clear()
                emitter.onNext(fileDao.load(fileInfo.name) ?: throw IllegalStateException("no row for " + fileInfo.name))
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    /**
     * The report (JPG when isImage, else PDF) of the mileage between startTime and endTime
     * ("yyyyMMdd HH:mm:ss"): the one already made for that range, or a new one.
     */
    override fun findFileByTime(isImage: Boolean, startTime: String, endTime: String): Observable<DeviceFileInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                val folder = exportFolders().first { it.mediaType == if (isImage) MEDIA_JPG else MEDIA_PDF }
                val dbFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                val inFormat = SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault())
                // Only the separators are dropped: a time of 08:30:00 contributes 083000. The name
                // is MILEAGE_<start>_<end> plus the extension, so one range always maps to one
                // file name.
                val start = dbFormat.format(inFormat.parse(startTime)!!)
                val end = dbFormat.format(inFormat.parse(endTime)!!)
                val name = "MILEAGE_${start}_$end." + if (isImage) "jpg" else "pdf"
                daoSession.clear()
                val existing = fileDao.load(name)
                // A stored row is reused only if its file still exists; content URIs count as
                // present without a check.
                if (existing != null && (existing.localPath.startsWith("content://") || File(existing.localPath).isFile)) {
                    emitter.onNext(existing)
                } else {
                    val file = File(privateDir(folder), name)
                    file.parentFile?.mkdirs()
                    // startTime and endTime keep their input form for display, while start and end
                    // are the compact keys used in the queries and the name.
                    val bitmap = renderReport(mileageData(startTime, endTime, start, end, name))
                    FileOutputStream(file).use { out ->
                        if (isImage) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        } else {
                            // One page as wide as A4 (595 pt); the picture keeps its pixels.
                            val scale = PDF_PAGE_WIDTH.toFloat() / bitmap.width
                            // Height example: a 1080 × 2000 bitmap scales by 595/1080 ≈ 0.551,
                            // giving 1101.85, which truncates to 1101; the extra 1 makes the page
                            // 1102 pt tall, so truncation never cuts off the last row.
                            val document = PdfDocument()
                            val page = document.startPage(
                                PdfDocument.PageInfo.Builder(PDF_PAGE_WIDTH, (bitmap.height * scale).toInt() + 1, 1).create()
                            )
                            page.canvas.scale(scale, scale)
                            page.canvas.drawBitmap(bitmap, 0f, 0f, null)
                            document.finishPage(page)
                            document.writeTo(out)
                            document.close()
                        }
                    }
                    // Only PDFs need a cached thumbnail; it is scaled from the same bitmap instead
                    // of rendering the new PDF back.
                    if (!isImage) saveThumbnail(name, Bitmap.createScaledBitmap(bitmap, THUMBNAIL_WIDTH, THUMBNAIL_WIDTH * bitmap.height / bitmap.width, true))
                    // The row is built from the written file, so its size and time are the ones on
                    // disk.
                    val row = fileRow(folder, name, file.absolutePath, file.length(), file.lastModified(), true)
                    // insertOrReplace overwrites any old row of the same name whose file had gone.
                    fileDao.insertOrReplace(row)
                    emitter.onNext(row)
                }
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) reportLog(null, e) else emitter.onError(e)
            }
        }
    }

    /** The statistics of the range, worked out as MileageInfoImpl does for the mileage screen. */
    private fun mileageData(startTime: String, endTime: String, start: String, end: String, name: String): MileageDataViewInfo {
        // Statistics are keyed by the SSID of the first known device; without one, a fixed
        // fallback name is used.
        val device = deviceAction().getFirstDevice()?.ssId ?: "无"
        val args = arrayOf(device, start, end)
        var useTime = 0L
        var avgSpeed = 0.0
        var maxSpeed = 0.0
        // The three values come from one row; with no row they stay 0.
        mileageDao.database.rawQuery(MileageStatsQuery(), args).use {
            if (it.moveToFirst()) {
                useTime = it.getLong(0)
                avgSpeed = it.getDouble(1)
                maxSpeed = it.getDouble(2)
            }
        }
        val restTime = firstLong(MileageRestTimeQuery(), args)
        // The net climb is the last elevation minus the first, so a drive that ends lower shows a
        // negative total.
        val lastElevation = firstDouble(MileageElevationDescQuery(), args)
        val firstElevation = firstDouble(MileageElevationAscQuery(), args)
        val maxElevation = firstDouble(MileageMaxElevationQuery(), args)
        val unit = PreferenceHelper(mContext, "MILEAGE_INFO").getValue(SPEED_UNIT_KEY, "KM/H")
        // Any unit other than "KM/H" is treated as miles.
        val factor = BigDecimal(if (unit == "KM/H") 1.0 else KM_TO_MILES)
        // Driving time in hours, rounded up to three decimals: 5400 s gives 1.500, and 100 s gives
        // 0.028 (0.02777 rounded up).
        val hours = if (useTime > 0) BigDecimal(useTime).divide(BigDecimal(3600), 3, RoundingMode.UP) else BigDecimal(0)
        // Distance is hours times average speed: 1.500 h at 60 gives 90.00 KM, or 55.92 Miles
        // after the factor.
        val mileage = if (avgSpeed > 0) hours.multiply(BigDecimal(avgSpeed)) else BigDecimal(0)
        return MileageDataViewInfo(
            model = device,
            startTime = startTime,
            endTime = endTime,
            restTime = formatDuration(restTime),
            drivingTime = formatDuration(useTime),
            totalTime = formatDuration(useTime + restTime),
            averageSpeed = BigDecimal(avgSpeed).multiply(factor).setScale(2, RoundingMode.HALF_UP).toString() + unit,
            maxSpeed = BigDecimal(maxSpeed).multiply(factor).setScale(2, RoundingMode.HALF_UP).toString() + unit,
            totalMileage = mileage.multiply(factor).setScale(2, RoundingMode.HALF_UP).toString() + if (unit == "KM/H") "KM" else "Miles",
            totalAltitude = BigDecimal(lastElevation).subtract(BigDecimal(firstElevation)).setScale(1, RoundingMode.HALF_UP).toString() + "M",
            maxAltitude = BigDecimal(maxElevation).setScale(1, RoundingMode.HALF_UP).toString() + "M",
            createTime = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(Date()),
            fileName = name
        )
    }

    /**
     * Each helper reads the first column of the first row and falls back to 0 when the query
     * returns nothing.
     */
    private fun firstLong(sql: String, args: Array<String>): Long =
        mileageDao.database.rawQuery(sql, args).use { if (it.moveToFirst()) it.getLong(0) else 0L }

    private fun firstDouble(sql: String, args: Array<String>): Double =
        mileageDao.database.rawQuery(sql, args).use { if (it.moveToFirst()) it.getDouble(0) else 0.0 }

    /**
     * Hours are not capped at 24: 90061 s gives 25:01:01.
     */
    private fun formatDuration(seconds: Long): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    /** Lays the report view out at screen width and draws it on white. */
    private fun renderReport(info: MileageDataViewInfo): Bitmap {
        val binding = MileageInfoExportBinding.inflate(LayoutInflater.from(mContext))
        binding.deviceName.text = info.model
        binding.startTime.text = info.startTime
        binding.endTime.text = info.endTime
        binding.restTime.text = info.restTime
        binding.drivingTime.text = info.drivingTime
        binding.totalTime.text = info.totalTime
        binding.speedAverage.text = info.averageSpeed
        binding.speedMax.text = info.maxSpeed
        binding.mileageTotal.text = info.totalMileage
        binding.mileageAltitudeTotal.text = info.totalAltitude
        binding.altitudeHighest.text = info.maxAltitude
        binding.createTime.text = info.createTime
        val root = binding.root
        val width = mContext.resources.displayMetrics.widthPixels
        // An exact screen width and an unspecified height let the layout take its natural height
        // before it is drawn off screen.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        // maxOf guards against a zero measured height, which createBitmap rejects.
        val bitmap = Bitmap.createBitmap(root.measuredWidth, maxOf(root.measuredHeight, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        return bitmap
    }

    companion object {
        private const val MEDIA_JPG = 6
        private const val MEDIA_PDF = 7
        private const val THUMBNAIL_WIDTH = 360
        private const val PDF_PAGE_WIDTH = 595

        /** Same preference key and factor as MileageInfoImpl. */
        private const val SPEED_UNIT_KEY = "speed_unit"
        private const val KM_TO_MILES = 0.6213712
    }
}
