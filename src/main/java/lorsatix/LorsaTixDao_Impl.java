package lorsatix;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores LorsaTixEntity rows keyed by the number; the data, calls and SMS previews are kept as JSON
 * text in their columns (the LorsaTixEntity table LorsaTixDatabase_Impl creates).
 */
public final class LorsaTixDao_Impl extends LorsaTixDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<LorsaTixEntity> insertionAdapter;
    private final SharedSQLiteStatement removeStatement;
    private final SharedSQLiteStatement clearStatement;
    private final Gson gson = new Gson();

    public LorsaTixDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<LorsaTixEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `LorsaTixEntity` (`msisdn`,`data`,`calls`,`sms`,`lastUpdateTime`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LorsaTixEntity entity) {
                statement.bindString(1, entity.getMsisdn());
                bindJson(statement, 2, entity.getData());
                bindJson(statement, 3, entity.getCalls());
                bindJson(statement, 4, entity.getSms());
                statement.bindLong(5, entity.getLastUpdateTime());
            }
        };
        this.removeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `LorsaTixEntity` WHERE `msisdn` = ?";
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `LorsaTixEntity`";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    private void bindJson(SupportSQLiteStatement statement, int index, LorsaTixEntity.UsageSummary value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, gson.toJson(value));
        }
    }

    private LorsaTixEntity.UsageSummary readJson(Cursor cursor, int column) {
        return cursor.isNull(column) ? null : gson.fromJson(cursor.getString(column), LorsaTixEntity.UsageSummary.class);
    }

    @Override
    public void put(LorsaTixEntity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void putAll(List<? extends LorsaTixEntity> entries) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(entries);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void remove(String msisdn) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = removeStatement.acquire();
        statement.bindString(1, msisdn);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            removeStatement.release(statement);
        }
    }

    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = clearStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearStatement.release(statement);
        }
    }

    @Override
    public LorsaTixEntity get(String msisdn) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `LorsaTixEntity` WHERE `msisdn` = ?", 1);
        query.bindString(1, msisdn);
        List<LorsaTixEntity> found = read(query);
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public List<LorsaTixEntity> getAll() {
        return read(RoomSQLiteQuery.acquire("SELECT * FROM `LorsaTixEntity`", 0));
    }

    private List<LorsaTixEntity> read(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int msisdn = CursorUtil.getColumnIndexOrThrow(cursor, "msisdn");
            int data = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            int calls = CursorUtil.getColumnIndexOrThrow(cursor, "calls");
            int sms = CursorUtil.getColumnIndexOrThrow(cursor, "sms");
            int lastUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
            List<LorsaTixEntity> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                rows.add(new LorsaTixEntity(cursor.getString(msisdn), readJson(cursor, data), readJson(cursor, calls),
                        readJson(cursor, sms), cursor.getLong(lastUpdateTime)));
            }
            return rows;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
