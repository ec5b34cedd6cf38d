/*
 * This provider serves no data: query, getType and insert return null, and delete and update
 * return 0. It acts as a start-up hook instead. attachInfo builds a network builder for the fixed
 * local address, initializes folders through FolderControlImpl and starts crash reporting.
 * onCreate sets the album time pattern.
 */
package com.lornenex.pro.dvr.vantrue.config

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import com.tencent.bugly.crashreport.CrashReport
import com.lornenex.app.lib.device.config.FileConstants
import com.lordenor.lib.net.AbNetDelegate
import app.folder.FolderControlImpl

class FolderConfigProvider : ContentProvider() {
    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        // On Android, super.attachInfo calls onCreate. So ALBUM_TIME_PATTERN is already "HH:mm:ss"
        // by the time initFolder runs below.
        super.attachInfo(context, info)
        val builder = AbNetDelegate.Builder("http://192.168.0.1", context)
        builder.setLoadErrType(0)
            .setLoadType(0)
            .setObject(this)
        builder.build()
        // The builder is used only for this one folder-initialization call and is not kept.
        FolderControlImpl(builder).initFolder()
        CrashReport.initCrashReport(context)
    }

    /**
     * Returning true reports that the provider loaded successfully.
     */
    override fun onCreate(): Boolean {
        FileConstants.ALBUM_TIME_PATTERN = "HH:mm:ss"
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }
}
