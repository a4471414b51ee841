/*
 * Keeps TvServicesEntity rows in a Room table named tvservicesentity, with columns billingAccount,
 * lastUpdateTime and contracts. The contract list is stored as JSON text: ContractJsonConverter
 * writes it on insert and parses it back on read. Every write runs in its own transaction, through
 * the insertion adapter or a reusable compiled statement. Reads open a cursor, build entities row
 * by row, and close the cursor and release the query in finally.
 */
package app.tvservices;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ContractCacheDao extends ContractCache {
   /**
    * Reads use this converter, and so does the insertion adapter's bind, so one instance handles
    * both directions.
    */
   private final ContractJsonConverter converter = new ContractJsonConverter();
   private final RoomDatabase database;
   private final EntityInsertionAdapter<TvServicesEntity> insertionAdapter;
   private final SharedSQLiteStatement clearStatement;
   private final SharedSQLiteStatement deleteStatement;

   public ContractCacheDao(RoomDatabase database) {
      this.database = database;
      // Binds the three entity fields to the INSERT placeholders. OR REPLACE makes a row that
      // conflicts on a unique constraint replace the existing one instead of failing.
      this.insertionAdapter = new EntityInsertionAdapter<TvServicesEntity>(database) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `TvServicesEntity` (`billingAccount`,`lastUpdateTime`,`contracts`) VALUES (?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, TvServicesEntity entity) {
            // A null billing account is bound as SQL NULL rather than as text.
            if (entity.getBillingAccount() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getBillingAccount());
            }

            statement.bindLong(2, entity.getLastUpdateTime());
            String contractsJson = ContractCacheDao.getConverter(ContractCacheDao.this).toJson(entity.getContracts());
            // contractsJson is null only when the contract list is null, because toJson maps null
            // to null.
            if (contractsJson == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, contractsJson);
            }

         }
      };
      this.clearStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM tvservicesentity";
         }
      };
      // Its single placeholder is filled in remove() before each run.
      this.deleteStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM tvservicesentity WHERE billingAccount = ?";
         }
      };
   }

   /**
    * Static accessor the anonymous insertion adapter uses to reach this DAO's converter.
    */
   static ContractJsonConverter getConverter(ContractCacheDao dao) {
      return dao.converter;
   }

   /**
    * Always returns an immutable empty list.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public List<TvServicesEntity> getAll() {
      String sql = "SELECT * FROM tvservicesentity";
      // Zero bind arguments because the query has no placeholders. The acquired query must be
      // released afterwards, which finally does.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);

      List<TvServicesEntity> result;
      try {
         int billingAccountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "billingAccount");
         int lastUpdateTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
         int contractsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contracts");
         // The row count presizes the list, so an empty table gives an empty list, never null.
         result = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            String billingAccount = cursor.isNull(billingAccountIndex) ? null : cursor.getString(billingAccountIndex);
            long lastUpdateTime = cursor.getLong(lastUpdateTimeIndex);
            String contractsJson = cursor.isNull(contractsIndex) ? null : cursor.getString(contractsIndex);
            // A NULL contracts column yields a null contract list in the entity.
            List<TvServicesEntity.Contract> contracts = this.converter.fromJson(contractsJson);
            TvServicesEntity item = new TvServicesEntity(billingAccount, lastUpdateTime, contracts);
            result.add(item);
         }
      } finally {
         cursor.close();
         _statement.release();
      }

      return result;
   }

   @Override
   public void clear() {
      // Deletes every row in one transaction. If the delete throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the change back.
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _count = this.clearStatement.acquire();
      this.database.beginTransaction();

      try {
         _count.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         // Hands the compiled statement back so a later clear() can reuse it.
         this.clearStatement.release(_count);
      }

   }

   @Override
   public void putAll(List<? extends TvServicesEntity> values) {
      this.database.assertNotSuspendingTransaction();
      // The whole list goes in one transaction, so if any element fails none of them stay written.
      this.database.beginTransaction();

      try {
         this.insertionAdapter.insert(values);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public void put(TvServicesEntity value) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         this.insertionAdapter.insert(value);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public TvServicesEntity get(String billingAccount) {
      String sql = "SELECT * FROM tvservicesentity WHERE billingAccount = ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
      // A null key is bound as NULL, but billingAccount = NULL is never true in SQL, so get(null)
      // returns null.
      if (billingAccount == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, billingAccount);
      }

      this.database.assertNotSuspendingTransaction();
      TvServicesEntity result = null;
      Cursor cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);

      try {
         int billingAccountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "billingAccount");
         int lastUpdateTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
         int contractsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "contracts");
         // Only the first matching row is read. With no match the method returns null.
         if (cursor.moveToFirst()) {
            String account = cursor.isNull(billingAccountIndex) ? null : cursor.getString(billingAccountIndex);
            long lastUpdateTime = cursor.getLong(lastUpdateTimeIndex);
            String contractsJson = cursor.isNull(contractsIndex) ? null : cursor.getString(contractsIndex);
            List<TvServicesEntity.Contract> contracts = this.converter.fromJson(contractsJson);
            result = new TvServicesEntity(account, lastUpdateTime, contracts);
         }
      } finally {
         cursor.close();
         _statement.release();
      }

      return result;
   }

   @Override
   public void remove(String billingAccount) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _count = this.deleteStatement.acquire();
      // As in get(), a null key matches no row, so remove(null) deletes nothing but still commits
      // an empty transaction.
      if (billingAccount == null) {
         _count.bindNull(1);
      } else {
         _count.bindString(1, billingAccount);
      }

      this.database.beginTransaction();

      try {
         _count.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteStatement.release(_count);
      }

   }
}
