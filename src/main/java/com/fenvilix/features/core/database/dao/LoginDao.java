/*
 * Stores sign-in records (email, key, secret, expiry and a signed-in flag) in one table of the
 * core database, and maps rows to and from Login objects. Writes run under the inherited lock
 * against the writable database, while the two lookups read without the lock. Dates are written
 * and parsed with the inherited sdf formatter, so stored text has to match its pattern. Failures
 * inside each try block are caught: writers return -1 or false, and readers return null.
 */
package com.fenvilix.features.core.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.fenvilix.common.utils.EmailUtils;
import com.fenvilix.features.core.database.Schema;
import com.fenvilix.features.core.database.model.Login;
import com.fenvilix.framework.database.base.BaseDao;

import java.util.Date;

/**
 * DAO for managing stored logins.
 *
 */
public class LoginDao extends BaseDao {

    // ------------------------------------------------------------------------
    // Attributes
    // ------------------------------------------------------------------------
    public static final String TABLE_NAME = "LOGIN_TABLE";

    // Attributes
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_EMAIL = "EMAIL";
    public static final String COLUMN_KEY = "KEY";
    public static final String COLUMN_SECRET = "SECRET";
    public static final String COLUMN_EXPIRY = "EXPIRY";
    public static final String COLUMN_SIGNED_IN = "SIGNED_IN";
    public static final String COLUMN_CREATED = "CREATED";

    /**
     * SQLite assigns ID on insert, and CREATED falls back to the insert time when insert leaves it
     * out. IF NOT EXISTS lets this statement run against an existing table without error.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_EMAIL + " text null,"
            + COLUMN_KEY + " text null,"
            + COLUMN_SECRET + " text null,"
            + COLUMN_EXPIRY + " datetime null,"
            + COLUMN_SIGNED_IN + " tinyint,"
            + COLUMN_CREATED + " datetime DEFAULT CURRENT_TIMESTAMP" + ");";

    /**
     * There is no WHERE clause, so this clears the flag on every row at once.
     */
    private static final String UPDATE_SIGNED_IN = "update " + TABLE_NAME + " set " + COLUMN_SIGNED_IN + " = 0";
    /**
     * Placeholders bind in this order: 1 email, 2 key, 3 secret, 4 signed-in, 5 expiry, 6 id.
     * CREATED is left untouched by updates.
     */
    private static final String UPDATE_STATEMENT = "update " + TABLE_NAME + " set "
            + COLUMN_EMAIL + "=?,"
            + COLUMN_KEY + "=?,"
            + COLUMN_SECRET + "=?,"
            + COLUMN_SIGNED_IN + "=?,"
            + COLUMN_EXPIRY + "=? "
            + " where " + COLUMN_ID + "=?";

    // ------------------------------------------------------------------------
    // Constructors and Helpers
    // ------------------------------------------------------------------------
    public LoginDao(Context context) {
        // Every instance goes through the Schema singleton, so all of them share one database
        // helper.
        super(context, Schema.getInstance(context), TABLE_NAME);
    }

    // ------------------------------------------------------------------------
    // Overrides
    // ------------------------------------------------------------------------
    @Override
    public void createTable(SQLiteDatabase db) {
        Log.d(Schema.LOG_NAME, "Creating " + TABLE_NAME + " table");
        db.execSQL(CREATE_TABLE);
    }

    /**
     * This method has no steps for any version pair, so the table keeps the layout defined in
     * CREATE_TABLE.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ------------------------------------------------------------------------
    // Class Specific
    // ------------------------------------------------------------------------
    /**
     * Insert the {@link Login} into the database, generating an id.
     *
     * @param login the login to insert.
     * @return the id.
     */
    public long insert(Login login) {
        synchronized (lock) {
            try {
                ContentValues values = new ContentValues();

                // An email that fails validation is left out rather than rejected. The row is
                // still inserted with EMAIL null, and getLogin can't find it by email.
                if(EmailUtils.isEmailValid(login.email)) {
                    values.put(LoginDao.COLUMN_EMAIL, login.email);
                }

                values.put(LoginDao.COLUMN_KEY, login.key);
                values.put(LoginDao.COLUMN_SECRET, login.secret);
                if(login.expiry != null) {
                    // Dates are written only when set. A missing expiry stays NULL, and a missing
                    // datetime lets CREATED default to the current timestamp.
                    values.put(LoginDao.COLUMN_EXPIRY, sdf.format(login.expiry));
                }
                values.put(LoginDao.COLUMN_SIGNED_IN, login.signedIn);
                if(login.datetime != null) {
                    values.put(LoginDao.COLUMN_CREATED, sdf.format(login.datetime));
                }
                // SQLite's insert reports -1 on failure, and that value is also stored into
                // login.id. If an exception is thrown instead, the method returns -1 but leaves
                // login.id unchanged.
                login.id = schema.getWritableDatabase().insert(TABLE_NAME, null, values);
                return login.id;
            } catch (Exception e) {
                return -1;
            }
        }
    }

    public boolean update(Login login) {
        synchronized (lock) {
            try {
                // sanity checking
                new Long(login.id + "");
                // The statement is compiled on each call and closed in the finally block, so it
                // never outlives the method.
                SQLiteStatement s = schema.getWritableDatabase().compileStatement(UPDATE_STATEMENT);
                try {
                    // bindString throws on a null argument, so a null email, key or secret ends in
                    // the catch and returns false. Unlike insert, this method does not validate
                    // the email.
                    s.bindString(1, login.email);
                    s.bindString(2, login.key);
                    s.bindString(3, login.secret);
                    s.bindLong(4, (login.signedIn ? 1 : 0));
                    if (login.expiry != null) {
                        s.bindString(5, sdf.format(login.expiry));
                    } else {
                        s.bindNull(5);
                    }
                    s.bindLong(6, login.id);

                    // This counts the changed rows. An id with no matching row gives 0, so the
                    // method returns false.
                    long result = s.executeUpdateDelete();
                    return (result > 0);
                } finally {
                    s.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public boolean delete(long id) {
        synchronized (lock) {
            try {
                // Because id is a long, the concatenated WHERE clause holds only a number. The
                // method returns true even when no row matched; only an exception gives false.
                schema.getWritableDatabase().delete(TABLE_NAME, COLUMN_ID + "=" + id, null);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public Login getSignedIn() {
        Cursor cur = null;
        Login login = null;
        try {
            // This query runs without the lock. If several rows have the flag set, the first row
            // the cursor returns is used. CREATED is selected but not copied into the result.
            cur = schema.getReadableDatabase().rawQuery("select " + COLUMN_ID + "," + COLUMN_EMAIL + "," + COLUMN_KEY + "," + COLUMN_SECRET + "," + COLUMN_EXPIRY + "," + COLUMN_SIGNED_IN + "," + COLUMN_CREATED + " from " + TABLE_NAME + " where " + COLUMN_SIGNED_IN + " = ?", new String[]{"1"});
            if (cur.moveToFirst()) {
                login = new Login();
                login.id = cur.getLong(0);
                login.email = cur.getString(1);
                login.key = cur.getString(2);
                login.secret = cur.getString(3);
                String sExpiry = cur.getString(4);
                if (!TextUtils.isEmpty(sExpiry)) {
                    // Stored text that sdf can't parse throws, which makes the whole lookup return
                    // null.
                    login.expiry = sdf.parse(sExpiry);
                }
                login.signedIn = (cur.getInt(5) == 1);
            }
        } catch (Exception e) {
            // A null here looks the same as having no signed-in row. The finally block still
            // closes the cursor.
            return null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return login;
    }

    public boolean clearSignedIn() {
        synchronized (lock) {
            try {
                // After this runs, getSignedIn returns null until a row is flagged again through
                // insert or update.
                schema.getWritableDatabase().execSQL(UPDATE_SIGNED_IN);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    public Login getLogin(String email) {
        // The email is checked before any cursor is opened, and an invalid one returns null
        // straight away. Since insert stores only valid emails, such a lookup could not match a
        // row anyway.
        if(!EmailUtils.isEmailValid(email)) {
            return null;
        }

        Cursor cur = null;
        Login login = null;
        try {
            // This is an exact match on the bound email. If several rows share the email, only the
            // first returned row is mapped.
            cur = schema.getReadableDatabase().rawQuery("select " + COLUMN_ID + "," + COLUMN_EMAIL + "," + COLUMN_KEY + "," + COLUMN_SECRET + "," + COLUMN_EXPIRY + "," + COLUMN_SIGNED_IN + "," + COLUMN_CREATED + " from " + TABLE_NAME + " where " + COLUMN_EMAIL + " = ?", new String[]{email});
            if (cur.moveToFirst()) {
                login = new Login();
                login.id = cur.getLong(0);
                login.email = cur.getString(1);
                login.key = cur.getString(2);
                login.secret = cur.getString(3);
                String sExpiry = cur.getString(4);
                if (!TextUtils.isEmpty(sExpiry)) {
                    login.expiry = sdf.parse(sExpiry);
                }
                login.signedIn = (cur.getInt(5) == 1);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return login;
    }
}
