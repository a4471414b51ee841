/*
 * Stores CustomerSupportFaq objects in a SQLite table through Room, serving both the String-keyed
 * cache contract and lookup by language. A single insert adapter writes all seven columns in a
 * fixed order, and the three read paths rebuild objects from those columns in the same order, so a
 * column added to one side must be added to the other. The wasHelpfulStatus value crosses the
 * table as a JSON string through one shared FaqJsonConverter. Every write runs in its own
 * transaction, and every read and write first asserts it is not inside a suspending transaction.
 */
package app.support.faq;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FaqDaoImpl extends FaqDao {
    /**
     * Shared by all reads and transactions; the insert adapter and both shared statements are tied
     * to it.
     */
    private final RoomDatabase __db;
    /**
     * Reused by put and putAll; the bind order below must match the column list in its INSERT
     * text.
     */
    private final EntityInsertionAdapter<CustomerSupportFaq> __insertAdapterOfCustomerSupportFaq;
    /**
     * One compiled DELETE reused across clear calls; each use is bracketed by acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;
    /**
     * Shared delete-by-id statement; remove rebinds its one argument on every call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Only wires up helpers; each SQL string is handed over later, when a helper asks for it
     * through createQuery.
     */
    public FaqDaoImpl(RoomDatabase db) {
        this.converter = new FaqJsonConverter();
        this.__db = db;
        this.__insertAdapterOfCustomerSupportFaq = new EntityInsertionAdapter<CustomerSupportFaq>(db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE removes any existing row that collides on a unique or primary
                // key before inserting, so writing an existing FAQ again overwrites it instead of
                // failing.
                return "INSERT OR REPLACE INTO `CustomerSupportFaq` (`id`,`question`,`answer`,`weight`,`language`,`expanded`,`wasHelpfulStatus`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CustomerSupportFaq value) {
                // Placeholders are 1-based in column-list order; id is a primitive long, so it
                // needs no null check.
                statement.bindLong(1, value.getId());
                // Each nullable field gets SQL NULL when absent, so it reads back as null rather
                // than an empty string or zero.
                if (value.getQuestion() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getQuestion());
                }
                if (value.getAnswer() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getAnswer());
                }
                // Example: weight 5 binds the integer 5, while a null weight binds NULL and is
                // read back as a null Long.
                if (value.getWeight() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getWeight());
                }
                if (value.getLanguage() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getLanguage());
                }
                // SQLite has no boolean type, so true is stored as 1 and false as 0.
                final int expandedTmp = value.getExpanded() ? 1 : 0;
                statement.bindLong(6, expandedTmp);
                // The converter returns null for a null status, which the branch below stores as
                // NULL.
                final String tmp = converter.toJson(value.getWasHelpfulStatus());
                if (tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, tmp);
                }
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Deletes every row; the lowercase name refers to the same table as
                // `CustomerSupportFaq`, since SQLite table names are case-insensitive.
                final String query = "DELETE FROM customersupportfaq";
                return query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM customersupportfaq WHERE id = ?";
                return query;
            }
        };
    }

    /**
     * Used by the insert adapter and all three readers; it is set first in the constructor.
     */
    private final FaqJsonConverter converter;

    /**
     * Reports no dependency classes; Collections.emptyList is immutable.
     */
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }

    @Override
    public List<CustomerSupportFaq> getAll() {
        final String _sql = "SELECT * FROM customersupportfaq";
        // Takes a pooled query object sized for zero arguments; the finally block must release it
        // back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room's guard against running this blocking read inside a suspending transaction; it
        // throws instead of proceeding.
        __db.assertNotSuspendingTransaction();
        // false requests no in-memory copy of the cursor and null supplies no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once, before the loop; a missing column throws
            // instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
            final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
            final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "expanded");
            final int _cursorIndexOfWasHelpfulStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "wasHelpfulStatus");
            // Capacity is preset to the row count; an empty table yields an empty list, never
            // null.
            final List<CustomerSupportFaq> _result = new ArrayList<CustomerSupportFaq>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CustomerSupportFaq _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpQuestion;
                // Nullable columns are tested with isNull first, so a NULL becomes a Java null
                // instead of whatever the getter would return for it.
                if (_cursor.isNull(_cursorIndexOfQuestion)) {
                    _tmpQuestion = null;
                } else {
                    _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
                }
                final String _tmpAnswer;
                if (_cursor.isNull(_cursorIndexOfAnswer)) {
                    _tmpAnswer = null;
                } else {
                    _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
                }
                final Long _tmpWeight;
                if (_cursor.isNull(_cursorIndexOfWeight)) {
                    _tmpWeight = null;
                } else {
                    _tmpWeight = _cursor.getLong(_cursorIndexOfWeight);
                }
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                final boolean _tmpExpanded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfExpanded);
                // Any nonzero value reads as true: stored 1 gives true and 0 gives false, matching
                // what bind writes.
                _tmpExpanded = _tmp != 0;
                final CustomerSupportFaq.WasHelpfulStatus _tmpWasHelpfulStatus;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfWasHelpfulStatus)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfWasHelpfulStatus);
                }
                // A NULL column reaches fromJson as null and gives a null status; malformed JSON
                // makes Gson throw out of this loop.
                _tmpWasHelpfulStatus = converter.fromJson(_tmp_1);
                // Constructor arguments follow the same order as the columns: id, question,
                // answer, weight, language, expanded, wasHelpfulStatus.
                _item = new CustomerSupportFaq(_tmpId,_tmpQuestion,_tmpAnswer,_tmpWeight,_tmpLanguage,_tmpExpanded,_tmpWasHelpfulStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is always closed and the pooled query
            // released.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired after the guard, so a failed assertion never leaves it
        // checked out.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // change back.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Returned for reuse in the finally block, whether or not the delete succeeded.
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public void putAll(final List<? extends CustomerSupportFaq> value) {
        __db.assertNotSuspendingTransaction();
        // The whole list is written in one transaction, so a failure on any element rolls back
        // every element; an empty list commits nothing.
        __db.beginTransaction();
        try {
            // Elements are inserted in list order, so if two share a key, the later one is the row
            // left stored.
            __insertAdapterOfCustomerSupportFaq.insert(value);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<CustomerSupportFaq> findByLanguage(final String language) {
        // Exact match on language; a null language binds NULL, and because NULL = NULL is not true
        // in SQL, that call returns an empty list rather than rows without a language.
        final String _sql = "SELECT * FROM customersupportfaq WHERE language = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
            final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
            final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "expanded");
            final int _cursorIndexOfWasHelpfulStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "wasHelpfulStatus");
            final List<CustomerSupportFaq> _result = new ArrayList<CustomerSupportFaq>(_cursor.getCount());
            // Every matching row is mapped; with no ORDER BY in the query, the list order is
            // whatever SQLite returns.
            while (_cursor.moveToNext()) {
                final CustomerSupportFaq _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpQuestion;
                if (_cursor.isNull(_cursorIndexOfQuestion)) {
                    _tmpQuestion = null;
                } else {
                    _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
                }
                final String _tmpAnswer;
                if (_cursor.isNull(_cursorIndexOfAnswer)) {
                    _tmpAnswer = null;
                } else {
                    _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
                }
                final Long _tmpWeight;
                if (_cursor.isNull(_cursorIndexOfWeight)) {
                    _tmpWeight = null;
                } else {
                    _tmpWeight = _cursor.getLong(_cursorIndexOfWeight);
                }
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                final boolean _tmpExpanded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfExpanded);
                _tmpExpanded = _tmp != 0;
                final CustomerSupportFaq.WasHelpfulStatus _tmpWasHelpfulStatus;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfWasHelpfulStatus)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfWasHelpfulStatus);
                }
                _tmpWasHelpfulStatus = converter.fromJson(_tmp_1);
                _item = new CustomerSupportFaq(_tmpId,_tmpQuestion,_tmpAnswer,_tmpWeight,_tmpLanguage,_tmpExpanded,_tmpWasHelpfulStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void put(final CustomerSupportFaq value) {
        __db.assertNotSuspendingTransaction();
        // One insert in its own transaction; if bind or insert throws, nothing is committed.
        __db.beginTransaction();
        try {
            __insertAdapterOfCustomerSupportFaq.insert(value);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public CustomerSupportFaq get(final String id) {
        // A null id binds NULL, which matches no row, so the method then returns null.
        final String _sql = "SELECT * FROM customersupportfaq WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
            final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
            final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "expanded");
            final int _cursorIndexOfWasHelpfulStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "wasHelpfulStatus");
            final CustomerSupportFaq _result;
            // Only the first row is mapped; when nothing matches, moveToFirst returns false and
            // the result is null.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpQuestion;
                if (_cursor.isNull(_cursorIndexOfQuestion)) {
                    _tmpQuestion = null;
                } else {
                    _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
                }
                final String _tmpAnswer;
                if (_cursor.isNull(_cursorIndexOfAnswer)) {
                    _tmpAnswer = null;
                } else {
                    _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
                }
                final Long _tmpWeight;
                if (_cursor.isNull(_cursorIndexOfWeight)) {
                    _tmpWeight = null;
                } else {
                    _tmpWeight = _cursor.getLong(_cursorIndexOfWeight);
                }
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                final boolean _tmpExpanded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfExpanded);
                _tmpExpanded = _tmp != 0;
                final CustomerSupportFaq.WasHelpfulStatus _tmpWasHelpfulStatus;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfWasHelpfulStatus)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfWasHelpfulStatus);
                }
                _tmpWasHelpfulStatus = converter.fromJson(_tmp_1);
                _result = new CustomerSupportFaq(_tmpId,_tmpQuestion,_tmpAnswer,_tmpWeight,_tmpLanguage,_tmpExpanded,_tmpWasHelpfulStatus);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void remove(final String id) {
        __db.assertNotSuspendingTransaction();
        // Acquired before binding because the shared statement holds the argument; it is rebound
        // on each call, so an earlier id never carries over.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        // Deleting an id with no row changes nothing and raises no error; the transaction still
        // commits.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally so the shared statement returns for reuse even when the delete
            // or commit throws.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }
}
