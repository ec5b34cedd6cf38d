/*
 * Seeds a local folder table with six fixed FolderInfo records through a DAO session opened lazily
 * from the delegate's context. initFolder runs on an IO coroutine. It empties the table, writes
 * the records in one transaction, then clears the session and detaches all entities from the DAO.
 * Both lazy properties share the same session, so the first initFolder call also opens the
 * database.
 */
package app.folder

import com.lornenex.app.lib.device.db.DaoMaster2
import com.lornenex.app.lib.device.db.DaoSession2
import com.lornenex.app.lib.device.db.DevOpenHelper
import com.lornenex.app.lib.device.db.FolderInfoDao
import com.lornenex.app.lib.device.module.FolderInfo
import com.lordenor.lib.net.AbNetDelegate
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class FolderControlImpl(builder: AbNetDelegate.Builder) : AbNetDelegate(builder), FolderControl {

    /**
     * The session is built on first use and opens lornenex.db writable, so the first access does
     * disk work on the calling thread.
     */
    val mDaoSession: DaoSession2 by lazy {
        val helper = DevOpenHelper(mContext, "lornenex.db", null)
        val db = helper.writableDatabase
        DaoMaster2(db).newSession()
    }
    /**
     * Resolved through mDaoSession, so its first use also triggers opening the database.
     */
    val mFolderInfoDao: FolderInfoDao by lazy { mDaoSession.folderInfoDao }

    override fun loadFolders(): Observable<List<FolderInfo>> {
        TODO("Not yet implemented")
    }

    override fun initFolder() {
        // Returns at once, and exceptions inside are only printed, so the caller gets no signal of
        // success or failure.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            try {
                // Deleting first means each call leaves exactly the rows listed below, whatever
                // was stored before.
                mFolderInfoDao.deleteAll()
                val list = ArrayList<FolderInfo>()
                list.add(FolderInfo(0, "Normal", 2, "VIDEO", 0))
                list.add(FolderInfo(1, "Event", 2, "VIDEO", 0))
                list.add(FolderInfo(2, "Photo", 3, "IMAGE", 0))
                list.add(FolderInfo(3, "OTA", 5, "OTA", 2))
                list.add(FolderInfo(4, "pdf", 7, "export", 4))
                list.add(FolderInfo(5, "jpg", 6, "export", 4))
                // One transaction for all rows; insert-or-replace keeps a repeated key from
                // failing the batch.
                mFolderInfoDao.insertOrReplaceInTx(list)
                // Drops entities cached by the session and the DAO after the write.
                mDaoSession.clear()
                mFolderInfoDao.detachAll()
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }.start()
    }


}
