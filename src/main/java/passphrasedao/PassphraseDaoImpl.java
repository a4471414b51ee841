package passphrasedao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import repository.PassphraseData;

/**
 * Room-backed Passphrase table (as PassphraseDatabase_Impl creates it): put replaces the account's
 * row, get reads it or null, remove and clear delete.
 */
public final class PassphraseDaoImpl extends PassphraseDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<PassphraseData> insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteByAccountStatement;

    public PassphraseDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<PassphraseData>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Passphrase` (`billingAccount`,`passphrase`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PassphraseData value) {
                statement.bindString(1, value.getBillingAccount());
                statement.bindString(2, value.getPassphrase());
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Passphrase";
            }
        };
        deleteByAccountStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Passphrase WHERE billingAccount = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void put(PassphraseData value) {
        putAll(Collections.singletonList(value));
    }

    @Override
    public void putAll(List<? extends PassphraseData> values) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<PassphraseData> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM Passphrase", 0));
    }

    @Override
    public PassphraseData get(String billingAccount) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Passphrase WHERE billingAccount = ?", 1);
        query.bindString(1, billingAccount);
        List<PassphraseData> found = query(query);
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public void remove(String billingAccount) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteByAccountStatement.acquire();
        statement.bindString(1, billingAccount);
        execute(statement, deleteByAccountStatement);
    }

    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        execute(deleteAllStatement.acquire(), deleteAllStatement);
    }

    private void execute(SupportSQLiteStatement statement, SharedSQLiteStatement shared) {
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            shared.release(statement);
        }
    }

    private List<PassphraseData> query(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int accountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "billingAccount");
            int passphraseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "passphrase");
            List<PassphraseData> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new PassphraseData(cursor.getString(accountIndex), cursor.getString(passphraseIndex)));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
