// Stand-in for GreenDaoUpgradeHelper (com.github.yuweiguocn:GreenDaoUpgradeHelper, JitPack only, not
// served from Maven Central): migrate() keeps the rows of the listed DAO tables across a schema
// upgrade. Each table is copied to a temporary table, all tables are dropped and created again
// through the listener, the columns both versions share are copied back and the copies dropped.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    private static final String TAG = "MigrationHelper";
    private static final String TEMP_SUFFIX = "_TEMP";

    /** Drops and creates every table of the schema (normally DaoMaster.dropAllTables/createAllTables). */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(db, daoClass));
        }
        generateTempTables(db, configs);
        // The listener is called with no null check, so a null listener throws here, whereas the
        // library falls back to dropping and creating the tables itself.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        restoreData(db, configs);
    }

    private static void generateTempTables(Database db, List<DaoConfig> configs) {
        for (DaoConfig config : configs) {
            String tableName = config.tablename;
            if (!tableExists(db, false, tableName)) {
                Log.i(TAG, "new table " + tableName + ", nothing to keep");
                continue;
            }
            String tempTableName = tableName + TEMP_SUFFIX;
            db.execSQL("DROP TABLE IF EXISTS " + quote(tempTableName) + ";");
            db.execSQL("CREATE TEMPORARY TABLE " + quote(tempTableName)
                    + " AS SELECT * FROM " + quote(tableName) + ";");
        }
    }

    private static void restoreData(Database db, List<DaoConfig> configs) {
        for (DaoConfig config : configs) {
            String tableName = config.tablename;
            String tempTableName = tableName + TEMP_SUFFIX;
            if (!tableExists(db, true, tempTableName)) {
                continue;
            }
            List<String> oldColumns = columnsOf(db, tempTableName);
            List<String> into = new ArrayList<>();
            List<String> select = new ArrayList<>();
            for (Property property : config.properties) {
                String column = property.columnName;
                if (oldColumns.contains(column)) {
                    into.add(quote(column));
                    select.add(quote(column));
                } else if (property.type.isPrimitive()) {
                    // A new column of a primitive type is NOT NULL: old rows get 0 in it.
                    into.add(quote(column));
                    select.add("0 AS " + quote(column));
                }
            }
            if (!into.isEmpty()) {
                db.execSQL("REPLACE INTO " + quote(tableName) + " (" + String.join(",", into)
                        + ") SELECT " + String.join(",", select) + " FROM " + quote(tempTableName) + ";");
            }
            db.execSQL("DROP TABLE " + quote(tempTableName) + ";");
        }
    }

    private static boolean tableExists(Database db, boolean temporary, String tableName) {
        String master = temporary ? "sqlite_temp_master" : "sqlite_master";
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + master
                + " WHERE type = 'table' AND name = ?", new String[]{tableName})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private static List<String> columnsOf(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(tableName) + ")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        }
        return columns;
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
