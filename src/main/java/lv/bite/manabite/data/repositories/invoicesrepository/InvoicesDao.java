package lv.bite.manabite.data.repositories.invoicesrepository;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache2.KeyValueCache;
import app.invoices.Invoices;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The Invoices table keyed by billing account; the invoice list is kept as JSON text.
 */
public final class InvoicesDao implements KeyValueCache<String, Invoices> {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Invoices> insertionAdapter;

  private final SharedSQLiteStatement clearStatement;

  private final SharedSQLiteStatement removeStatement;

  private final Gson gson = new Gson();

  public InvoicesDao(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Invoices>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Invoices` (`billingAccount`,`items`,`lastUpdateTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Invoices entity) {
        statement.bindString(1, entity.getBillingAccount());
        if (entity.getItems() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, gson.toJson(entity.getItems()));
        }
        statement.bindLong(3, entity.getLastUpdateTime());
      }
    };
    this.clearStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM Invoices";
      }
    };
    this.removeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM Invoices WHERE billingAccount = ?";
      }
    };
  }

  @Override
  public void put(Invoices value) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(value);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void putAll(List<? extends Invoices> entries) {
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
  public List<Invoices> getAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM Invoices", 0));
  }

  @Override
  public Invoices get(String billingAccount) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Invoices WHERE billingAccount = ?", 1);
    statement.bindString(1, billingAccount);
    final List<Invoices> rows = query(statement);
    return rows.isEmpty() ? null : rows.get(0);
  }

  @Override
  public void remove(String billingAccount) {
    execute(removeStatement, billingAccount);
  }

  @Override
  public void clear() {
    execute(clearStatement, null);
  }

  private void execute(SharedSQLiteStatement shared, String argument) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement statement = shared.acquire();
    if (argument != null) {
      statement.bindString(1, argument);
    }
    database.beginTransaction();
    try {
      statement.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      shared.release(statement);
    }
  }

  private List<Invoices> query(RoomSQLiteQuery statement) {
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false, null);
    try {
      final int billingAccountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "billingAccount");
      final int itemsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "items");
      final int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
      final List<Invoices> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        final ArrayList<Invoices.Item> items = cursor.isNull(itemsIndex) ? null
            : gson.fromJson(cursor.getString(itemsIndex), new TypeToken<ArrayList<Invoices.Item>>() { }.getType());
        result.add(new Invoices(cursor.getString(billingAccountIndex), items, cursor.getLong(lastUpdateTimeIndex)));
      }
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }
}
