/*
 * Runtime exception carrying a mutable list of Uris, read through dataList.
 */
package com.lornenex.app.lib.device.exception

import android.net.Uri

class FileDelException(uriList: MutableList<Uri>) : RuntimeException() {
    var dataList: MutableList<Uri>? = uriList
        private set
}
