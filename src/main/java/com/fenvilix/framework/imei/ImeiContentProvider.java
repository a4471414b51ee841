/*
 * Exposes one SQLite table, Employees, holding an id and a name, through a content provider under
 * the users path. The writable database is opened once in onCreate and kept in a static field that
 * every operation uses. Query, update and delete accept both the collection URI and a users/<id>
 * URI, narrowing to one row through rowSelection and rowArgs. Each write notifies observers of the
 * URI it touched.
 */
package com.fenvilix.framework.imei;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;

public class ImeiContentProvider extends ContentProvider {

    //Database declarations
    private String logTag = "FetchImeiDeviceAdminReceiver";
    /**
     * Being static and public, this holds whichever database the most recently created provider
     * instance opened, and it is null until onCreate runs.
     */
    public static SQLiteDatabase db;
    public static final String id = "id";
    public static final String name = "name";
    static final int users = 1;
    static String contentUriText;
    static String authority ="com.fenvilix.framework.imei.ImeiContentProvider";

    private static HashMap<String, String> projectionMap;
    public static Uri CONTENT_URI = Uri.parse(contentUriText = "content://" + authority + "/users");

    static final UriMatcher uriMatcher;
    static{
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Both patterns map to the same code 1, so every switch below treats list and single-row
        // URIs alike. The single-row case is told apart only by its path segment count.
        uriMatcher.addURI(authority, "users", 1);
        uriMatcher.addURI(authority, "users/*", 1);
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case users:
                count = db.delete("Employees", rowSelection(uri, selection), rowArgs(uri, selectionArgs));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    // A single-row URI (users/<id>) limits the selection to that row; its id is the first argument.
    private static String rowSelection(Uri uri, String selection) {
        // A bare "users" URI has one segment, so the caller's selection and arguments pass through
        // unchanged.
        if (uri.getPathSegments().size() < 2) return selection;
        // The parentheses keep an OR in the caller's selection from widening the match beyond the
        // id row.
        return (selection == null || selection.isEmpty()) ? id + " = ?" : id + " = ? AND (" + selection + ")";
    }

    private static String[] rowArgs(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) return selectionArgs;
        // For example, users/7 with selection "name = ?" and args {"a"} becomes "id = ? AND (name
        // = ?)" with args {"7", "a"}. A null selection becomes just "id = ?" with args {"7"}.
        String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
        args[0] = uri.getLastPathSegment();
        if (selectionArgs != null) System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case users:
                return "vnd.android.cursor.item/users";

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowID = db.insert("Employees", "", values);
        // SQLite returns -1 when an insert fails, so any non-positive row id is reported as an
        // exception rather than as a URI.
        if (rowID > 0) {
            Log.d(logTag, "insert db"+db);
            // The returned URI is CONTENT_URI with the new row id appended, for example
            // .../users/12, a form the single-row handling above accepts.
            Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        throw new SQLiteException("Failed to add a record into " + uri);
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        EmployeeDatabaseHelper dbHelper = new EmployeeDatabaseHelper(context);
        // On first use, getWritableDatabase creates the table through the helper's onCreate.
        db = dbHelper.getWritableDatabase();
        return (db == null)? false:true;
    }

    private static class EmployeeDatabaseHelper extends SQLiteOpenHelper{
        EmployeeDatabaseHelper(Context context){
            super(context, "EmpDB", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            String sqlCode = " CREATE TABLE Employees (id INTEGER PRIMARY KEY AUTOINCREMENT,  name TEXT NOT NULL);";
            sqLiteDatabase.execSQL(sqlCode);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Any version change drops the table and recreates it empty, so stored rows are lost.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Employees");
            onCreate(sqLiteDatabase);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("Employees");

        switch (uriMatcher.match(uri)) {
            case users:
                qb.setProjectionMap(projectionMap);
                Log.d(logTag, "matched "+projectionMap);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Cursor c = qb.query(db,	projection,	rowSelection(uri, selection), rowArgs(uri, selectionArgs), null, null, sortOrder);
        Log.d(logTag, "query db"+db);
        // This lets observers of the cursor be told when notifyChange is called for this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        int count = 0;
        switch (uriMatcher.match(uri)){
            case users:
                count = db.update("Employees",values, rowSelection(uri, selection), rowArgs(uri, selectionArgs));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri );
        }
        // Observers are notified even when no row was updated.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
