package app.update

/**
 * The app version the update server offers (url: package to download, path: a local copy,
 * description: release notes) and, when it is newer, the installed version it would replace.
 * Filled by AbNetDelegate.parserData and kept in the app_info prefs as Gson JSON.
 */
data class StorageInfo(
    var url: String = "",
    var path: String = "",
    var versionCode: Long = 0,
    var description: String = "",
    var currentVersionCode: Long = 0,
    var currentVersionName: String? = null
)
