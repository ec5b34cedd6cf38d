/*
 * Keeps a local database of media-file rows in step with the files on the device and serves those
 * rows to a list screen as RxJava streams. Scans read folder contents or MediaStore rows and turn
 * each file into a DeviceFileInfo through createFileInfo, which takes the row's date group from
 * the file name. Each distinct group is stored as a GroupInfo. Listing methods read groups newest
 * first and put an entry built from each group name ahead of that group's rows. The shared fields
 * mMediaType, mFolderInfo and mIsRemote scope later queries, so getFileList or onViewStateRestored
 * should run before any selection, use-state or delete call.
 */
package com.lornenex.app.lib.device.internal

import io.reactivex.rxjava3.core.Observable

import android.annotation.SuppressLint
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import androidx.annotation.RequiresApi

import com.lornenex.app.lib.device.config.FileConstants
import com.lornenex.app.lib.device.db.DaoMaster2
import com.lornenex.app.lib.device.db.DaoSession2
import com.lornenex.app.lib.device.db.DevOpenHelper
import com.lornenex.app.lib.device.db.DeviceFileInfoDao
import com.lornenex.app.lib.device.db.DeviceManagerInfoDao
import com.lornenex.app.lib.device.db.FilePageInfoDao
import com.lornenex.app.lib.device.db.FolderInfoDao
import com.lornenex.app.lib.device.db.GroupInfoDao
import com.lornenex.app.lib.device.db.QueryLogDao
import com.lornenex.app.lib.device.exception.EmptyListException
import com.lornenex.app.lib.device.exception.FilePageException
import com.lornenex.app.lib.device.exception.RemoteFileDelException
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DeviceManagerInfo
import com.lornenex.app.lib.device.module.FileInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.app.lib.device.module.GroupInfo
import com.lornenex.app.lib.device.module.PreviewMediaInfo
import com.lornenex.app.lib.device.module.QueryLog
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.utils.MyFileUtil

import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.zip.DataFormatException

import app.file2.FileUtils
import app.util.FileSizeFormatter
import storage.MediaUriHelper

/**
 * Nearly every stream here is built with createObservableOnSubscribe and follows one pattern:
 * emit, then complete. On failure it calls onError, or only prints the error when the emitter is
 * already disposed. getFilePath, saveToAlbum, setItemSelectState and setSelectAllState always call
 * onError. getSelectedFileList completes instead of failing.
 */
abstract class DeviceFileManagerImpl(builder: AbNetDelegate.Builder) : AbNetDelegate(builder),
    DeviceFileManager {

    companion object {
        /**
         * Rows per page for getTotalPageSize and getCacheFileListByPage. It is also the number of
         * rows read in one paged call after which no further groups are visited.
         */
        const val LOAD_PAGE_SIZE = 100
        /**
         * Optional leading non-digits, then six digit groups of 4, 2, 2, 2, 2 and 2 digits, each
         * separated by at most one non-digit, then anything. Both a compact run such as
         * yyyyMMdd_HHmmss and the rewritten form yyyy/MM/dd HH:mm:ss match it. createFileInfo
         * relies on this when it matches its own rewritten string a second time.
         */
        private const val TIME_FORMAT = "\\D*(\\d{4})\\D?(\\d{2})\\D?(\\d{2})\\D?(\\d{2})\\D?(\\d{2})\\D?(\\d{2}).*"
        /**
         * MediaStore filter for loadDCIMFileList. It has one LIKE placeholder on the relative
         * path, and zero-byte entries are left out. RELATIVE_PATH exists only from API 29, hence
         * the annotation.
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        private const val SELECTION = MediaStore.MediaColumns.RELATIVE_PATH + " like ? AND " + MediaStore.MediaColumns.SIZE + " >0"
        /**
         * RELATIVE_PATH values start at the top-level directory. loadDCIMFileList therefore puts
         * this DCIM prefix in front of the app and folder path it searches for.
         */
        private val ROOT_PATH = Environment.DIRECTORY_DCIM + File.separator

        /**
         * Index 0 must stay DATA, because loadCursorAlbum reads each file's path through
         * PROJECTION[0]. The other columns are looked up by name. The same Images column names are
         * also used when the video table is queried.
         */
        private val PROJECTION = arrayOf(
            // 路径：/storage/emulated/0/DCIM/Screenshots/aaa.jpg
            MediaStore.Images.Media.DATA,
            // 图片的ID
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
        )

        /**
         * Placeholders in order: use, isSelected, enableSelector, then viewType and mediaType to
         * match. setEditMode appends an AND on the folder column. That only works because the
         * statement ends with its WHERE clause, so keep it last when editing.
         */
        private val DEFAULT_UPDATE_SQL = """
                UPDATE DEVICE_FILE_INFO SET ${DeviceFileInfoDao.Properties.useProperty.columnName}=?, ${DeviceFileInfoDao.Properties.isSelectedProperty.columnName}=?, ${DeviceFileInfoDao.Properties.enableSelectorProperty.columnName}=?
                WHERE ${DeviceFileInfoDao.Properties.viewTypeProperty.columnName}=? AND ${DeviceFileInfoDao.Properties.mediaTypeProperty.columnName}=?
            """.trimIndent()
        /**
         * Same as DEFAULT_UPDATE_SQL, except rows whose isSelected is 1 are skipped.
         * getCacheFileListByPage uses it to reset the other rows while edit mode stays on, so the
         * current selection survives paging.
         */
        private val DEFAULT_UPDATE_SQL_ = """
                UPDATE DEVICE_FILE_INFO SET ${DeviceFileInfoDao.Properties.useProperty.columnName}=?, ${DeviceFileInfoDao.Properties.isSelectedProperty.columnName}=?, ${DeviceFileInfoDao.Properties.enableSelectorProperty.columnName}=?
                WHERE ${DeviceFileInfoDao.Properties.viewTypeProperty.columnName}=? AND ${DeviceFileInfoDao.Properties.mediaTypeProperty.columnName}=? AND ${DeviceFileInfoDao.Properties.isSelectedProperty.columnName}!=1
            """.trimIndent()
        /**
         * Placeholders: new isSelected, then viewType and mediaType to match. setSelectAllState
         * appends a folder condition when a folder is open.
         */
        private val SET_CHOOSE_SQL = """
                UPDATE DEVICE_FILE_INFO SET ${DeviceFileInfoDao.Properties.isSelectedProperty.columnName}=?
                WHERE ${DeviceFileInfoDao.Properties.viewTypeProperty.columnName}=? AND ${DeviceFileInfoDao.Properties.mediaTypeProperty.columnName}=?
            """.trimIndent()
        /**
         * Placeholders: new use, new enableSelector, new isSelected, then the isSelected value to
         * match, viewType and mediaType. setFileUseState passes 1 as the match value. Only
         * selected rows therefore receive the new use, and they are unselected in the same
         * statement.
         */
        private val SET_USE_SQL = """
                UPDATE DEVICE_FILE_INFO SET ${DeviceFileInfoDao.Properties.useProperty.columnName}=?, ${DeviceFileInfoDao.Properties.enableSelectorProperty.columnName}=?, ${DeviceFileInfoDao.Properties.isSelectedProperty.columnName}=?
                WHERE ${DeviceFileInfoDao.Properties.isSelectedProperty.columnName}=? AND ${DeviceFileInfoDao.Properties.viewTypeProperty.columnName}=? AND ${DeviceFileInfoDao.Properties.mediaTypeProperty.columnName}=?
            """.trimIndent()
        /**
         * Placeholders: new enableSelector, new isSelected, then the enableSelector value to
         * match, viewType and mediaType. setFileUseState runs it after SET_USE_SQL to clear the
         * selector state of the rows that were not selected.
         */
        private val SET_LIST_DEFAULT = """
                UPDATE DEVICE_FILE_INFO SET ${DeviceFileInfoDao.Properties.enableSelectorProperty.columnName}=?, ${DeviceFileInfoDao.Properties.isSelectedProperty.columnName}=?
                WHERE ${DeviceFileInfoDao.Properties.enableSelectorProperty.columnName}=? AND ${DeviceFileInfoDao.Properties.viewTypeProperty.columnName}=? AND ${DeviceFileInfoDao.Properties.mediaTypeProperty.columnName}=?
            """.trimIndent()
        /**
         * Placeholders: isSelected, viewType, mediaType, groupName. setItemSelectState uses it to
         * give every row of one group the same state. It has no folder condition.
         */
        private val SET_GROUP_SELECT_STATE = """
                UPDATE DEVICE_FILE_INFO SET ${DeviceFileInfoDao.Properties.isSelectedProperty.columnName}=?
                WHERE ${DeviceFileInfoDao.Properties.viewTypeProperty.columnName}=? AND ${DeviceFileInfoDao.Properties.mediaTypeProperty.columnName}=? AND ${DeviceFileInfoDao.Properties.groupNameProperty.columnName}=?
            """.trimIndent()
    }

    /**
     * Media type that unscoped queries and updates filter on. getFileList, getCacheFileListByPage,
     * addFileToTask and the folder setters replace it.
     */
    private var mMediaType = 2
    /**
     * Read by setFileUseState: when it is true and the use type is 2, the stored DeviceManagerInfo
     * also gets useNet 0. getCacheFileListByPage sets it to true.
     */
    var mIsRemote = false
    /**
     * Queue of entries whose files are already gone and whose rows delSql must remove.
     * deleteInternalFile fills it; delSql and setCancelDeleteFile empty it.
     */
    val mDelList = mutableListOf<DeviceFileInfo>()
    @Volatile
    var mFolderList: MutableList<FolderInfo>? = null
    /**
     * When set, most counts and updates are limited to this folder's childPath and use its
     * mediaType instead of mMediaType. getFileList(isRemote, mediaType) clears it. The folder
     * overload of getFileList and onViewStateRestored set it.
     */
    private var mFolderInfo: FolderInfo? = null

    /**
     * Set by getSelectedFileList(1) when any use-1 row is locked. Cleared by
     * getSelectedFileList(5) and setFileLockDef. fileIsLock reports it.
     */
    private var mFileIsLock: Boolean = false
    /**
     * Entry whose MediaStore delete threw a SecurityException in deleteLocalFile.
     * delLocalFileAndroidQ repeats the deletion for it.
     */
    private var mPendingDeleteFile: DeviceFileInfo? = null
    /**
     * Last id handed to a QueryLog. The next id is forced above it, so two logs written in the
     * same millisecond still get distinct keys.
     */
    private var mLastQueryLogId = 0L
    /**
     * createFileInfo creates these on API 26 and above, on first use. loadCursorAlbum sets them
     * back to null when its loop finishes, so the next scan builds them again.
     */
    var mYMDHMSFormat: DateTimeFormatter? = null
    var mYmdFormat: DateTimeFormatter? = null
    var mHMFormat: DateTimeFormatter? = null
    /**
     * Opened on first access: the helper's writable database for the app database file backs a
     * single session, and every DAO below comes from it. They all share that session's cache of
     * loaded entities. Because raw execSQL updates change rows behind that cache, each one is
     * followed by mDaoSession.clear().
     */
    val mDaoSession: DaoSession2 by lazy {
        val helper = DevOpenHelper(mContext, "lornenex.db", null)
        DaoMaster2(helper.writableDatabase).newSession()
    }
    val mGroupInfoDao: GroupInfoDao by lazy {
        mDaoSession.groupInfoDao
    }

    val mFileInfoDao: DeviceFileInfoDao by lazy {
        mDaoSession.deviceFileInfoDao
    }

    val mFilePageInfoDao: FilePageInfoDao by lazy {
        mDaoSession.filePageInfoDao
    }

    val mQueryLogDao: QueryLogDao by lazy {
        mDaoSession.queryLogDao
    }

    private val mDeviceManagerInfoDao: DeviceManagerInfoDao by lazy {
        mDaoSession.deviceManagerInfoDao
    }

    val mFolderInfoDao: FolderInfoDao by lazy {
        mDaoSession.folderInfoDao
    }

    override fun clearList() {
    }

    /**
     * Ceiling division by LOAD_PAGE_SIZE. Examples: 250 rows give (250 + 99) / 100 = 3 pages, 100
     * rows give 199 / 100 = 1 page, and 0 rows give 99 / 100 = 0 pages.
     */
    fun getTotalPageSize(total: Int): Int {
        val pageSize = total + LOAD_PAGE_SIZE - 1
        return pageSize / LOAD_PAGE_SIZE
    }

    /**
     * Resets use and isSelected to 0 and sets enableSelector to 1 or 0 on every viewType 2 row of
     * mMediaType. When a folder is open, the update is further limited to that folder's childPath.
     * The argument array must follow placeholder order, with the folder path last to match the
     * appended condition.
     */
    private fun setEditMode(itemize: Boolean) {
        mFileInfoDao.database.execSQL(
            if (mFolderInfo == null) DEFAULT_UPDATE_SQL else DEFAULT_UPDATE_SQL + " AND  " + DeviceFileInfoDao.Properties.folderProperty.columnName + "=?",
            if (mFolderInfo == null) arrayOf(
                0,
                0,
                if (itemize) 1 else 0,
                2,
                mMediaType
            ) else arrayOf(
                0,
                0,
                if (itemize) 1 else 0,
                2,
                mMediaType,
                mFolderInfo!!.childPath
            )
        )
        // execSQL changes rows behind the session's cached entities. Clearing the session makes
        // later queries build fresh objects from the updated rows.
        mDaoSession.clear()
    }

    /**
     * Ensures a DeviceManagerInfo row with useNet 0 exists; a new one takes the current
     * millisecond time as its id. It then stores the given row with use 2 and emits 0.
     */
    override fun addDownloadTask(info: DeviceFileInfo): Observable<Int> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Any failure while reading or writing the manager row is swallowed. The file row
                // below is still updated.
                try {
                    var managerInfo: DeviceManagerInfo? =
                        mDeviceManagerInfoDao.queryBuilder().limit(1).unique()
                    if (managerInfo == null) {
                        managerInfo = DeviceManagerInfo().apply {
                            id = System.currentTimeMillis()
                            useNet = 0
                            mDeviceManagerInfoDao.insertOrReplace(this)
                        }
                    } else {
                        managerInfo.useNet = 0
                        mDeviceManagerInfoDao.update(managerInfo)
                    }
                } catch (e: Exception) {

                }
                // Use 2 is the value refreshDownloadState and refreshFileInfo later query for.
                // update writes by the row's key, which is its name.
                info.use = 2
                mFileInfoDao.update(info)
                emitter.onNext(0)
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

    /**
     * Runs the same manager-row step as addDownloadTask, then stores the row with whatever fields
     * the caller set. Its media type becomes mMediaType for later unscoped queries.
     */
    override fun addFileToTask(fileInfo: DeviceFileInfo): Observable<DeviceFileInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                try {
                    var managerInfo: DeviceManagerInfo? =
                        mDeviceManagerInfoDao.queryBuilder().limit(1).unique()
                    if (managerInfo == null) {
                        managerInfo = DeviceManagerInfo().apply {
                            id = System.currentTimeMillis()
                            useNet = 0
                            mDeviceManagerInfoDao.insertOrReplace(this)
                        }
                    } else {
                        managerInfo.useNet = 0
                        mDeviceManagerInfoDao.update(managerInfo)
                    }
                } catch (e: Exception) {

                }
                mMediaType = fileInfo.mediaType
                mFileInfoDao.update(fileInfo)
                emitter.onNext(fileInfo)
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

    override fun cancelDeleteFile(): Observable<Boolean> {
        return setCancelDeleteFile()
    }


    /**
     * Empties the pending deletion queue and returns every viewType 2 row from use 1 to use 0.
     * This undoes the marking that setFileUseState(1) made before a delete. The session is cleared
     * because the update bypasses it.
     */
    private fun setCancelDeleteFile(): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                mDelList.clear()
                mFileInfoDao.database.execSQL(
                    "UPDATE DEVICE_FILE_INFO SET ${DeviceFileInfoDao.Properties.useProperty.columnName}=? WHERE ${DeviceFileInfoDao.Properties.useProperty.columnName}=? AND ${DeviceFileInfoDao.Properties.viewTypeProperty.columnName}=?",
                    arrayOf(0, 1, 2)
                )
                mDaoSession.clear()
                emitter.onNext(true)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    e.toString()
                } else {
                    emitter.onError(e)
                }
            }
        }

    }

    /**
     * Repeats a MediaStore delete that earlier failed with a SecurityException. Emits nothing when
     * no entry is pending. Otherwise the delete count from deleteLocalFile goes to deleteItem,
     * which removes the row and may emit an emptied-group entry.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun delLocalFileAndroidQ(): Observable<DeviceFileInfo> {

        return if (mPendingDeleteFile != null)
            deleteLocalFile(mPendingDeleteFile!!).flatMap {
                return@flatMap deleteItem(mPendingDeleteFile!!, it)
            }
        else
            Observable.empty()

    }

    /**
     * Removes the row of each queued entry by name and returns what was removed, in order. After
     * each file it checks that file's group. Example: a group holding two queued files yields file
     * 1 (one row left), then file 2 (none left), then the group entry. The queue is emptied at the
     * end.
     */
    fun delSql(): MutableList<DeviceFileInfo> {
        val resultList = mutableListOf<DeviceFileInfo>()
        for (fileInfo in mDelList) {
            // 删除文件记录
            mFileInfoDao.deleteByKey(fileInfo.name)
            resultList.add(fileInfo)
            val count = mFileInfoDao.queryBuilder().where(
                DeviceFileInfoDao.Properties.mediaTypeProperty.eq(fileInfo.mediaType),
                DeviceFileInfoDao.Properties.viewTypeProperty.eq(2),
                DeviceFileInfoDao.Properties.groupNameProperty.eq(fileInfo.groupName),
                DeviceFileInfoDao.Properties.folderProperty.eq(fileInfo.folder)
            ).count().toInt()
            // When no viewType 2 row of that group, media type and folder remains, the GroupInfo
            // row is deleted. An entry built like a group header follows the file in the result,
            // so the caller can drop that header too.
            if (count == 0) {
                // 删除表分组数据
                val group = mGroupInfoDao.queryBuilder().where(
                    GroupInfoDao.Properties.GroupName.eq(fileInfo.groupName),
                    GroupInfoDao.Properties.MediaType.eq(fileInfo.mediaType),
                    GroupInfoDao.Properties.Folder.eq(fileInfo.folder),
                ).unique()
                mGroupInfoDao.delete(group)

                val folder = DeviceFileInfo().apply {
                    name = fileInfo.groupName
                    groupName = fileInfo.groupName
                    viewType = 1
                }
                resultList.add(folder)
            }

        }
        mDelList.clear()
        return resultList
    }

    /**
     * A negative delRet ends the stream with RemoteFileDelException for the entry; deleteLocalFile
     * gives -2 when File.delete fails. Otherwise the row is deleted by name and emitted first. If
     * its group is then empty in the current scope, the group row is deleted and a viewType 1
     * entry named after the group is emitted next.
     */
    fun deleteItem(
        fileInfo: DeviceFileInfo, delRet: Int
    ): Observable<DeviceFileInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                if (delRet < 0) {
                    try {
                        throw RemoteFileDelException(fileInfo)
                    } catch (e: Exception) {
                        throw e
                    }
                } else {
                    // 删除文件记录
                    mFileInfoDao.deleteByKey(fileInfo.name)
                    emitter.onNext(fileInfo)
                    // The leftover count uses mMediaType, or the open folder's media type and
                    // childPath. delSql uses the entry's own fields instead.
                    val count = if (mFolderInfo == null) mFileInfoDao.queryBuilder().where(
                        DeviceFileInfoDao.Properties.mediaTypeProperty.eq(mMediaType),
                        DeviceFileInfoDao.Properties.viewTypeProperty.eq(2),
                        DeviceFileInfoDao.Properties.groupNameProperty.eq(fileInfo.groupName)
                    ).count() else mFileInfoDao.queryBuilder().where(
                        DeviceFileInfoDao.Properties.mediaTypeProperty.eq(mFolderInfo!!.mediaType),
                        DeviceFileInfoDao.Properties.viewTypeProperty.eq(2),
                        DeviceFileInfoDao.Properties.groupNameProperty.eq(fileInfo.groupName),
                        DeviceFileInfoDao.Properties.folderProperty.eq(mFolderInfo!!.childPath)
                    ).count()
                    if (count == 0L) {
                        // 删除表分组数据
                        val group = if (mFolderInfo == null) mGroupInfoDao.queryBuilder().where(
                            GroupInfoDao.Properties.GroupName.eq(fileInfo.groupName),
                            GroupInfoDao.Properties.MediaType.eq(mMediaType)
                        ).unique() else mGroupInfoDao.queryBuilder().where(
                            GroupInfoDao.Properties.GroupName.eq(fileInfo.groupName),
                            GroupInfoDao.Properties.MediaType.eq(mFolderInfo!!.mediaType),
                            GroupInfoDao.Properties.Folder.eq(mFolderInfo!!.childPath),
                        ).unique()
                        mGroupInfoDao.delete(group)

                        val folder = DeviceFileInfo().apply {
                            name = fileInfo.groupName
                            groupName = fileInfo.groupName
                            viewType = 1
                        }
                        emitter.onNext(folder)
                    }
                }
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

    /**
     * The emitted int is what deleteItem checks. It starts at delRet. A MediaStore delete replaces
     * it with the ContentResolver count, 0 or more. A File delete replaces it with 0, or -2 on
     * failure. An empty path, or a path that is not a regular file, leaves delRet unchanged.
     */
    fun deleteLocalFile(fileInfo: DeviceFileInfo, delRet: Int = 0): Observable<Int> {
        return createObservableOnSubscribe { emitter ->
            try {
                var result = delRet
                if (fileInfo.localPath.isNullOrEmpty()) {
                } else {
                    // On API 30 and above, a file whose path lacks the package name is deleted
                    // through MediaStore by its stored id. Names ending in jpg use the image
                    // table; all others use the video table.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!fileInfo.localPath.contains(mContext.packageName, true)) {
                            try {
                                result = if (fileInfo.name.lowercase().endsWith("jpg")) {
                                    mContext.contentResolver.delete(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "${MediaStore.Images.Media._ID} = ?",
                                        arrayOf(
                                            fileInfo.id.toString()
                                        )
                                    )
                                } else {
                                    mContext.contentResolver.delete(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "${MediaStore.Images.Media._ID} = ?",
                                        arrayOf(
                                            fileInfo.id.toString()
                                        )
                                    )
                                }
                            } catch (recoverableSecurityException: SecurityException) {
                                // The entry is kept for delLocalFileAndroidQ, and the exception
                                // goes on to the subscriber.
                                mPendingDeleteFile = fileInfo
                                throw recoverableSecurityException
                            }
                        } else {
                            // A path containing the package name is deleted directly, as are all
                            // paths below API 30.
                            val localFile = File(fileInfo.localPath)
                            if (localFile.isFile) {
                                result = if (!localFile.delete()) -2 else 0
                            }
                        }
                    } else {
                        val localFile = File(fileInfo.localPath)
                        if (localFile.isFile) result = if (!localFile.delete()) -2 else 0
                    }
                }
                emitter.onNext(result)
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

    override fun deleteMultiFile(isRemote: Boolean): Observable<List<DeviceFileInfo>> {
        return Observable.just(mutableListOf<DeviceFileInfo>())
    }


    /**
     * Takes the rows setFileUseState(1) marked with use 1 and deletes their files. Emits the rows
     * delSql removed plus any emptied-group entries. If getSelectedFileList fails, it completes
     * without a value and nothing is deleted.
     */
    override fun deleteMultiInternalFile(): Observable<List<DeviceFileInfo>> {
        return getSelectedFileList(1).flatMap { data ->
            deleteInternalFile(data)
        }
    }

    /**
     * Only files under the app package are removed here. Each one is queued in mDelList only if
     * FileUtils.deleteFile reports a positive count, so rows of files that failed to delete stay in
     * the DB.
     */
    private fun deleteInternalFile(data: MutableList<DeviceFileInfo>): Observable<MutableList<DeviceFileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Rows whose path lacks the package name are not deleted here and stay marked with
                // use 1.
                val needNotFileList =
                    data.filterTo(mutableListOf(), { it.localPath.contains(mContext.packageName, true) })
                needNotFileList.forEach {
                    if (FileUtils.deleteFile(it.localPath) > 0) {
                        mDelList.add(it)
                    } else Log.e("DeviceFileManagerImpl", "deleteInternalFile: 删除失败 $it")
                }

                // data is the list getSelectedFileList built. It is emptied, so the emitted list
                // is only delSql's result, which comes from mDelList.
                data.clear()
                val sqlList = delSql()
                Log.d("DeviceFileManagerImpl", "deleteInternalFile: ${sqlList.size}")
                emitter.onNext(sqlList)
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

    /**
     * Fails with EmptyListException when no row of the current media type (or of the open folder)
     * exists, so edit mode is never switched on for an empty list. Otherwise the global
     * FileConstants.EDIT_MODE flag is set first. setEditMode then writes the matching selector
     * flag and clears use and selection on the rows.
     */
    override fun enableFileSelector(enable: Boolean): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                val count = if (mFolderInfo == null) mFileInfoDao.queryBuilder().where(
                    DeviceFileInfoDao.Properties.mediaTypeProperty.eq(
                        mMediaType
                    )
                ).count() else mFileInfoDao.queryBuilder().where(
                    DeviceFileInfoDao.Properties.mediaTypeProperty.eq(
                        mFolderInfo!!.mediaType
                    ),
                    DeviceFileInfoDao.Properties.folderProperty.eq(mFolderInfo!!.childPath)
                ).count()
                if (count == 0L) {
                    throw EmptyListException("list size is 0")
                }
                FileConstants.EDIT_MODE = enable
                setEditMode(enable)
                emitter.onNext(enable)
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

    override fun fileIsLock(): Boolean {
        return mFileIsLock
    }

    /**
     * Reads at most one unread page per group, newest group first. It stops visiting groups once
     * this call has read 100 rows. Which page is read comes from QueryLog rows; currentPage is
     * only compared with the stored page count. Example, group A with 250 rows and group B with
     * 30: call 1 gives A's entry and 100 rows, call 2 the next 100. Call 3 gives A's last 50, then
     * B's entry and 30 rows. Call 4 finds every page logged and emits an empty list.
     */
    override fun getCacheFileListByPage(
        mediaType: Int, currentPage: Int
    ): Observable<List<DeviceFileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                // This is the first FilePageInfo row by Id. If there is none, unique() yields null and
                // the pageSize access throws.
                val filePageInfo = mFilePageInfoDao.queryBuilder().orderDesc(
                    FilePageInfoDao.Properties.Id
                ).unique()
                if (currentPage > filePageInfo.pageSize) {
                    throw FilePageException()
                }
                val resultList = mutableListOf<DeviceFileInfo>()
                val filenList = mutableListOf<DeviceFileInfo>()
                mMediaType = mediaType
                // From here on a later setFileUseState(2) also resets the manager row, because
                // mIsRemote is now true.
                mIsRemote = true
                // In edit mode, unselected rows get use 0, isSelected 0 and enableSelector 1,
                // while selected rows keep their state. Outside edit mode, setEditMode(false)
                // resets every row, limited to the open folder when there is one.
                if (FileConstants.EDIT_MODE) {
                    mFileInfoDao.database.execSQL(
                        DEFAULT_UPDATE_SQL_, arrayOf(
                            0, 0, 1, 2, mediaType
                        )
                    )
                    mDaoSession.clear()
                } else {
                    setEditMode(false)
                }
                val groupInfoList =
                    mGroupInfoDao.queryBuilder().where(
                        GroupInfoDao.Properties.MediaType.eq(
                            mMediaType
                        )
                    ).orderDesc(GroupInfoDao.Properties.Timestamp)
                        .list()

                for (i in groupInfoList.indices) {
                    val groupInfo = groupInfoList[i]

                    // isShowing is stored, so a group's entry is added only by the first call that
                    // reaches the group. Deleting the groups in resetData starts this over.
                    if (!groupInfo.isShowing) {
                        // 添加分组名称
                        val nameInfo = DeviceFileInfo().apply {
                            viewType = 1
                            groupName = groupInfo.groupName
                            name = groupInfo.groupName
                        }
                        resultList.add(nameInfo)

                        groupInfo.isShowing = true
                        mGroupInfoDao.update(groupInfo)
                    }


                    val count = mFileInfoDao.queryBuilder().where(
                        DeviceFileInfoDao.Properties.mediaTypeProperty.eq(
                            mediaType
                        ),
                        DeviceFileInfoDao.Properties.groupNameProperty.eq(groupInfo.groupName)
                    ).count()

                    // This count has no viewType condition. Example: a group of 250 rows gives 3
                    // pages, and a group of 30 gives 1.
                    val totalPageSize = getTotalPageSize(count.toInt())

                    // Pages are tried in order. The first one with no log is read and logged, and
                    // the break then moves on to the next group. A group whose pages are all
                    // logged adds nothing.
                    for (page in 1..totalPageSize) {
                        // Images and videos share date group names, so the log names the media
                        // type with the group.
                        val queryLog = mQueryLogDao.queryBuilder().where(
                            QueryLogDao.Properties.GroupName.eq("$mediaType/${groupInfo.groupName}"),
                            QueryLogDao.Properties.QueryPage.eq(page)
                        ).count().toInt()

                        val offset = (page - 1) * LOAD_PAGE_SIZE

                        // A page is always read whole, so the offset of the next page stays
                        // aligned with what has been shown.
                        val limit = LOAD_PAGE_SIZE
                        if (queryLog == 0) {
                            val list = mFileInfoDao.queryBuilder().where(
                                DeviceFileInfoDao.Properties.mediaTypeProperty.eq(
                                    mediaType
                                ),
                                DeviceFileInfoDao.Properties.groupNameProperty.eq(groupInfo.groupName)
                            ).orderDesc(DeviceFileInfoDao.Properties.timeProperty).offset(offset)
                                .limit(limit).list()

                            resultList.addAll(list)
                            filenList.addAll(list)

                            // 记录已查询的分页
                            val log = QueryLog().apply {
                                // The millisecond clock is used as the id, kept strictly
                                // increasing so logs in the same millisecond get distinct ids.
                                id = maxOf(System.currentTimeMillis(), mLastQueryLogId + 1).also { mLastQueryLogId = it }
                                groupName = "$mediaType/${groupInfo.groupName}"
                                queryPage = page
                            }
                            mQueryLogDao.insert(log)
                            break
                        }
                        if (page == totalPageSize) {
                            break
                        }

                    }

                    // filenList collects rows from all groups in this call; group entries are not
                    // counted. Once it holds a full page, the remaining groups wait for the next
                    // call.
                    if (filenList.size >= LOAD_PAGE_SIZE) {
                        break
                    }


                }


                emitter.onNext(resultList)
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

    /**
     * Sets mMediaType and mIsRemote and clears the folder scope as soon as this is called, before
     * any subscription. It then returns the reload stream.
     */
    override fun getFileList(
        isRemote: Boolean, mediaType: Int
    ): Observable<List<DeviceFileInfo>> {
        mMediaType = mediaType
        mIsRemote = isRemote
        mFolderInfo = null
        return getFileListCache()
    }

    /**
     * Clears the session first so rows changed by raw SQL are read again. refreshList skips this
     * step.
     */
    private fun getFileListCache(): Observable<List<DeviceFileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                mDaoSession.clear()
                emitter.onNext(loadListByMedia())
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

    /**
     * On API 30 and above, a path without the package name is parsed as a Uri string and passed
     * with fileName to MyFileUtil.uriToFile, and its result is emitted. Every other path is
     * emitted unchanged.
     */
    override fun getFilePath(videoPath: String, fileName: String): Observable<String> {
        return createObservableOnSubscribe { emitter ->
            try {
                var path = videoPath
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!videoPath.contains(mContext.packageName, true)) {
                        path = MyFileUtil.uriToFile(mContext, Uri.parse(videoPath), fileName)
                    }
                }
                emitter.onNext(path)
                emitter.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            }

        }
    }

    /**
     * Emits every row of the entry's media type, newest time first, limited to the entry's folder
     * when it has one. The index of the row with the same name goes with it. Example: if that row
     * is third in the list, the index is 2.
     */
    override fun getMediaList(fileInfo: DeviceFileInfo): Observable<PreviewMediaInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                val mediaList = if (fileInfo.folder != null) mFileInfoDao.queryBuilder().where(
                    DeviceFileInfoDao.Properties.mediaTypeProperty.eq(fileInfo.mediaType),
                    DeviceFileInfoDao.Properties.folderProperty.eq(fileInfo.folder)
                ).orderDesc(DeviceFileInfoDao.Properties.timeProperty).list() else mFileInfoDao.queryBuilder().where(
                    DeviceFileInfoDao.Properties.mediaTypeProperty.eq(fileInfo.mediaType)
                ).orderDesc(DeviceFileInfoDao.Properties.timeProperty).list()
                // 未找到时定位到第一项
                val item = mediaList.indexOfFirst {
                    it.name == fileInfo.name
                }.let { if (it < 0) 0 else it }
                emitter.onNext(PreviewMediaInfo(mediaList, item))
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

    /**
     * Counts selected viewType 2 rows in the current scope. detachAll drops this DAO's cached
     * entities before the query runs.
     */
    override fun getSelectedCount(): Observable<Int> {
        return createObservableOnSubscribe { emitter ->
            try {
                mFileInfoDao.detachAll()
                emitter.onNext(
                    if (mFolderInfo == null) mFileInfoDao.queryBuilder().where(
                        DeviceFileInfoDao.Properties.mediaTypeProperty.eq(mMediaType),
                        DeviceFileInfoDao.Properties.isSelectedProperty.eq(true),
                        DeviceFileInfoDao.Properties.viewTypeProperty.eq(2)
                    ).count().toInt() else mFileInfoDao.queryBuilder().where(
                        DeviceFileInfoDao.Properties.mediaTypeProperty.eq(mFolderInfo!!.mediaType),
                        DeviceFileInfoDao.Properties.isSelectedProperty.eq(true),
                        DeviceFileInfoDao.Properties.viewTypeProperty.eq(2),
                        DeviceFileInfoDao.Properties.folderProperty.eq(mFolderInfo!!.childPath)
                    ).count().toInt()
                )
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

    /**
     * Returns rows of mMediaType with viewType 2 whose use equals useType, newest first; the open
     * folder is ignored. useType 5 instead returns locked rows with use 1 and clears mFileIsLock.
     * useType 1 also records in mFileIsLock whether any use-1 row is locked. On error the stream
     * completes with no value instead of failing.
     */
    fun getSelectedFileList(useType: Int): Observable<MutableList<DeviceFileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                mFileInfoDao.detachAll()
                val data = if (useType == 5) {
                    mFileIsLock = false
                    mFileInfoDao.queryBuilder().where(
                        DeviceFileInfoDao.Properties.mediaTypeProperty.eq(mMediaType),
                        DeviceFileInfoDao.Properties.viewTypeProperty.eq(2),
                        DeviceFileInfoDao.Properties.isLockedProperty.eq(1),
                        DeviceFileInfoDao.Properties.useProperty.eq(1)
                    ).orderDesc(DeviceFileInfoDao.Properties.timeProperty).list()
                } else {
                    if (useType == 1) {
                        mFileIsLock = mFileInfoDao.queryBuilder().where(
                            DeviceFileInfoDao.Properties.mediaTypeProperty.eq(mMediaType),
                            DeviceFileInfoDao.Properties.viewTypeProperty.eq(2),
                            DeviceFileInfoDao.Properties.isLockedProperty.eq(1),
                            DeviceFileInfoDao.Properties.useProperty.eq(useType)
                        ).count() > 0
                    }
                    mFileInfoDao.queryBuilder().where(
                        DeviceFileInfoDao.Properties.mediaTypeProperty.eq(mMediaType),
                        DeviceFileInfoDao.Properties.viewTypeProperty.eq(2),
                        DeviceFileInfoDao.Properties.useProperty.eq(useType)
                    ).orderDesc(DeviceFileInfoDao.Properties.timeProperty).list()
                }

                emitter.onNext(data)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * Sums the stored length of every selected viewType 2 row in the current scope. With no
     * selected rows it emits 0. Example: rows of 1,000 and 2,500 bytes give 3,500.
     */
    override fun getSelectedFileSize(): Observable<Long> {
        return createObservableOnSubscribe { emitter ->
            try {
                mFileInfoDao.detachAll()
                val list = if (mFolderInfo == null) {
                    mFileInfoDao.queryBuilder().where(
                        DeviceFileInfoDao.Properties.mediaTypeProperty.eq(mMediaType),
                        DeviceFileInfoDao.Properties.isSelectedProperty.eq(true),
                        DeviceFileInfoDao.Properties.viewTypeProperty.eq(2)
                    ).list()
                } else {
                    mFileInfoDao.queryBuilder().where(
                        DeviceFileInfoDao.Properties.mediaTypeProperty.eq(mFolderInfo!!.mediaType),
                        DeviceFileInfoDao.Properties.isSelectedProperty.eq(true),
                        DeviceFileInfoDao.Properties.viewTypeProperty.eq(2),
                        DeviceFileInfoDao.Properties.folderProperty.eq(mFolderInfo!!.childPath)
                    ).list()
                }
                var result = 0L
                list?.forEach {
                    result += it.length
                }
                emitter.onNext(result)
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

    /**
     * Acts only when both items are viewType 2. It fills thumbnailPath for rows whose time lies
     * between the bottom and top items, inclusive, that share the top item's media type and folder
     * and still have an empty thumbnailPath. Each gets its absolutePath plus a fixed query suffix.
     * The batch is saved in one transaction and emitted once. If the bottom time exceeds the top
     * time, BETWEEN matches nothing; an empty batch completes without a value.
     */
    override fun getThumbnailPath(
        topIndexFileInfo: DeviceFileInfo, bottomIndexFileInfo: DeviceFileInfo
    ): Observable<List<DeviceFileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                if (topIndexFileInfo.viewType == 2 && bottomIndexFileInfo.viewType == 2) {

                    val list = mFileInfoDao.queryBuilder().where(
                        DeviceFileInfoDao.Properties.timeProperty.between(
                            bottomIndexFileInfo.time, topIndexFileInfo.time
                        ),
                        DeviceFileInfoDao.Properties.mediaTypeProperty.eq(topIndexFileInfo.mediaType),
                        DeviceFileInfoDao.Properties.folderProperty.eq(topIndexFileInfo.folder),
                        DeviceFileInfoDao.Properties.thumbnailPathProperty.eq("")
                    ).orderDesc(DeviceFileInfoDao.Properties.timeProperty).list()
                    list.forEach {
                        it.thumbnailPath = it.absolutePath + "?custom=1&cmd=4001"
                    }
                    if (list.isNotEmpty()) {
                        mFileInfoDao.updateInTx(list)
                        emitter.onNext(list)
                    }

                }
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

    /**
     * Scans the folders, then writes one GroupInfo per distinct group name, media type and folder,
     * inserting only groups not already stored. Every file row is then inserted or replaced in one
     * transaction, and 0 is emitted when done. Plain file reads of the public DCIM folders are
     * added only below API 30.
     */
    fun initLocalFileList(): Observable<Long> {
        val isOuterFiles = Build.VERSION.SDK_INT < Build.VERSION_CODES.R
        return queryLocalFileList(isOuterFiles).flatMap {
            return@flatMap createObservableOnSubscribe<Long> { emitter ->
                try {
                    val groupInfoList = mutableMapOf<FileInfo, GroupInfo>()
                    val infoList = mutableListOf<DeviceFileInfo>()
                    it.entries.forEach { file ->
                        val deviceFileInfo = file.value
                        val fileInfo = FileInfo(
                            deviceFileInfo.groupName,
                            deviceFileInfo.mediaType,
                            deviceFileInfo.folder
                        )
                        // Grouping relies on FileInfo's equals. The GroupInfo keeps the time of
                        // the first file met for that key in the scan map's order.
                        if (!groupInfoList.containsKey(fileInfo)) {
                            groupInfoList[fileInfo] = GroupInfo(
                                deviceFileInfo.time,
                                deviceFileInfo.groupName,
                                false,
                                deviceFileInfo.mediaType,
                                deviceFileInfo.folder
                            )
                        }
                        infoList.add(deviceFileInfo)
                    }

                    // A group that fails to be counted or inserted is printed and skipped. The
                    // file rows are still written.
                    groupInfoList.entries.forEach { mutableEntry ->
                        try {
                            val key = mutableEntry.key
                            val count =
                                mGroupInfoDao.queryBuilder().where(
                                    GroupInfoDao.Properties.GroupName.eq(key.groupName),
                                    GroupInfoDao.Properties.Folder.eq(key.folderName),
                                    GroupInfoDao.Properties.MediaType.eq(key.mediaType)
                                ).count()
                            if (count == 0L) {
                                try {
                                    val value = mutableEntry.value.apply {
                                        this.groupName = key.groupName
                                    }
                                    mGroupInfoDao.insert(value)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // INSERT OR REPLACE works by key, which is the name. A rescanned file
                    // therefore overwrites its stored row, use and selection columns included,
                    // with the values createFileInfo produced.
                    mFileInfoDao.insertOrReplaceInTx(infoList)
                    it.clear()
                    infoList.clear()
                    emitter.onNext(0L)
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

    }

    /**
     * True when the count of selected viewType 2 rows in scope equals the count of all viewType 2
     * rows in scope. An empty scope gives 0 == 0, and so true.
     */
    override fun isSelectedAll(): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {

                if (mFolderInfo == null) {
                    emitter.onNext(
                        mFileInfoDao.queryBuilder().where(
                            DeviceFileInfoDao.Properties.mediaTypeProperty.eq(
                                mMediaType
                            ),
                            DeviceFileInfoDao.Properties.viewTypeProperty.eq(2)
                        ).count()
                            .toInt() == mFileInfoDao.queryBuilder().where(
                            DeviceFileInfoDao.Properties.mediaTypeProperty.eq(
                                mMediaType
                            ),
                            DeviceFileInfoDao.Properties.isSelectedProperty.eq(true),
                            DeviceFileInfoDao.Properties.viewTypeProperty.eq(2)
                        ).count().toInt()
                    )
                } else {
                    emitter.onNext(
                        mFileInfoDao.queryBuilder().where(
                            DeviceFileInfoDao.Properties.mediaTypeProperty.eq(
                                mFolderInfo!!.mediaType
                            ),
                            DeviceFileInfoDao.Properties.viewTypeProperty.eq(2),
                            DeviceFileInfoDao.Properties.folderProperty.eq(
                                mFolderInfo!!.childPath
                            )
                        ).count()
                            .toInt() == mFileInfoDao.queryBuilder().where(
                            DeviceFileInfoDao.Properties.mediaTypeProperty.eq(
                                mFolderInfo!!.mediaType
                            ),
                            DeviceFileInfoDao.Properties.isSelectedProperty.eq(true),
                            DeviceFileInfoDao.Properties.viewTypeProperty.eq(2),
                            DeviceFileInfoDao.Properties.folderProperty.eq(
                                mFolderInfo!!.childPath
                            )
                        ).count().toInt()
                    )
                }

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

    /**
     * Restores the folder scope and media type without querying, so later calls act on the same
     * folder and media type as before.
     */
    override fun onViewStateRestored(mIsRemote: Boolean, folderInfo: FolderInfo) {
        this.mIsRemote = mIsRemote
        mFolderInfo = folderInfo
        mMediaType = folderInfo.mediaType
    }

    /**
     * Builds one map keyed by lower-cased file name from every folder with use 0. It reads, in
     * order, the app's external Downloads folders, then the public DCIM folders below API 30, then
     * MediaStore entries on API 30 and above. Later sources overwrite earlier entries with the
     * same name.
     */
    fun queryLocalFileList(isOuterFile: Boolean): Observable<MutableMap<String, DeviceFileInfo>> {
        return createObservableOnSubscribe { emitter ->

            val resultList = mutableMapOf<String, DeviceFileInfo>()

            val listFile = mFolderInfoDao.queryBuilder().where(
                FolderInfoDao.Properties.use.eq(
                    0
                )
            ).build().list()
            try {
                listFile.forEach {
                    resultList.putAll(loadExternalFiles(it))
                }

                if (isOuterFile) {
                    listFile.forEach {
                        resultList.putAll(loadOuterFiles(it))
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    listFile.forEach {
                        val list = loadCursorAlbum(it)
                        resultList.putAll(list)
                    }
                }

                emitter.onNext(resultList)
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

    /**
     * With null, emits every row with use 2 and downloadState 2, one by one. With an entry, emits
     * the stored row of that name in that state, or the given entry itself when none matches. The
     * session and DAO caches are cleared first, so values written elsewhere are read fresh.
     */
    override fun refreshDownloadState(info: DeviceFileInfo?): Observable<DeviceFileInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                mDaoSession.clear()
                mFileInfoDao.detachAll()
                if (info == null) {
                    val list =
                        mFileInfoDao.queryBuilder().where(DeviceFileInfoDao.Properties.useProperty.eq(2),
                            DeviceFileInfoDao.Properties.downloadStateProperty.eq(2)
                        ).list()
                    list.forEach {
                        emitter.onNext(it)
                    }
                } else {
                    val fileInfo =
                        mFileInfoDao.queryBuilder().where(DeviceFileInfoDao.Properties.nameProperty.eq(info.name),
                            DeviceFileInfoDao.Properties.useProperty.eq(2),
                            DeviceFileInfoDao.Properties.downloadStateProperty.eq(
                                2
                            )
                        ).unique()
                    if (fileInfo == null) {
                        emitter.onNext(info)
                    } else {
                        emitter.onNext(fileInfo)
                    }
                }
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

    /**
     * Emits the stored use-2 row with the entry's name. When no such row exists, it logs the entry
     * and completes without a value.
     */
    override fun refreshFileInfo(info: DeviceFileInfo): Observable<DeviceFileInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                mDaoSession.clear()
                val fileInfo =
                    mFileInfoDao.queryBuilder().where(DeviceFileInfoDao.Properties.useProperty.eq(2),
                        DeviceFileInfoDao.Properties.nameProperty.eq(info.name)
                    ).unique()
                if (fileInfo != null) {
                    emitter.onNext(fileInfo)
                } else {
                    Log.e("DeviceFileManagerImpl", "refreshFileInfo: $info")
                }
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

    override fun refreshFileState(data: DeviceFileInfo): Observable<DeviceFileInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                mFileInfoDao.detachAll()
                // uniqueOrThrow() is a unique query: more than one row with the name fails, and so
                // does none. The flags are reset only on the returned object, not in the DB.
                val it = mFileInfoDao.queryBuilder().where(
                    DeviceFileInfoDao.Properties.nameProperty.eq(
                        data.name
                    )
                ).uniqueOrThrow().apply {
                    enableSelector = false
                    isSelected = false
                }
                emitter.onNext(it)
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

    /**
     * Rebuilds the list for the current scope without clearing the session, so entities already in
     * its cache keep their loaded values.
     */
    override fun refreshList(): Observable<List<DeviceFileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                emitter.onNext(loadListByMedia())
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

    /**
     * Empties page info, file rows, query logs and groups, but leaves folders and the manager row.
     * Logged pages and isShowing flags go with their tables. Failures are only printed.
     */
    fun resetData() {
        try {
            mFilePageInfoDao.deleteAll()
            mFileInfoDao.deleteAll()
            mQueryLogDao.deleteAll()
            mGroupInfoDao.deleteAll()
            mDaoSession.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers the file at path as a row with id 0, marked internal, in the first folder with
     * media type 2. Its date group and time come from the file name through createFileInfo.
     * insertOrReplace keys on the name, so saving the same name again overwrites the row. Emits
     * the absolute path.
     */
    override fun saveCropFileInfo(path: String): Observable<String> {
        return createObservableOnSubscribe { emitter ->
            try {
                // If the query fails, a default video folder is used. A null result from unique() is
                // not covered and fails on folderInfo.mediaType.
                val folderInfo = try {
                    mFolderInfoDao.queryBuilder().where(
                        FolderInfoDao.Properties.mediaType.eq(2)
                    ).limit(1).unique()
                } catch (e: Exception) {
                    FolderInfo(0L, "", 2, "video", 0)
                }
                val file = File(path)
                val createFileInfo = createFileInfo(
                    file.name,
                    0,
                    file.absolutePath,
                    folderInfo.mediaType,
                    file.length(),
                    true,
                    folderInfo.childPath
                )
                mFileInfoDao.insertOrReplace(createFileInfo)
                emitter.onNext(file.absolutePath)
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

    /**
     * Moves a file whose path contains the package name into the public DCIM tree, under mAppName,
     * then the folder's parentPath and childPath. The row is then updated with the new path and
     * isInternal false. Other files are emitted unchanged. The folder is looked up among folders
     * with use 0 by media type, plus childPath when the entry has a folder.
     */
    override fun saveToAlbum(fileInfo: DeviceFileInfo): Observable<DeviceFileInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                val oldLocalPath = fileInfo.localPath
                val folderInfo = try {
                    if (fileInfo.folder == null) mFolderInfoDao.queryBuilder().where(
                        FolderInfoDao.Properties.mediaType.eq(fileInfo.mediaType),
                        FolderInfoDao.Properties.use.eq(0),
                    ).unique() else mFolderInfoDao.queryBuilder().where(
                        FolderInfoDao.Properties.mediaType.eq(fileInfo.mediaType),
                        FolderInfoDao.Properties.childPath.eq(fileInfo.folder),
                        FolderInfoDao.Properties.use.eq(0),
                    ).unique()
                } catch (e: Exception) {
                    FolderInfo(0L, "", 2, "video", 0)
                }
                if (fileInfo.localPath.contains(mContext.packageName, true)) {
                    val realRootPath =
                        mAppName + File.separator + folderInfo.parentPath + File.separator + folderInfo.childPath

                    // On API 30 and above, MyFileUtil.syncToAlbum creates the media entry. Its Uri
                    // gives the new id (0 when none is found) and the new path. The old private
                    // file is deleted only after the row has been updated.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val queryUri = MyFileUtil.syncToAlbum(
                            mContext,
                            fileInfo.localPath,
                            fileInfo.name,
                            realRootPath
                        ) ?: throw IllegalStateException("no media entry for " + fileInfo.name)
                        fileInfo.id = MediaUriHelper.toMediaId(queryUri) ?: 0L
                        fileInfo.localPath = MediaUriHelper.toLocalPath(queryUri)

                        fileInfo.isInternal = false
                        mFileInfoDao.update(fileInfo)
                        val file = File(oldLocalPath)
                        if (file.isFile) file.delete()

                        emitter.onNext(fileInfo)
                        emitter.onComplete()
                    } else {
                        // Below API 30 the file is renamed into place, creating missing parent
                        // folders first. Completion waits for the media scanner callback, which
                        // runs later and emits from there.
                        val localFile = File(fileInfo.localPath)
                        val needNotFile = File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path + File.separator + realRootPath + File.separator + fileInfo.name
                        )
                        val parentFile = needNotFile.parentFile
                        if (parentFile != null) {
                            if (!parentFile.exists()) {
                                parentFile.mkdirs()
                            }

                            localFile.renameTo(needNotFile)
                        }

                        val isImage =
                            fileInfo.name.endsWith("jpg", true) || fileInfo.name.endsWith(
                                "png",
                                true
                            )
                        MediaScannerConnection.scanFile(
                            mContext, arrayOf(needNotFile.absolutePath
                            ), if (isImage) arrayOf("image/*") else arrayOf(
                                "video/*"
                            )
                        ) { path, uri ->
                            fileInfo.localPath = path
                            fileInfo.isInternal = false
                            mFileInfoDao.update(fileInfo)
                            emitter.onNext(fileInfo)
                            emitter.onComplete()
                        }
                    }
                } else {
                    emitter.onNext(fileInfo)
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            }
        }
    }

    override fun setFileLockDef() {
        mFileIsLock = false
    }

    /**
     * Marks the selected rows in scope with useType and ends edit mode. SET_USE_SQL must run
     * first, because it finds rows by isSelected 1. SET_LIST_DEFAULT then clears isSelected and
     * enableSelector on the rows with enableSelector 1. In edit mode every row has enableSelector
     * 1, so reversing the two statements would unselect everything before any row got the use
     * value.
     */
    override fun setFileUseState(useType: Int): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Only for useType 2 while mIsRemote is true, the manager row is created or reset
                // to useNet 0, as in addDownloadTask. Errors in that step are ignored.
                if (useType == 2) {
                    if (mIsRemote) {
                        try {
                            var managerInfo: DeviceManagerInfo? =
                                mDeviceManagerInfoDao.queryBuilder().limit(1).unique()
                            if (managerInfo == null) {
                                managerInfo = DeviceManagerInfo().apply {
                                    id = System.currentTimeMillis()
                                    useNet = 0
                                    mDeviceManagerInfoDao.insertOrReplace(this)
                                }
                            } else {
                                managerInfo.useNet = 0
                                mDeviceManagerInfoDao.update(managerInfo)
                            }
                        } catch (e: Exception) {

                        }
                    }
                }
                mFileInfoDao.database.execSQL(
                    if (mFolderInfo == null) SET_USE_SQL else SET_USE_SQL + " AND " + DeviceFileInfoDao.Properties.folderProperty.columnName + "=?",
                    if (mFolderInfo == null) arrayOf(
                        useType, 0, 0, 1, 2, mMediaType
                    ) else arrayOf(
                        useType,
                        0,
                        0,
                        1,
                        2,
                        mFolderInfo!!.mediaType,
                        mFolderInfo!!.childPath
                    )
                )

                mFileInfoDao.database.execSQL(
                    if (mFolderInfo == null) SET_LIST_DEFAULT else SET_LIST_DEFAULT + " AND " + DeviceFileInfoDao.Properties.folderProperty.columnName + "=?",
                    if (mFolderInfo == null) arrayOf(
                        0, 0, 1, 2, mMediaType
                    ) else arrayOf(
                        0,
                        0,
                        1,
                        2,
                        mFolderInfo!!.mediaType,
                        mFolderInfo!!.childPath
                    )
                )
                mDaoSession.clear()
                FileConstants.EDIT_MODE = false
                emitter.onNext(true)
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

    /**
     * Without groupData, flips isSelected on the row with the entry's name and emits that row.
     * With groupData, every viewType 2 row of mMediaType in that group gets the opposite of the
     * group entry's isSelected. The first row of that group in the entry's folder is then emitted.
     */
    override fun setItemSelectState(
        data: DeviceFileInfo,
        groupData: DeviceFileInfo?
    ): Observable<DeviceFileInfo> {
        return createObservableOnSubscribe { emitter ->
            try {
                val fileInfo = if (groupData == null) {
                    mFileInfoDao.queryBuilder().where(
                        DeviceFileInfoDao.Properties.nameProperty.eq(data.name)
                    ).unique().apply {
                        // This toggles a single file by name. unique() returns null for an unknown
                        // name, which throws here.
                        isSelected = !isSelected
                        mFileInfoDao.update(this)
                    }.also {
                        mDaoSession.clear()
                    }
                } else {
                    // Example: a group entry whose isSelected is false writes 1, selecting every
                    // row of the group.
                    val state = !groupData.isSelected

                    val args = arrayOf(
                        if (state) 1 else 0,
                        2,
                        mMediaType,
                        groupData.groupName
                    )
                    mFileInfoDao.database.execSQL(SET_GROUP_SELECT_STATE, args)
                    mDaoSession.clear()

                    mFileInfoDao.queryBuilder().where(
                        DeviceFileInfoDao.Properties.mediaTypeProperty.eq(mMediaType),
                        DeviceFileInfoDao.Properties.viewTypeProperty.eq(2),
                        DeviceFileInfoDao.Properties.groupNameProperty.eq(groupData.groupName),
                        DeviceFileInfoDao.Properties.folderProperty.eq(groupData.folder)
                    ).limit(1).unique()
                }
                emitter.onNext(fileInfo)
                emitter.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            }
        }
    }

    /**
     * Gives every viewType 2 row in the current scope the same isSelected value, then emits that
     * value. The session is cleared because the update bypasses it.
     */
    override fun setSelectAllState(selectAll: Boolean): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                mFileInfoDao.database.execSQL(
                    if (mFolderInfo == null) SET_CHOOSE_SQL else SET_CHOOSE_SQL + " AND " + DeviceFileInfoDao.Properties.folderProperty.columnName + "=?",
                    if (mFolderInfo == null) arrayOf(
                        if (selectAll) 1 else 0, 2, mMediaType
                    ) else arrayOf(
                        if (selectAll) 1 else 0,
                        2,
                        mFolderInfo!!.mediaType,
                        mFolderInfo!!.childPath
                    )
                )
                mDaoSession.clear()
                emitter.onNext(selectAll)
                emitter.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            }
        }
    }

    /**
     * Takes rows marked with use 6 and saves them to the album one at a time. concatMap waits for
     * each saveToAlbum to complete before starting the next, and emits every updated row. A failed
     * save ends the stream there.
     */
    override fun syncFile(): Observable<DeviceFileInfo> {

        return getSelectedFileList(6).flatMap { list ->
            // 逐个发出待同步的文件
            createObservableOnSubscribe<DeviceFileInfo> { emitter ->
                list.forEach { emitter.onNext(it) }
                emitter.onComplete()
            }
        }.concatMap { it2 ->
            saveToAlbum(it2)
        }
    }

    /**
     * Unlike the media-type overload, this one sets the scope fields inside the subscription, so
     * nothing changes until it is subscribed. Each group of the folder yields an entry whose id is
     * the group timestamp, then that group's rows in the folder, newest first. Those rows are not
     * filtered by media type or viewType.
     */
    override fun getFileList(
        isRemote: Boolean,
        folderInfo: FolderInfo
    ): Observable<List<DeviceFileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                mDaoSession.clear()
                mIsRemote = isRemote
                mFolderInfo = folderInfo
                mMediaType = folderInfo.mediaType
                val groupInfoList =
                    mGroupInfoDao.queryBuilder().where(
                        GroupInfoDao.Properties.MediaType.eq(mMediaType),
                        GroupInfoDao.Properties.Folder.eq(folderInfo.childPath)
                    ).orderDesc(GroupInfoDao.Properties.Timestamp)
                        .list()


                val resultList = mutableListOf<DeviceFileInfo>()
                for (i in groupInfoList.indices) {
                    val groupInfo = groupInfoList[i]
                    val nameInfo = DeviceFileInfo().apply {
                        id = groupInfo.timestamp
                        name = groupInfo.groupName
                        viewType = 1
                        groupName = groupInfo.groupName
                        this.folder = groupInfo.folder
                    }
                    resultList.add(nameInfo)

                    val list = mFileInfoDao.queryBuilder().where(
                        DeviceFileInfoDao.Properties.groupNameProperty.eq(
                            groupInfo.groupName
                        ),
                        DeviceFileInfoDao.Properties.folderProperty.eq(groupInfo.folder)
                    ).orderDesc(DeviceFileInfoDao.Properties.timeProperty).list()
                    resultList.addAll(list)
                }

                emitter.onNext(resultList)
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

    /**
     * Builds a row with viewType 2, downloadState 2 and a formatted size text, then takes its time
     * from the file name. Folder, time, createTime and groupName are set only when the name holds
     * the TIME_FORMAT digit groups. Any other name leaves these fields unset, folder included.
     */
    private fun createFileInfo(
        name: String,
        id: Long,
        localPath: String?,
        mediaType: Int,
        len: Long,
        isInternal: Boolean,
        folderName: String?
    ): DeviceFileInfo {
        val deviceFileInfo = DeviceFileInfo().apply {
            this.name = name
            this.id = id
            this.localPath = localPath
            this.mediaType = mediaType
            this.length = len
            this.strLength = FileSizeFormatter.format(len, true)
            this.viewType = 2
            this.isInternal = isInternal
            this.downloadState = 2
        }



        // replace keeps only the captured groups, because the pattern also swallows the text
        // before and after them. Example: IMG_yyyyMMdd_HHmmss.jpg becomes yyyy/MM/dd HH:mm:ss. The
        // pattern matches that string again below, so find succeeds once, on the whole string.
        val sDate: String = deviceFileInfo.name.replace(TIME_FORMAT.toRegex(), "$1/$2/$3 $4:$5:$6")
        val matcher: Matcher = Pattern.compile(TIME_FORMAT).matcher(sDate)
        while (matcher.find()) {
            val subStr = sDate.substring(matcher.start(), matcher.end())
            deviceFileInfo.folder = folderName
            // From API 26, java.time is used with the cached formatters. The wall-clock value is
            // turned into epoch milliseconds as if it were UTC. Digits that form no valid date,
            // such as month 13, make LocalDateTime.parse throw, and that is not caught here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mYMDHMSFormat == null) mYMDHMSFormat =
                    DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
                val date = LocalDateTime.parse(subStr, mYMDHMSFormat)
                if (mYmdFormat == null) mYmdFormat = DateTimeFormatter.ofPattern("yyyy/MM/dd")
                if (mHMFormat == null) mHMFormat =
                    DateTimeFormatter.ofPattern(FileConstants.ALBUM_TIME_PATTERN)
                deviceFileInfo.time = date.toInstant(ZoneOffset.UTC).toEpochMilli()
                deviceFileInfo.createTime = date.format(mHMFormat)
                deviceFileInfo.groupName = date.format(mYmdFormat)
            } else {
                // Below API 26, new SimpleDateFormat objects are built for each match, and time
                // uses the device's default time zone. These formats are lenient by default, so
                // month 13 rolls into the next year instead of failing.
                val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
                val ymdSdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                val hmSdf = SimpleDateFormat(FileConstants.ALBUM_TIME_PATTERN, Locale.getDefault())
                try {
                    val date: Date = sdf.parse(subStr)!!
                    deviceFileInfo.time = date.time
                    deviceFileInfo.createTime = hmSdf.format(date)
                    deviceFileInfo.groupName = ymdSdf.format(date)
                } catch (e: DataFormatException) {
                    e.printStackTrace()
                }

            }
        }

        return deviceFileInfo

    }

    /**
     * Turns every MediaStore row of the folder into a DeviceFileInfo with isInternal false,
     * keeping the MediaStore id for deleteLocalFile. Column indexes are looked up once, before the
     * loop. The cursor is closed whether the loop ends or throws; an error is rethrown after
     * closing. The cached formatters are reset only when the loop finishes.
     */
    @SuppressLint("SimpleDateFormat")
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun loadCursorAlbum(folderInfo: FolderInfo): MutableMap<String, DeviceFileInfo> {
        val resultList = mutableMapOf<String, DeviceFileInfo>()
        val cursor = loadDCIMFileList(folderInfo)
        try {
            if (cursor != null) {
                val idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)

                val displayNameColumnIndex =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                val sizeColumnIndex = if (folderInfo.mediaType == 3) {
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
                } else {
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
                }
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumnIndex) // 图片ID
                    val name = cursor.getString(displayNameColumnIndex) // 图片名字
                    val path =
                        cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[0])) // 图片路径
                    val size = cursor.getLong(sizeColumnIndex) // 图片大小
                    try {
                        val fileInfo = createFileInfo(
                            name,
                            id,
                            path,
                            folderInfo.mediaType,
                            size,
                            false,
                            folderInfo.childPath
                        )
                        // Keyed by lower-cased display name, so names differing only in case
                        // collapse to one entry, and the later cursor row wins.
                        resultList[fileInfo.name.lowercase()] = fileInfo
                    } catch (e: FileNotFoundException) {
                        Log.d("DeviceFileManagerImpl", "文件:$name" + "不存在")

                    }
                }
            }
            mYMDHMSFormat = null
            mYmdFormat = null
            mHMFormat = null
            cursor?.close()
            return resultList
        } catch (e: Exception) {
            cursor?.close()
            throw e
        }
    }

    /**
     * Queries the video table for media type 2 and the image table for any other type. It matches
     * entries whose relative path contains DCIM, the app name, then parentPath and childPath,
     * newest added first. With % on both sides, deeper subfolders match too. The result may be
     * null, which loadCursorAlbum treats as having no entries.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun loadDCIMFileList(folderInfo: FolderInfo): Cursor? {
        return mContext.contentResolver.query(
            if (folderInfo.mediaType == 2) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            PROJECTION,
            SELECTION,
            arrayOf("%$ROOT_PATH$mAppName${File.separator}${folderInfo.parentPath}${File.separator}${folderInfo.childPath}%"),
            MediaStore.Images.Media.DATE_ADDED + " desc"
        )
    }

    /**
     * Each group in scope, newest timestamp first, adds an entry built from its group name, with
     * enableSelector following EDIT_MODE. The group's related rows follow it: fileList with no
     * folder open, folderFileList with one.
     */
    private fun loadListByMedia(): MutableList<DeviceFileInfo> {
        val groupInfoList = if (mFolderInfo == null) mGroupInfoDao.queryBuilder()
            .where(GroupInfoDao.Properties.MediaType.eq(mMediaType)).orderDesc(
                GroupInfoDao.Properties.Timestamp
            ).list() else mGroupInfoDao.queryBuilder().where(
            GroupInfoDao.Properties.MediaType.eq(mFolderInfo!!.mediaType),
            GroupInfoDao.Properties.Folder.eq(mFolderInfo!!.childPath)
        ).orderDesc(GroupInfoDao.Properties.Timestamp).list()

        val resultList = mutableListOf<DeviceFileInfo>()
        for (i in groupInfoList.indices) {
            val groupInfo = groupInfoList[i]
            val nameInfo = DeviceFileInfo().apply {
                id = groupInfo.timestamp
                name = groupInfo.groupName
                viewType = 1
                groupName = groupInfo.groupName
                enableSelector = FileConstants.EDIT_MODE
                this.folder = groupInfo.folder
            }
            val fileList = if (mFolderInfo == null) groupInfo.fileList else groupInfo.folderFileList
            // In a folder, the group entry counts as selected when its count of selected rows
            // equals the size of its related list. An empty group therefore counts as selected.
            if (mFolderInfo != null) {
                nameInfo.isSelected = mFileInfoDao.queryBuilder().where(
                    DeviceFileInfoDao.Properties.mediaTypeProperty.eq(
                        mFolderInfo!!.mediaType
                    ),
                    DeviceFileInfoDao.Properties.isSelectedProperty.eq(true),
                    DeviceFileInfoDao.Properties.viewTypeProperty.eq(2),
                    DeviceFileInfoDao.Properties.folderProperty.eq(mFolderInfo!!.childPath),
                    DeviceFileInfoDao.Properties.groupNameProperty.eq(groupInfo.groupName)
                ).count()
                    .toInt() == fileList.size
            }
            resultList.add(nameInfo)

            resultList.addAll(fileList)
        }
        return resultList
    }

    /**
     * Works on the app's external Downloads/parentPath/childPath folder, creating it if missing.
     * Files lying directly in the parent folder are moved into it first, and so are those in
     * Downloads/photo when the parent is named IMAGE. Names ending in temp are skipped by these
     * moves. Every entry then goes through convertFile, so rows from here are marked internal.
     */
    private fun loadExternalFiles(folder: FolderInfo): Map<String, DeviceFileInfo> {

        val resultList = mutableMapOf<String, DeviceFileInfo>()
        val localParentFile = File(
            mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            folder.parentPath + File.separator + folder.childPath
        )
        if (!localParentFile.exists()) {
            localParentFile.mkdirs()
        }

        val parentPathFile = localParentFile.parentFile
        if (parentPathFile != null) {
            if (parentPathFile.exists()) {

                parentPathFile.listFiles()?.forEach {
                    if (it.isFile && !it.name.endsWith("temp", true)) {
                        it.renameTo(File(localParentFile, it.name))
                    }
                }
                // Same move as above, applied to the separate photo folder only under an IMAGE
                // parent.
                if (parentPathFile.name == "IMAGE") {
                    val oldImagePath =
                        File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "photo")
                    oldImagePath.listFiles()?.forEach {
                        if (it.isFile && !it.name.endsWith("temp", true)) {
                            it.renameTo(File(localParentFile, it.name))
                        }
                    }
                }
            }
        }

        if (localParentFile.exists()) {
            localParentFile.listFiles()?.forEach {
                convertFile(it, folder, resultList)
            }
        }

        return resultList
    }

    /**
     * Makes the same moves as loadExternalFiles, but for DCIM, the app name, parentPath and
     * childPath in public storage. Unlike there, the target folder is not created, so nothing is
     * read when it does not exist. Names starting with a dot are skipped, names ending in temp are
     * deleted, and the rest become rows with id 0 and isInternal false.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun loadOuterFiles(folder: FolderInfo): MutableMap<String, DeviceFileInfo> {
        val resultList = mutableMapOf<String, DeviceFileInfo>()
        val outNeedNotFile =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path + File.separator + mAppName + File.separator + folder.parentPath + File.separator + folder.childPath
        val needNotFile = File(outNeedNotFile)


        val parentFile = needNotFile.parentFile
        if (parentFile != null) {
            if (parentFile.exists()) {
                val listFiles = parentFile.listFiles()
                listFiles?.forEach {
                    if (it.isFile && !it.name.endsWith("temp", true)) {
                        it.renameTo(File(needNotFile, it.name))
                    }
                }
                if (parentFile.name == "IMAGE") {
                    val oldImagePath =
                        File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "photo")
                    oldImagePath.listFiles()?.forEach {
                        if (it.isFile && !it.name.endsWith("temp", true)) {
                            it.renameTo(File(needNotFile, it.name))
                        }
                    }
                }

            }
        }
        if (needNotFile.exists()) {
            val listFile = needNotFile.listFiles()
            listFile?.filterTo(mutableListOf(), {
                !it.name.startsWith(".", true)
            })?.forEach {
                if (it.name.endsWith("temp", true)) {
                    it.delete()
                } else {
                    val fileInfo = createFileInfo(
                        it.name,
                        0,
                        it.absolutePath,
                        folder.mediaType,
                        it.length(),
                        false,
                        folder.childPath
                    )
                    resultList[it.name.lowercase()] = fileInfo
                }
            }
        }
        return resultList
    }

    /**
     * Directories are ignored. Files ending in temp are deleted. Other files become internal rows
     * keyed by lower-cased name. Any failure, such as a name whose digits form no valid date, is
     * printed and that file is skipped.
     */
    private fun convertFile(
        it: File, folder: FolderInfo, resultList: MutableMap<String, DeviceFileInfo>
    ) {
        if (it.isFile) {
            if (it.name.endsWith("temp", true)) {
                try {
                    it.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    val fileInfo = createFileInfo(
                        it.name,
                        0,
                        it.absolutePath,
                        folder.mediaType,
                        it.length(),
                        true,
                        folder.childPath
                    )
                    resultList[it.name.lowercase()] = fileInfo
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
