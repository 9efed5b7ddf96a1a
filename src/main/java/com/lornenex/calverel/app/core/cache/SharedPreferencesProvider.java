/*
 * Exposes the app's private "auth.sp" SharedPreferences as a ContentProvider of string key/value
 * pairs. onCreate opens the file, and query, insert, update and delete all work on that
 * preferences field through getValue, storeValue, putAllValues and removeKey. Keys arrive as
 * ContentValues entries, as a query projection, or as "key"/"value" URI query parameters. The
 * static helpers build a content URI from the caller's package name and go through the
 * ContentResolver, so reads such as getString and getInt never touch the preferences directly.
 */
package com.lornenex.calverel.app.core.cache;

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
    /**
     * These are the URI query parameter names used when no ContentValues or projection is
     * supplied.
     */
    public static final String KEY_COLUMN = "key";
    public static final String VALUE_COLUMN = "value";

    /**
     * This is set in onCreate, and every instance method below dereferences it, so none of them
     * may run before onCreate.
     */
    public SharedPreferences preferences;

    public Cursor buildCursor(String[] columns, String[] values) {
        // Builds a one-row cursor whose column names are the requested keys; a key with no stored
        // value gets a null cell.
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(values);
        return cursor;
    }

    /**
     * The single column is named after the key itself. A missing or empty value leaves the cursor
     * with no rows, so readers see moveToNext return false.
     */
    public Cursor buildSingleCursor(String key, String value) {
        MatrixCursor cursor = new MatrixCursor(new String[] { key }, 1);
        if (!TextUtils.isEmpty(value)) cursor.addRow(new Object[] { value });
        return cursor;
    }

    public void removeKey(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public String getValue(String key, String def) {
        return preferences.getString(key, def);
    }

    public void storeValue(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        // A null value removes the key instead of storing null, so storing null and deleting have
        // the same effect.
        if (value != null) editor.putString(key, value);
        else editor.remove(key);
        editor.apply();
    }

    /**
     * Writes every entry through one editor and one apply, so all changes land together.
     * getAsString turns non-string values into their string form, entries with an empty key are
     * skipped, and entries with a null value delete that key.
     */
    public void putAllValues(ContentValues values) {
        Iterator<String> iterator = values.keySet().iterator();

        SharedPreferences.Editor editor = preferences.edit();

        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = values.getAsString(key);
            if (TextUtils.isEmpty(key)) continue;
            if (value != null) editor.putString(key, value);
            else editor.remove(key);
        }

        editor.apply();
    }

    @Override
    public boolean onCreate() {
        preferences = getContext().getSharedPreferences("auth.sp", Context.MODE_PRIVATE);
        return false;
    }

    @Nullable @Override public Cursor query(@NonNull Uri uri, @Nullable String[] columns, @Nullable String selection,
                                            @Nullable String[] args, @Nullable String sortOrder) {
        // A non-empty projection is treated as a list of keys: columns {"a","b"} returns one row
        // holding the stored values of a and b.
        int projectLength = columns == null ? 0 : columns.length;

        if (projectLength > 0) {
            String[] values = new String[projectLength];
            for (int i = 0; i < projectLength; i++) values[i] = getValue(columns[i], null);
            return buildCursor(columns, values);
        }

        // Without a projection the key comes from the URI's "key" parameter; an absent or empty
        // key yields a cursor with no rows.
        String key = uri.getQueryParameter(KEY_COLUMN);
        return buildSingleCursor(key, TextUtils.isEmpty(key) ? null : getValue(key, null));
    }

    @Nullable @Override public String getType(@NonNull Uri uri) { return ""; }

    /**
     * Non-empty ContentValues take precedence. Otherwise the key and value come from URI
     * parameters, and a missing value parameter deletes the key. The method returns null rather
     * than a row URI.
     */
    @Nullable @Override public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) { if (values != null && values.size() > 0) putAllValues(values);
        else {
            String key = uri.getQueryParameter(KEY_COLUMN);
            String value = uri.getQueryParameter(VALUE_COLUMN);
            if (!TextUtils.isEmpty(key)) storeValue(key, value);
        }
        return null;
    }

    /**
     * Returns the number of ContentValues entries (counting skipped empty keys and removals), 1
     * for a URI-parameter write, or 0 when no key was given.
     */
    @Override public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] args) {
        if (values != null && values.size() > 0) {
            putAllValues(values);
            return values.size();
        } else {
            String key = uri.getQueryParameter(KEY_COLUMN);
            String value = uri.getQueryParameter(VALUE_COLUMN);
            if (!TextUtils.isEmpty(key)) {
                storeValue(key, value);
                return 1;
            }
        }
        return 0;
    }

    @Override public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] args) {
        // The key parameter is read only when a selection string is passed; with a null selection
        // nothing is removed and 0 is returned.
        boolean usingSubstitutes = selection != null;

        String key = usingSubstitutes ? uri.getQueryParameter(KEY_COLUMN) : null;

        if (!TextUtils.isEmpty(key)) {
            removeKey(key);
            return 1;
        }
        return 0;
    }

    public static Uri insertKey(Context context, String key) {
        // A null value makes putAllValues remove the key: insertKey(ctx, "k") becomes
        // ContentValues {k: null}, which deletes k.
        return insertKeyValue(context, key, null);
    }

    public static Uri insertKeyValue(Context context, String key, String value) {
        ContentValues values = new ContentValues(1);
        values.put(key, value);
        return insertValues(context, values);
    }

    public static Uri insertValues(Context context, ContentValues values) {
        String packageName = context.getPackageName();
        ContentResolver resolver = context.getContentResolver();
        // The authority is the package name followed by ".auth.Provider", so each app addresses
        // the provider under its own package.
        return resolver.insert(Uri.parse("content://" + packageName + ".auth.Provider/author"), values);
    }

    /**
     * The keys are sent as the projection, which query answers with one row holding each key's
     * value.
     */
    public static Cursor queryKeys(Context context, String... keys) {
        String packageName = context.getPackageName();
        ContentResolver resolver = context.getContentResolver();
        return resolver.query(Uri.parse("content://" + packageName + ".auth.Provider/author"), keys, null, null, null);
    }

    public static String getString(Context context, String key) {
        return getStringOrDefault(context, key, null);
    }

    /**
     * Returns def for an empty or missing value, and also when the resolver or cursor throws;
     * exceptions are printed, not rethrown.
     */
    public static String getStringOrDefault(Context context, String key, String def) {
        String result = def;
        try {
            Cursor cursor = queryKeys(context, key);
            if (cursor.moveToNext()) {
                String named = cursor.getString(0);
                if (!TextUtils.isEmpty(named)) result = named;
            }
            cursor.close();
        } catch (Exception e) { e.printStackTrace(); }
        return result;
    }

    public static int getInt(Context context, String key, int def) {
        int resp, temp;
        try {
            Cursor cursor = queryKeys(context, key);
            resp = def;
            // A missing key gives a null cell and keeps def. MatrixCursor parses the stored
            // string, so a non-numeric value throws inside the inner try and also falls back to
            // def.
            if (cursor.moveToNext() && !cursor.isNull(0)) {
                try {
                    temp = cursor.getInt(0);
                    resp = temp;
                } catch (Exception e) { resp = def; }
            }
            cursor.close();
            return resp;
        } catch (Exception ignore) { }
        return def;
    }
}
