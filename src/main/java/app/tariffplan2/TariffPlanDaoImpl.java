/*
 * Persists tariff plans in a Room-managed SQLite table and serves them through the string-keyed
 * KeyValueCache contract, with the msisdn column as the key. Writes go through one insertion
 * adapter, whose bind maps each entity field to one of fifteen positional parameters. getAll and
 * get rebuild entities from a cursor by column name. Both paths share one TariffPlanListConverter,
 * which turns the four provided-item lists into JSON text and back. Every write and delete runs
 * inside its own transaction that commits only after the statement succeeds, and each cursor and
 * each pooled query or statement is released in a finally block.
 */
package app.tariffplan2;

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

final public class TariffPlanDaoImpl extends TariffPlanDaoBase {
    /**
     * Handle used for transactions, cursor queries and the suspending-transaction check that each
     * method makes before it reaches the table.
     */
    final private RoomDatabase database;
    /**
     * Owns the INSERT OR REPLACE statement and its binding; both put and putAll write through it.
     */
    final private EntityInsertionAdapter<TariffPlanEntity> insertionAdapter;
    /**
     * Has no fields and is shared by the adapter's bind and by both read paths, so a list written
     * by one side is parsed by the same rules on the other.
     */
    final private TariffPlanListConverter converter;
    /**
     * Reusable DELETE statements: a caller acquires one, runs it and must release it afterwards so
     * the shared instance can be handed out again.
     */
    final private SharedSQLiteStatement clearStatement;
    final private SharedSQLiteStatement deleteByMsisdnStatement;

    public TariffPlanDaoImpl(RoomDatabase database) {
        // The converter is assigned before the adapter is created; bind reaches it through
        // TariffPlanDaoImpl.this when an insert runs.
        this.converter = new TariffPlanListConverter();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<TariffPlanEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that collides with an existing row on a unique or
                // primary key constraint delete that row and write the new one, so put also serves
                // as an update. The fifteen placeholders map one to one, in order, onto the
                // columns listed here.
                return "INSERT OR REPLACE INTO `TariffPlanEntity` (`id`,`msisdn`,`name`,`fullPrice`,`priceWithDiscount`,`discount`,`current`,`suggested`,`discountValidTill`,`validTill`,`providedCalls`,`providedMessages`,`providedData`,`providedSpeeds`,`lastUpdateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TariffPlanEntity entity) {
                // Each nullable field is bound as SQL NULL when absent, so the readers' isNull
                // checks restore null instead of a default such as 0 or an empty string.
                if(entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }

                if(entity.getMsisdn() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getMsisdn());
                }

                if(entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }

                if(entity.getFullPrice() == null) {
                    statement.bindNull(4);
                } else {
                    // The price is narrowed with floatValue before being bound as a double, so at
                    // most float precision is stored; the readers use getFloat, which returns that
                    // same float value.
                    statement.bindDouble(4, entity.getFullPrice().floatValue());
                }

                if(entity.getPriceWithDiscount() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindDouble(5, entity.getPriceWithDiscount().floatValue());
                }

                if(entity.getDiscount() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, entity.getDiscount().floatValue());
                }

                // SQLite has no boolean type, so the flags are stored as 1 for true and 0 for
                // false.
                statement.bindLong(7, (long) (entity.isCurrent() ? 1 : 0));
                statement.bindLong(8, (long) (entity.isSuggested() ? 1 : 0));

                if(entity.getDiscountValidTill() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getDiscountValidTill());
                }

                if(entity.getValidTill() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getValidTill());
                }

                // Each provided-item list becomes one JSON array string in its own column. A null
                // list gives a null string and is stored as NULL, while an empty list is stored as
                // [] and reads back as an empty list.
                String providedCallsJsonArray = TariffPlanDaoImpl.this.converter.toJson(entity.getProvidedCalls());
                if(providedCallsJsonArray == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, providedCallsJsonArray);
                }

                String providedMessagesJsonArray = TariffPlanDaoImpl.this.converter.toJson(entity.getProvidedMessages());
                if(providedMessagesJsonArray == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, providedMessagesJsonArray);
                }

                String providedDataJsonArray = TariffPlanDaoImpl.this.converter.toJson(entity.getProvidedData());
                if(providedDataJsonArray == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, providedDataJsonArray);
                }

                String providedSpeedsJsonArray = TariffPlanDaoImpl.this.converter.toJson(entity.getProvidedSpeeds());
                if(providedSpeedsJsonArray == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, providedSpeedsJsonArray);
                }

                // lastUpdateTime is a primitive long, so it is always bound and never NULL.
                statement.bindLong(15, entity.getLastUpdateTime());
            }
        };

        // Removes every row, with no condition; clear uses it.
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM tariffplanentity";
            }
        };

        // The single placeholder receives the msisdn that remove deletes.
        this.deleteByMsisdnStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM tariffplanentity WHERE msisdn = ?";
            }
        };
    }

    /**
     * Declares no converter classes; the list columns are converted by hand in bind and in the
     * read loops.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<TariffPlanEntity> getAll() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tariffplanentity", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);

        try {
            // Indexes are looked up by name, so the column order of SELECT * does not matter; a
            // missing column throws here, before any row is read, and the finally block still
            // closes the cursor.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int msisdnColumn =  CursorUtil.getColumnIndexOrThrow(cursor, "msisdn");
            int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int fullPriceColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fullPrice");
            int priceWithDiscountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "priceWithDiscount");
            int discountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "discount");
            int currentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "current");
            int suggestedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "suggested");
            int discountValidTillColumn = CursorUtil.getColumnIndexOrThrow(cursor, "discountValidTill");
            int validTillColumn = CursorUtil.getColumnIndexOrThrow(cursor, "validTill");
            int providedCallsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "providedCalls");
            int providedMessagesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "providedMessages");
            int providedDataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "providedData");
            int providedSpeedsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "providedSpeeds");
            int lastUpdateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");

            // Sized from the row count so the list does not have to grow while the loop adds one
            // entity per row; norsaVel ends with cursor.getCount() elements.
            List<TariffPlanEntity> norsaVel = new ArrayList<>(cursor.getCount());

            // moveToNext, starting before the first row, visits each row once and returns false
            // after the last, so an empty result skips the loop.
            while(cursor.moveToNext()) {
                Long id;
                // isNull is checked first because the typed getters return primitives and cannot
                // report NULL; without the check a missing id would turn into a number.
                if(cursor.isNull(idColumn)) {
                    id = null;
                } else {
                    id = Long.valueOf(cursor.getLong(idColumn));
                }

                String msisdn;
                if(cursor.isNull(msisdnColumn)) {
                    msisdn = null;
                } else {
                    msisdn = cursor.getString(msisdnColumn);
                }

                String name;
                if(cursor.isNull(nameColumn)) {
                    name = null;
                } else {
                    name = cursor.getString(nameColumn);
                }

                Float fullPrice;
                if(cursor.isNull(fullPriceColumn)) {
                    fullPrice = null;
                } else {
                    fullPrice = Float.valueOf(cursor.getFloat(fullPriceColumn));
                }

                Float priceWithDiscount;
                if(cursor.isNull(priceWithDiscountColumn)) {
                    priceWithDiscount = null;
                } else {
                    priceWithDiscount = Float.valueOf(cursor.getFloat(priceWithDiscountColumn));
                }

                Float discount;
                if(cursor.isNull(discountColumn)) {
                    discount = null;
                } else {
                    discount = Float.valueOf(cursor.getFloat(discountColumn));
                }

                // Reverses the 1/0 encoding from bind: any non-zero value reads as true, and 0
                // reads as false.
                boolean current = (cursor.getInt(currentColumn) != 0);
                boolean suggested = (cursor.getInt(suggestedColumn) != 0);

                String discountValidTill;
                if(cursor.isNull(discountValidTillColumn)) {
                    discountValidTill = null;
                } else {
                    discountValidTill = cursor.getString(discountValidTillColumn);
                }

                String validTill;
                if(cursor.isNull(validTillColumn)) {
                    validTill = null;
                } else {
                    validTill = cursor.getString(validTillColumn);
                }

                String providedCallsJsonArray;
                if(cursor.isNull(providedCallsColumn)) {
                    providedCallsJsonArray = null;
                } else {
                    providedCallsJsonArray = cursor.getString(providedCallsColumn);
                }
                // A NULL column reaches fromJson as null and comes back as a null list; otherwise
                // the JSON array text is parsed into ProvidedItem objects.
                ArrayList<TariffPlanEntity.ProvidedItem> providedCalls = this.converter.fromJson(providedCallsJsonArray);


                String providedMessages;
                if(cursor.isNull(providedMessagesColumn)) {
                    providedMessages = null;
                } else {
                    providedMessages = cursor.getString(providedMessagesColumn);
                }
                ArrayList<TariffPlanEntity.ProvidedItem> providedMessagesArrayList = this.converter.fromJson(providedMessages);


                String providedDataJsonArray;
                if(cursor.isNull(providedDataColumn)) {
                    providedDataJsonArray = null;
                } else {
                    providedDataJsonArray = cursor.getString(providedDataColumn);
                }
                ArrayList<TariffPlanEntity.ProvidedItem> providedDataArrayList = this.converter.fromJson(providedDataJsonArray);

                String providedSpeedsJsonArray;
                if(cursor.isNull(providedSpeedsColumn)) {
                    providedSpeedsJsonArray = null;
                } else {
                    providedSpeedsJsonArray = cursor.getString(providedSpeedsColumn);
                }
                ArrayList<TariffPlanEntity.ProvidedItem> providedSpeedsArrayList = this.converter.fromJson(providedSpeedsJsonArray);

                // Read without an isNull check because bind always writes a value for this column.
                long lastUpdateTime = cursor.getLong(lastUpdateTimeColumn);

                norsaVel.add(
                        new TariffPlanEntity(
                                id,
                                msisdn,
                                name,
                                fullPrice,
                                priceWithDiscount,
                                discount,
                                current,
                                suggested,
                                discountValidTill,
                                validTill,
                                providedCalls,
                                providedMessagesArrayList,
                                providedDataArrayList,
                                providedSpeedsArrayList,
                                lastUpdateTime
                        )
                );
            }
            // Returned from inside try; the finally block still closes the cursor and releases the
            // query before the caller gets the list.
            return norsaVel;
        } finally {
            cursor.close();
            // release hands the RoomSQLiteQuery back to Room's shared pool, so the query must not
            // be touched after this.
            query.release();
        }
    }

    @Override  // app.cache2.KeyValueCache
    public void clear() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.clearStatement.acquire();
        this.database.beginTransaction();

        try {
            statement.executeUpdateDelete();
            // Marked successful only after the delete has run; if executeUpdateDelete throws,
            // endTransaction rolls the deletion back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearStatement.release(statement);
        }
    }

    @Override  // app.cache2.KeyValueCache
    public void putAll(List<? extends TariffPlanEntity> values) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(values);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void put(TariffPlanEntity value) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(value);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override  // app.cache2.KeyValueCache
    public TariffPlanEntity get(String key) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tariffplanentity WHERE msisdn = ?", 1);

        // A null key is bound as NULL, and because msisdn = NULL is never true in SQL, get(null)
        // always returns null, even when rows with a NULL msisdn exist.
        if(key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);

        TariffPlanEntity tariffPlan = null;

        try {
            // Same name-based lookup as in getAll, so a missing column throws before any row is
            // mapped.
            final int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int msisdnColumn = CursorUtil.getColumnIndexOrThrow(cursor, "msisdn");
            final int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int fullPriceColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fullPrice");
            final int priceWithDiscountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "priceWithDiscount");
            final int discountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "discount");
            final int currentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "current");
            final int suggestedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "suggested");
            final int discountValidTillColumn = CursorUtil.getColumnIndexOrThrow(cursor, "discountValidTill");
            final int validTillColumn = CursorUtil.getColumnIndexOrThrow(cursor, "validTill");
            final int providedCallsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "providedCalls");
            final int providedMessagesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "providedMessages");
            final int providedDataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "providedData");
            final int providedSpeedsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "providedSpeeds");
            final int lastUpdateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");

            // moveToFirst returns false on an empty result, which leaves tariffPlan null; only the
            // first row is mapped, and any further matching rows are ignored.
            if(cursor.moveToFirst()) {
                Long id;
                if(cursor.isNull(idColumn)) {
                    id = null;
                } else {
                    id = Long.valueOf(cursor.getLong(idColumn));
                }

                String msisdn;
                if(cursor.isNull(msisdnColumn)) {
                    msisdn = null;
                } else {
                    msisdn = cursor.getString(msisdnColumn);
                }

                String name;
                if(cursor.isNull(nameColumn)) {
                    name = null;
                } else {
                    name = cursor.getString(nameColumn);
                }

                Float fullPrice;
                if(cursor.isNull(fullPriceColumn)) {
                    fullPrice = null;
                } else {
                    fullPrice = Float.valueOf(cursor.getFloat(fullPriceColumn));
                }

                Float priceWithDiscount;
                if(cursor.isNull(priceWithDiscountColumn)) {
                    priceWithDiscount = null;
                } else {
                    priceWithDiscount = Float.valueOf(cursor.getFloat(priceWithDiscountColumn));
                }

                Float discount;
                if(cursor.isNull(discountColumn)) {
                    discount = null;
                } else {
                    discount = Float.valueOf(cursor.getFloat(discountColumn));
                }

                // Same 1/0 decoding as getAll: any non-zero value is true.
                final boolean current = cursor.getInt(currentColumn) != 0;
                final boolean suggested = cursor.getInt(suggestedColumn) != 0;

                String discountValidTill;
                if( cursor.isNull(discountValidTillColumn)) {
                    discountValidTill = null;
                } else {
                    discountValidTill = cursor.getString(discountValidTillColumn);
                }

                String validTill;
                if(cursor.isNull(validTillColumn)) {
                    validTill = null;
                } else {
                    validTill = cursor.getString(validTillColumn);
                }

                String providedCallsJsonArray;
                if(cursor.isNull(providedCallsColumn)) {
                    providedCallsJsonArray = null;
                } else {
                    providedCallsJsonArray = cursor.getString(providedCallsColumn);
                }
                ArrayList<TariffPlanEntity.ProvidedItem> providedCalls = this.converter.fromJson(providedCallsJsonArray);


                String providedMessagesJsonArray;
                if(cursor.isNull(providedMessagesColumn)) {
                    providedMessagesJsonArray = null;
                } else {
                    providedMessagesJsonArray = cursor.getString(providedMessagesColumn);
                }

                ArrayList<TariffPlanEntity.ProvidedItem> providedMessages = this.converter.fromJson(providedMessagesJsonArray);

                String providedDataJsonArray;
                if(cursor.isNull(providedDataColumn)) {
                    providedDataJsonArray = null;
                } else {
                    providedDataJsonArray = cursor.getString(providedDataColumn);
                }
                ArrayList<TariffPlanEntity.ProvidedItem> providedData = this.converter.fromJson(providedDataJsonArray);

                String providedSpeedsJsonArray;
                if(cursor.isNull(providedSpeedsColumn)) {
                    providedSpeedsJsonArray = null;
                } else {
                    providedSpeedsJsonArray = cursor.getString(providedSpeedsColumn);
                }

                ArrayList<TariffPlanEntity.ProvidedItem> providedSpeeds = this.converter.fromJson(providedSpeedsJsonArray);

                long lastUpdateTime = cursor.getLong(lastUpdateTimeColumn);

                // The field mapping mirrors getAll step for step; a change to how one column is
                // handled has to be made in both readers and in bind to keep round trips
                // consistent.
                tariffPlan = new TariffPlanEntity(
                        id,
                        msisdn,
                        name,
                        fullPrice,
                        priceWithDiscount,
                        discount,
                        current,
                        suggested,
                        discountValidTill,
                        validTill,
                        providedCalls,
                        providedMessages,
                        providedData,
                        providedSpeeds,
                        lastUpdateTime
                );
            }
        } finally {
            cursor.close();
            query.release();
        }
        // Null when no row matched; the cursor and query have already been released by this point.
        return tariffPlan;
    }

    @Override  // app.cache2.KeyValueCache
    public void remove(String key) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteByMsisdnStatement.acquire();

        if(key == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, key);
        }
        // The key is bound before the transaction opens; the statement is released in finally
        // whether or not the delete succeeds.
        this.database.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByMsisdnStatement.release(statement);
        }

    }
}
