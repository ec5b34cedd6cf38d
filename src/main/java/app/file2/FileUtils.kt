package app.file2

import android.os.Build
import android.os.Environment
import androidx.annotation.RequiresApi
import com.lordenor.lib.utils.BaseUtils
import java.io.File
import java.io.FileFilter

object FileUtils {

    /**
     * Names starting with a dot count as hidden, so both filters skip them, e.g. ".nomedia".
     */
    private const val HIDDEN_PREFIX = "."

    /**
     * FileFilter to filter out files are hidden.
     *
     */
    var fileFilter = FileFilter { file ->
        file.isFile && !file.name.startsWith(HIDDEN_PREFIX)
    }

    /**
     * FileFilter to filter out folders aren't hidden.
     *
     */
    var directoryFilter = FileFilter { file ->
        file.isDirectory && !file.name.startsWith(HIDDEN_PREFIX)
    }

    // 判断外部存储是否为传统（非分区）存储。  29版本后才有的 特性
    @RequiresApi(api = Build.VERSION_CODES.Q)
    fun isLegacyStorage(): Boolean {
        // This platform call exists only from API 29, so callers must check the SDK level first.
        return Environment.isExternalStorageLegacy()
    }

    // 判断外部存储是否处于可读状态
    fun isStorageReadable(): Boolean {
        val state = Environment.getExternalStorageState()
        // A read-only mount still counts as readable here, unlike in isStorageMounted.
        return Environment.MEDIA_MOUNTED == state || Environment.MEDIA_MOUNTED_READ_ONLY == state
    }

    // 判断外部存储是否已装载，且具有读/写访问权限
    fun isStorageMounted(): Boolean {
        // Only a read-write mount passes; MEDIA_MOUNTED_READ_ONLY returns false.
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    /**
     * Cache(缓存) dir which the system recommends apps write non-essential data to.
     * [getCacheDir]
     */
    fun getAppCacheDir(): File {
        return BaseUtils.getContext().cacheDir
    }

    /**
     * File(应用) dir for the app's private files.
     * [filesDir]
     */
    fun getFilesDir2(): File {
        return BaseUtils.getContext().filesDir
    }

    /**
     * 数据/data(路径)
     * [getDataDirectory]
     */
    fun getDataDir(): File {
        return Environment.getDataDirectory()
    }

    /**
     * [getDatabasePath]
     */
    fun getDatabaseFile(name: String?): File {
        // Gives the path whether or not the database file exists yet.
        return BaseUtils.getContext().getDatabasePath(name)
    }

    /**
     * 缓存/downloadCache(下载)
     * [getDownloadCacheDirectory]
     */
    fun getDownloadCacheDir(): File {
        return Environment.getDownloadCacheDirectory()
    }

    /**
     * Returns absolute path to application specific cache directory on the external storage.
     */
    fun getExternalCacheDir2(): File? {
        // Null when the shared storage is not currently available.
        return BaseUtils.getContext().externalCacheDir
    }

    /**
     * Returns absolute path to application specific cache directory on all external storage.
     *
     */
    fun getExternalCacheDirs2(): Array<File> {
        // There is one entry per storage volume, and an entry can be null while its volume is
        // unavailable.
        return BaseUtils.getContext().externalCacheDirs
    }

    /**
     * 外部存储 分为 shared和private
     *
     * Returns the application specific files directory on the primary shared/external storage device.
     */
    fun getExternalFilesDir2(): File? {
        // A null type gives the root of the app's external files directory; the result is null if
        // storage is unavailable.
        return BaseUtils.getContext().getExternalFilesDir(null)
    }

    /**
     * Each typed getter below returns a subdirectory of the app's external files directory, or
     * null if storage is unavailable.
     */
    fun getExternalAlarmsDir(): File? {
        return BaseUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_ALARMS)
    }

    fun getExternalDcimDir(): File? {
        return BaseUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM)
    }

    /**
     * DIRECTORY_DOCUMENTS exists only from API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    fun getExternalDocumentsDir(): File? {
        return BaseUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
    }

    fun getExternalDownloadsDir(): File? {
        return BaseUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    }

    fun getExternalMoviesDir(): File? {
        return BaseUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES)
    }

    fun getExternalMusicDir(): File? {
        return BaseUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)
    }

    fun getExternalNotificationsDir(): File? {
        return BaseUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS)
    }

    fun getExternalPicturesDir(): File? {
        return BaseUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    }

    fun getExternalPodcastsDir(): File? {
        return BaseUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_PODCASTS)
    }

    fun getExternalRingtonesDir(): File? {
        return BaseUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_RINGTONES)
    }

    /**
     * Returns a list of all paths to external storage dirs on all shared/external storage
     * devices available.
     */
    fun getExternalFilesDirs2(type: String): Array<File> {
        // There is one typed directory per volume, with the same null-entry rule as
        // getExternalCacheDirs2.
        return BaseUtils.getContext().getExternalFilesDirs(type)
    }

    /**
     * Returns absolute paths to application-specific directories on all external storage devices
     * where the application can place media files.
     */
    fun getExternalMediaDirs2(): Array<File> {
        return BaseUtils.getContext().externalMediaDirs
    }

    /**
     * Get the root of the "system" partition.
     *
     */
    fun getRootDir(): File {
        // The system partition, not the app's own storage.
        return Environment.getRootDirectory()
    }

    /**
     * Returns absolute path to application-specific directory on the primary shared/external storage
     * device where the application can place larger files it owns.
     */
    fun getObbDir2(): File {
        return BaseUtils.getContext().obbDir
    }

    fun getObbDirs2(): Array<File> {
        return BaseUtils.getContext().obbDirs
    }

    /**
     * Deletes a local media file; the count of files removed (0 or 1) is returned, so callers drop
     * the record of a file only when it really went.
     */
    fun deleteFile(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        val file = File(path)
        return if (file.isFile && file.delete()) 1 else 0
    }
}
