/*
 * Provides a database open helper whose schema upgrade migrates existing data instead of simply
 * rebuilding it. MigrationHelper drives the upgrade and calls back into DaoMaster2 whenever it
 * needs the tables dropped or created.
 */
package app.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.github.yuweiguocn.library.greendao.MigrationHelper
import com.lornenex.pro.dvr.vantrue.db.MileageFileInfoDao
import com.lornenex.pro.dvr.vantrue.db.MileageInfoDao
import com.lornenex.pro.dvr.vantrue.db.OTAUpdateContentDao
import com.lornenex.pro.dvr.vantrue.db.OTAUpdateLogDao
import com.lornenex.pro.dvr.vantrue.db.OTAVersionInfoDao
import com.lornenex.pro.dvr.vantrue.db.PlateNumberInfoDao
import org.greenrobot.greendao.database.Database

class AppDatabaseHelper(
    context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?
) : DaoMaster2.DevOpenHelper(context, name, factory) {
    /**
     * Replaces the inherited upgrade without calling super. MigrationHelper carries the six listed
     * DAO tables across the version change, whatever the old and new version numbers are.
     */
    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        MigrationHelper.migrate(
            db,
            object : MigrationHelper.ReCreateAllTableListener {
                // Called by MigrationHelper to rebuild the schema, and passes on its ifNotExists
                // flag unchanged.
                override fun onCreateAllTables(db: Database, ifNotExists: Boolean) {
                    DaoMaster2.createAllTables(db, ifNotExists)
                }

                // Called by MigrationHelper to clear the old schema, and passes on its ifExists
                // flag unchanged.
                override fun onDropAllTables(db: Database, ifExists: Boolean) {
                    DaoMaster2.dropAllTables(db, ifExists)
                }
            },
            PlateNumberInfoDao::class.java,
            OTAVersionInfoDao::class.java,
            MileageFileInfoDao::class.java,
            MileageInfoDao::class.java,
            OTAUpdateContentDao::class.java,
            OTAUpdateLogDao::class.java
        )
    }
}
