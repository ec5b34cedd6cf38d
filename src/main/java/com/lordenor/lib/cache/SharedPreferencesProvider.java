/*
 * Exposes one private SharedPreferences file through a ContentProvider, so string values can be
 * read and written by key from any Context via the ContentResolver. The static helpers build a
 * content URI from the caller's package name and call the resolver's insert and query. The
 * provider's insert, update, query and delete methods then map those calls onto the preferences
 * object created in onCreate. Values are stored only as strings, and writing null for a key
 * removes it, which is how removeValue works.
 */
package com.lordenor.lib.cache;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;

public class SharedPreferencesProvider extends ContentProvider {


    public static final String VALUE_PARAM = "value";
    public static final String KEY_PARAM = "key";
    /**
     * Assigned in onCreate; every instance read or write below goes through it, so none of them
     * work before the provider is created.
     */
    public SharedPreferences preferences;

    /**
     * Wraps the single pair in ContentValues and goes through insert, so a null value becomes a
     * removal in putAllPrefs.
     */
    public static Uri putValue(Context context, String key, String value) {
        ContentValues values = new ContentValues(1);
        values.put(key, value);
        return insertValues(context, values);
    }

    public static Uri removeValue(Context context, String key) {
        return putValue(context, key, null);
    }

    public static String getStringValue(Context context, String key) {
        return getStringOrDefault(context, key, null);
    }

    /**
     * Reads the string cell through the cursor. Text that can't be read as an int throws, the
     * exception is swallowed and defValue is returned, as it is for a missing key or a null cell.
     */
    public static int getIntValue(Context context, String key, int defValue) {
        Cursor cursor = queryPrefs(context, key);
        if (cursor.moveToNext() && !cursor.isNull(0)) {
            try {
                defValue = cursor.getInt(0);
            } catch (Exception e) {
            }
        }
        cursor.close();
        return defValue;
    }


    /**
     * An empty stored string counts as absent: for a key holding "" the result is defValue, not
     * "".
     */
    public static String getStringOrDefault(Context context, String key, String defValue) {
        Cursor cursor = queryPrefs(context, key);
        if (cursor.moveToNext()) {
            String value = cursor.getString(0);
            if (!TextUtils.isEmpty(value)) {
                defValue = value;
            }
        }
        cursor.close();
        return defValue;
    }

    /**
     * The authority is the package name plus ".auth.Provider", so these helpers only reach a
     * provider registered under that authority. The returned cursor belongs to the caller, who
     * must close it.
     */
    public static Cursor queryPrefs(Context context, String... prefKeys) {
        String packageName = context.getPackageName();
        ContentResolver resolver = context.getContentResolver();
        String uri = "content://" + packageName + ".auth.Provider/author";
        return resolver.query(Uri.parse(uri), prefKeys, null, null, null);
    }

    public static Uri insertValues(Context context, ContentValues values) {
        String packageName = context.getPackageName();
        ContentResolver resolver = context.getContentResolver();
        String uri = "content://" + packageName + ".auth.Provider/author";
        return resolver.insert(Uri.parse(uri), values);
    }

    /**
     * 构建一个多列单行的数据游标，适用于小数据量查询
     *
     * @param columns 列名
     * @param values  每一列的值，长度必须跟columns一致
     * @return 数据游标
     */
    public Cursor buildCursor(String[] columns, String[] values) {
        // Null entries in values become null cells, which is how query reports unset keys.
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(values);
        return cursor;
    }

    /**
     * 只有一行数据的单列单值快速游标构建
     *
     * @param name  列名称
     * @param value 列的值
     * @return 单行数据游标
     */
    public Cursor singleRowCursor(String name, String value) {
        MatrixCursor cursor = new MatrixCursor(new String[]{name}, 1);
        // An empty or null value yields a cursor with the column but no rows, so a caller's
        // moveToNext returns false.
        if (!TextUtils.isEmpty(value)) {
            cursor.addRow(new Object[]{value});
        }
        return cursor;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // A non-null selection is taken as the key itself; otherwise the key comes from the URI's
        // "key" parameter. The count is 1 whenever a key was given, whether or not it existed.
        String key = selection == null ? uri.getQueryParameter("key") : selection;
        if (!TextUtils.isEmpty(key)) {
            removePref(key);
            return 1;
        }
        return 0;
    }

    public String getStringPref(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void removePref(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Bulk ContentValues take priority. Only when none are passed are key and value read from
        // the URI, and a missing value parameter removes the key.
        if (values != null && values.size() > 0) {
            putAllPrefs(values);
        } else {
            String key = uri.getQueryParameter(KEY_PARAM);
            String value = uri.getQueryParameter(VALUE_PARAM);
            if (!TextUtils.isEmpty(key)) {
                putStringPref(key, value);
            }
        }
        return null;
    }

    public void putAllPrefs(ContentValues values) {
        // All changes go into one editor and are committed with a single apply, so the batch lands
        // together; entries with an empty key are skipped.
        Iterator<String> iterator = values.keySet().iterator();
        SharedPreferences.Editor editor = preferences.edit();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = values.getAsString(key);
            if (!TextUtils.isEmpty(key)) {
                if (value != null) {
                    editor.putString(key, value);
                } else {
                    editor.remove(key);
                }
            }
        }
        editor.apply();
    }

    public void putStringPref(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value != null) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    @Override
    public boolean onCreate() {
        preferences = getContext().getSharedPreferences("auth.sp", Context.MODE_PRIVATE);
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // With a projection, each column name is a key and one row holds their values, null where
        // unset. Without a projection, the single key comes from the URI parameter.
        int length = projection == null ? 0 : projection.length;
        if (length > 0) {
            String prefValues[] = new String[length];
            for (int i = 0; i < length; i++) {
                prefValues[i] = getStringPref(projection[i], null);
            }
            return buildCursor(projection, prefValues);
        } else {
            String key = uri.getQueryParameter(KEY_PARAM);
            return singleRowCursor(key, !TextUtils.isEmpty(key) ? getStringPref(key, null) : null);
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (values != null && values.size() > 0) {
            putAllPrefs(values);
            // Reports the number of entries passed, including any that putAllPrefs skipped for an
            // empty key.
            return values.size();
        } else {
            String key = uri.getQueryParameter(KEY_PARAM);
            String value = uri.getQueryParameter(VALUE_PARAM);
            if (!TextUtils.isEmpty(key)) {
                putStringPref(key, value);
                return 1;
            }
        }
        return 0;
    }


}
