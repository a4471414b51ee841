package lv.bite.manabite.data.repositories.invoicesrepository.details;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache2.KeyValueCache;
import invoicedetails.InvoiceDetailsEntity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The InvoiceDetails table keyed by document id; each detailed invoice is kept as JSON text, with
 * the time it was fetched beside it.
 */
public final class InvoiceDetailsDao implements KeyValueCache<String, InvoiceDetailsEntity> {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<InvoiceDetailsEntity> insertionAdapter;

  private final SharedSQLiteStatement clearStatement;

  private final SharedSQLiteStatement removeStatement;

  private final Gson gson = new Gson();

  public InvoiceDetailsDao(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<InvoiceDetailsEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `InvoiceDetails` (`documentId`,`details`,`fetchedAt`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final InvoiceDetailsEntity entity) {
        statement.bindString(1, entity.getDocumentId());
        statement.bindString(2, gson.toJson(entity));
        statement.bindLong(3, entity.getFetchedAt());
      }
    };
    this.clearStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM InvoiceDetails";
      }
    };
    this.removeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM InvoiceDetails WHERE documentId = ?";
      }
    };
  }

  @Override
  public void put(InvoiceDetailsEntity value) {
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
  public void putAll(List<? extends InvoiceDetailsEntity> entries) {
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
  public List<InvoiceDetailsEntity> getAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM InvoiceDetails", 0));
  }

  @Override
  public InvoiceDetailsEntity get(String documentId) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM InvoiceDetails WHERE documentId = ?", 1);
    statement.bindString(1, documentId);
    final List<InvoiceDetailsEntity> rows = query(statement);
    return rows.isEmpty() ? null : rows.get(0);
  }

  @Override
  public void remove(String documentId) {
    execute(removeStatement, documentId);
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

  private List<InvoiceDetailsEntity> query(RoomSQLiteQuery statement) {
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false, null);
    try {
      final int detailsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "details");
      final List<InvoiceDetailsEntity> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(gson.fromJson(cursor.getString(detailsIndex), InvoiceDetailsEntity.class));
      }
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }
}
