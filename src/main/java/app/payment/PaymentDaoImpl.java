package app.payment;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room-backed store of the pending payment (the Payment table PaymentDatabase_Impl creates): put
 * writes the row, get returns it or null, clear empties the table.
 */
public final class PaymentDaoImpl extends PaymentDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<Payment> insertionAdapter;
    private final SharedSQLiteStatement clearStatement;

    public PaymentDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<Payment>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Payment` (`id`,`hash`,`amount`,`invoiceDocumentId`,`paymentTimestamp`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Payment payment) {
                statement.bindLong(1, payment.getId());
                statement.bindString(2, payment.getHash());
                statement.bindDouble(3, payment.getAmount());
                if (payment.getInvoiceDocumentId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, payment.getInvoiceDocumentId());
                }
                statement.bindLong(5, payment.getPaymentTimestamp());
            }
        };
        clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Payment";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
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
    public void put(Payment payment) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(payment);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Payment get() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Payment", 0);
        database.assertNotSuspendingTransaction();
        Payment payment = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int hashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hash");
            int amountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
            int documentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "invoiceDocumentId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paymentTimestamp");
            if (cursor.moveToFirst()) {
                payment = new Payment(cursor.getInt(idIndex), cursor.getString(hashIndex),
                        cursor.getFloat(amountIndex),
                        cursor.isNull(documentIndex) ? null : cursor.getString(documentIndex),
                        cursor.getLong(timestampIndex));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return payment;
    }
}
