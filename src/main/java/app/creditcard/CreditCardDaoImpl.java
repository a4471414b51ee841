/*
 * Stores one CreditCardsEntity in a Room-managed SQLite table and keeps its card list as JSON
 * text, which a shared CreditCardListConverter produces and parses. put writes through an INSERT
 * OR REPLACE adapter, get maps the first row of the table back into an entity, and clear empties
 * the table. Each write and delete runs in its own transaction, which commits only after the
 * statement has succeeded.
 */
package app.creditcard;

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

final public class CreditCardDaoImpl extends CreditCardDaoBase {
    final private RoomDatabase database;
    final private EntityInsertionAdapter<CreditCardsEntity> insertionAdapter;
    /**
     * Used by both bind and get, so stored JSON is always parsed by the same rules that wrote it.
     */
    final private CreditCardListConverter converter;
    final private SharedSQLiteStatement clearStatement;

    public CreditCardDaoImpl(RoomDatabase database) {
        this.converter = new CreditCardListConverter();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CreditCardsEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE turns an insert that hits a unique or primary key conflict into an
                // overwrite of that row, so repeated put calls update instead of failing.
                return "INSERT OR REPLACE INTO `CreditCardsEntity` (`id`,`creditCards`) VALUES (?,?)";
            }
            
            @Override
            public void bind(SupportSQLiteStatement statement, CreditCardsEntity entity) {
                statement.bindLong(1, entity.getId());
                String creditCardsJson = CreditCardDaoImpl.this.converter.toJson(entity.getCreditCards());
                // A null card list is stored as NULL and comes back from get as null; an empty
                // list is stored as [] and comes back empty, so null and empty stay distinct.
                if(creditCardsJson == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, creditCardsJson);
                }
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM creditcardsentity";
            }
        };
    }

    /**
     * Declares no converter classes; the list column is converted by hand in bind and get.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void clear() {
        this.database.assertNotSuspendingTransaction();

        SupportSQLiteStatement statement = this.clearStatement.acquire();
        // The delete commits only if executeUpdateDelete returns; if it throws, endTransaction
        // rolls back and the finally block still releases the shared statement.
        this.database.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearStatement.release(statement);
        }
    }

    @Override
    public void put(CreditCardsEntity entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public CreditCardsEntity get() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM creditcardsentity", 0);
        this.database.assertNotSuspendingTransaction();
        CreditCardsEntity entity = null;
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        
        try {
            // Lookup by name throws if a column is absent, before any row is read, and the cursor
            // is still closed in finally.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int creditCardsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "creditCards");

            if(cursor.moveToFirst()) {
                int id = cursor.getInt(idColumn);
                String memberInJsonArray;
                if(cursor.isNull(creditCardsColumn)) {
                    memberInJsonArray = null;
                } else {
                    memberInJsonArray = cursor.getString(creditCardsColumn);
                }
                ArrayList<CreditCardsEntity.CreditCard> creditCards = this.converter.fromJson(memberInJsonArray);
                entity = new CreditCardsEntity(id, creditCards);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return entity;
    }
}
