/*
 * Stores PeldeRio records in the pelderio SQLite table through Room and reads them back. Writes go
 * through one INSERT OR REPLACE adapter that flattens a PeldeRio into sixteen bound columns, with
 * type and state turned into JSON text by the shared MsisdnJsonConverter; getAll and get reverse
 * that, finding columns by name and rebuilding each PeldeRio through its constructor. Deletes use
 * two reusable compiled statements, and every write runs inside its own transaction, so a failure
 * rolls back the whole call.
 */
package pelderio;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Room-backed cache of PeldeRio rows. Every public method first asserts it is not inside a
 * suspending transaction, then does its database work on the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PeldeRioDaoImpl extends PeldeRioDao {
  // Room database that supplies the query, transaction and statement machinery; every method here
  // works through this one instance.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by put and putAll; it compiles the INSERT text below
  // and calls bind once per item.
  private final EntityInsertionAdapter<PeldeRio> __insertionAdapterOfPeldeRio;

  // Shared by the insertion adapter (through getConverter) and by both readers, so the JSON
  // written for type and state is parsed by the same converter that produced it.
  private final MsisdnJsonConverter converter = new MsisdnJsonConverter();

  // Compiled DELETE for all rows; acquired and released around each clear() call so the statement
  // can be reused.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Compiled DELETE for one msisdn, with a single placeholder that remove() binds before running
  // it.
  private final SharedSQLiteStatement __preparedStmtOfRemove;

  public PeldeRioDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is an anonymous subclass so that bind() can reach the enclosing DAO's converter;
    // its query text is compiled once and reused for every insert.
    this.__insertionAdapterOfPeldeRio = new EntityInsertionAdapter<PeldeRio>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing one on a key constraint overwrite
        // it instead of failing. The sixteen ? placeholders are numbered 1 to 16 in the order of
        // this column list, and bind() must keep that numbering. SQLite compares table names
        // without regard to case, so `PeldeRio` here and pelderio in the other statements name the
        // same table.
        return "INSERT OR REPLACE INTO `PeldeRio` (`msisdn`,`type`,`ratePlanTitle`,`totalAmount`,`state`,`balance`,`sumToPay`,`currentInvoice`,`accountEstimatedAmount`,`msisdnEstimatedAmount`,`numberValidTill`,`ratePlanValidTill`,`tryAndBuyEndDate`,`fupRestartDay`,`bonusMb`,`lastUpdateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PeldeRio value) {
        // Every nullable field follows this pattern: a null value is bound as SQL NULL, anything
        // else with the binder for its type.
        if (value.getMsisdn() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMsisdn());
        }

        // type is stored as JSON text; serializeType returns null for a null type, which lands as
        // NULL and reads back as null.
        final String _tmp = getConverter(PeldeRioDaoImpl.this).serializeType(value.getType());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }

        if (value.getRatePlanTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRatePlanTitle());
        }

        // totalAmount has no null branch: it is bound as a number unconditionally, and the readers
        // take it with getFloat without checking for NULL.
        stmt.bindDouble(4, value.getTotalAmount());

        // state follows the same JSON route as type, through serializeState.
        final String _tmp_1 = getConverter(PeldeRioDaoImpl.this).serializeState(value.getState());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }

        if (value.getBalance() == null) {
          stmt.bindNull(6);
        } else {
          // Float values are widened to double for binding and narrowed back with getFloat on
          // read; float to double is exact, so 12.5f is stored as 12.5 and returns as 12.5f.
          stmt.bindDouble(6, value.getBalance());
        }


        if (value.getSumToPay() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getSumToPay());
        }


        if (value.getCurrentInvoice() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCurrentInvoice());
        }

        if (value.getAccountEstimatedAmount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getAccountEstimatedAmount());
        }

        if (value.getMsisdnEstimatedAmount() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getMsisdnEstimatedAmount());
        }

        if (value.getNumberValidTill() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNumberValidTill());
        }

        if (value.getRatePlanValidTill() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRatePlanValidTill());
        }

        if (value.getTryAndBuyEndDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTryAndBuyEndDate());
        }

        if (value.getFupRestartDay() == null) {
          stmt.bindNull(14);
        } else {
          // fupRestartDay is an Integer bound through bindLong and read back with getInt.
          stmt.bindLong(14, value.getFupRestartDay());
        }

        if (value.getBonusMb() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getBonusMb());
        }
        // lastUpdateTime, like totalAmount, is bound unconditionally and read with getLong without
        // a NULL check.
        stmt.bindLong(16, value.getLastUpdateTime());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pelderio";
        return _query;
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pelderio WHERE msisdn = ?";
        return _query;
      }
    };
  }

  // Static accessor that lets the anonymous insertion adapter reach this DAO's converter; the
  // field initializer has already run by the time the constructor builds the adapter.
  static MsisdnJsonConverter getConverter(PeldeRioDaoImpl peldeRioDao) {
    return peldeRioDao.converter;
  }

  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public List<PeldeRio> getAll() {
    final String _sql = "SELECT * FROM pelderio";
    // Zero arguments because the query has no placeholders. The statement comes from Room's pool
    // and is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread; the cursor must be closed, which the finally block
    // does even when mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so each row is read by index;
      // a missing column throws here rather than mid-row, and the order of SELECT * does not
      // matter.
      final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRatePlanTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ratePlanTitle");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfSumToPay = CursorUtil.getColumnIndexOrThrow(_cursor, "sumToPay");
      final int _cursorIndexOfCurrentInvoice = CursorUtil.getColumnIndexOrThrow(_cursor, "currentInvoice");
      final int _cursorIndexOfAccountEstimatedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEstimatedAmount");
      final int _cursorIndexOfMsisdnEstimatedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdnEstimatedAmount");
      final int _cursorIndexOfNumberValidTill = CursorUtil.getColumnIndexOrThrow(_cursor, "numberValidTill");
      final int _cursorIndexOfRatePlanValidTill = CursorUtil.getColumnIndexOrThrow(_cursor, "ratePlanValidTill");
      final int _cursorIndexOfTryAndBuyEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "tryAndBuyEndDate");
      final int _cursorIndexOfFupRestartDay = CursorUtil.getColumnIndexOrThrow(_cursor, "fupRestartDay");
      final int _cursorIndexOfBonusMb = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusMb");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<PeldeRio> _result = new ArrayList<PeldeRio>(_cursor.getCount());
      // moveToNext walks every row from the start, building one PeldeRio per row in cursor order.
      while (_cursor.moveToNext()) {
        final String _tmpMsisdn;
        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
          _tmpMsisdn = null;
        } else {
          _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfType);
        }
        // The type column holds JSON from serializeType; a NULL column gives a null string, and
        // deserializeType turns that into a null type.
        final PeldeRio.MsisdnType _tmpType = this.converter.deserializeType(_tmp);
        final String _tmpRatePlanTitle;
        if (_cursor.isNull(_cursorIndexOfRatePlanTitle)) {
          _tmpRatePlanTitle = null;
        } else {
          _tmpRatePlanTitle = _cursor.getString(_cursorIndexOfRatePlanTitle);
        }
        final float _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getFloat(_cursorIndexOfTotalAmount);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfState);
        }
        final PeldeRio.MsisdnState _tmpState = this.converter.deserializeState(_tmp_1);
        final Float _tmpBalance;
        if (_cursor.isNull(_cursorIndexOfBalance)) {
          _tmpBalance = null;
        } else {
          _tmpBalance = _cursor.getFloat(_cursorIndexOfBalance);
        }
        final Float _tmpSumToPay;
        if (_cursor.isNull(_cursorIndexOfSumToPay)) {
          _tmpSumToPay = null;
        } else {
          _tmpSumToPay = _cursor.getFloat(_cursorIndexOfSumToPay);
        }
        final String _tmpCurrentInvoice;
        if (_cursor.isNull(_cursorIndexOfCurrentInvoice)) {
          _tmpCurrentInvoice = null;
        } else {
          _tmpCurrentInvoice = _cursor.getString(_cursorIndexOfCurrentInvoice);
        }
        final Float _tmpAccountEstimatedAmount;
        if (_cursor.isNull(_cursorIndexOfAccountEstimatedAmount)) {
          _tmpAccountEstimatedAmount = null;
        } else {
          _tmpAccountEstimatedAmount = _cursor.getFloat(_cursorIndexOfAccountEstimatedAmount);
        }
        final Float _tmpMsisdnEstimatedAmount;
        if (_cursor.isNull(_cursorIndexOfMsisdnEstimatedAmount)) {
          _tmpMsisdnEstimatedAmount = null;
        } else {
          _tmpMsisdnEstimatedAmount = _cursor.getFloat(_cursorIndexOfMsisdnEstimatedAmount);
        }
        final String _tmpNumberValidTill;
        if (_cursor.isNull(_cursorIndexOfNumberValidTill)) {
          _tmpNumberValidTill = null;
        } else {
          _tmpNumberValidTill = _cursor.getString(_cursorIndexOfNumberValidTill);
        }
        final String _tmpRatePlanValidTill;
        if (_cursor.isNull(_cursorIndexOfRatePlanValidTill)) {
          _tmpRatePlanValidTill = null;
        } else {
          _tmpRatePlanValidTill = _cursor.getString(_cursorIndexOfRatePlanValidTill);
        }
        final String _tmpTryAndBuyEndDate;
        if (_cursor.isNull(_cursorIndexOfTryAndBuyEndDate)) {
          _tmpTryAndBuyEndDate = null;
        } else {
          _tmpTryAndBuyEndDate = _cursor.getString(_cursorIndexOfTryAndBuyEndDate);
        }
        final Integer _tmpFupRestartDay;
        if (_cursor.isNull(_cursorIndexOfFupRestartDay)) {
          _tmpFupRestartDay = null;
        } else {
          _tmpFupRestartDay = _cursor.getInt(_cursorIndexOfFupRestartDay);
        }
        final Float _tmpBonusMb;
        if (_cursor.isNull(_cursorIndexOfBonusMb)) {
          _tmpBonusMb = null;
        } else {
          _tmpBonusMb = _cursor.getFloat(_cursorIndexOfBonusMb);
        }
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        // Arguments go to the PeldeRio constructor by position. Neighbouring Float and String
        // parameters share types, so a swap would still compile and silently mix fields.
        _result.add(new PeldeRio(_tmpMsisdn, _tmpType, _tmpRatePlanTitle, _tmpTotalAmount, _tmpState, _tmpBalance, _tmpSumToPay, _tmpCurrentInvoice, _tmpAccountEstimatedAmount, _tmpMsisdnEstimatedAmount, _tmpNumberValidTill, _tmpRatePlanValidTill, _tmpTryAndBuyEndDate, _tmpFupRestartDay, _tmpBonusMb, _tmpLastUpdateTime));
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen even if a column lookup or
      // conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    // The assertion comes before acquire, so misuse fails before any statement is taken.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // delete back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, pairing with the acquire above so the compiled
      // statement can be handed out again.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void putAll(List<? extends PeldeRio> items) {
    __db.assertNotSuspendingTransaction();
    // beginTransaction sits outside the try, so endTransaction in finally runs only for a
    // transaction that actually started.
    __db.beginTransaction();
    try {
      // All items go in under one transaction, so either every row is written or, on an exception,
      // none is. An empty list writes nothing. Two items that clash on a key constraint both run
      // through OR REPLACE, so the later one in list order is what remains.
      __insertionAdapterOfPeldeRio.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void put(PeldeRio value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-item version of putAll, with the same replace-on-conflict rule and its own
      // transaction.
      __insertionAdapterOfPeldeRio.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PeldeRio get(String key) {
    final String _sql = "SELECT * FROM pelderio WHERE msisdn = ?";
    // One argument for the single ? placeholder; SQLite placeholders count from 1, hence _argIndex
    // = 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and msisdn = NULL is never true in SQL, so a null key finds no row
    // and get returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRatePlanTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ratePlanTitle");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfSumToPay = CursorUtil.getColumnIndexOrThrow(_cursor, "sumToPay");
      final int _cursorIndexOfCurrentInvoice = CursorUtil.getColumnIndexOrThrow(_cursor, "currentInvoice");
      final int _cursorIndexOfAccountEstimatedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEstimatedAmount");
      final int _cursorIndexOfMsisdnEstimatedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdnEstimatedAmount");
      final int _cursorIndexOfNumberValidTill = CursorUtil.getColumnIndexOrThrow(_cursor, "numberValidTill");
      final int _cursorIndexOfRatePlanValidTill = CursorUtil.getColumnIndexOrThrow(_cursor, "ratePlanValidTill");
      final int _cursorIndexOfTryAndBuyEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "tryAndBuyEndDate");
      final int _cursorIndexOfFupRestartDay = CursorUtil.getColumnIndexOrThrow(_cursor, "fupRestartDay");
      final int _cursorIndexOfBonusMb = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusMb");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final PeldeRio _result;
      // Only the first row the cursor yields is mapped; if there is none, the result is null
      // rather than an exception.
      if (_cursor.moveToFirst()) {
        final String _tmpMsisdn;
        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
          _tmpMsisdn = null;
        } else {
          _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfType);
        }
        final PeldeRio.MsisdnType _tmpType = this.converter.deserializeType(_tmp);
        final String _tmpRatePlanTitle;
        if (_cursor.isNull(_cursorIndexOfRatePlanTitle)) {
          _tmpRatePlanTitle = null;
        } else {
          _tmpRatePlanTitle = _cursor.getString(_cursorIndexOfRatePlanTitle);
        }
        final float _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getFloat(_cursorIndexOfTotalAmount);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfState);
        }
        final PeldeRio.MsisdnState _tmpState = this.converter.deserializeState(_tmp_1);
        final Float _tmpBalance;
        if (_cursor.isNull(_cursorIndexOfBalance)) {
          _tmpBalance = null;
        } else {
          _tmpBalance = _cursor.getFloat(_cursorIndexOfBalance);
        }
        final Float _tmpSumToPay;
        if (_cursor.isNull(_cursorIndexOfSumToPay)) {
          _tmpSumToPay = null;
        } else {
          _tmpSumToPay = _cursor.getFloat(_cursorIndexOfSumToPay);
        }
        final String _tmpCurrentInvoice;
        if (_cursor.isNull(_cursorIndexOfCurrentInvoice)) {
          _tmpCurrentInvoice = null;
        } else {
          _tmpCurrentInvoice = _cursor.getString(_cursorIndexOfCurrentInvoice);
        }
        final Float _tmpAccountEstimatedAmount;
        if (_cursor.isNull(_cursorIndexOfAccountEstimatedAmount)) {
          _tmpAccountEstimatedAmount = null;
        } else {
          _tmpAccountEstimatedAmount = _cursor.getFloat(_cursorIndexOfAccountEstimatedAmount);
        }
        final Float _tmpMsisdnEstimatedAmount;
        if (_cursor.isNull(_cursorIndexOfMsisdnEstimatedAmount)) {
          _tmpMsisdnEstimatedAmount = null;
        } else {
          _tmpMsisdnEstimatedAmount = _cursor.getFloat(_cursorIndexOfMsisdnEstimatedAmount);
        }
        final String _tmpNumberValidTill;
        if (_cursor.isNull(_cursorIndexOfNumberValidTill)) {
          _tmpNumberValidTill = null;
        } else {
          _tmpNumberValidTill = _cursor.getString(_cursorIndexOfNumberValidTill);
        }
        final String _tmpRatePlanValidTill;
        if (_cursor.isNull(_cursorIndexOfRatePlanValidTill)) {
          _tmpRatePlanValidTill = null;
        } else {
          _tmpRatePlanValidTill = _cursor.getString(_cursorIndexOfRatePlanValidTill);
        }
        final String _tmpTryAndBuyEndDate;
        if (_cursor.isNull(_cursorIndexOfTryAndBuyEndDate)) {
          _tmpTryAndBuyEndDate = null;
        } else {
          _tmpTryAndBuyEndDate = _cursor.getString(_cursorIndexOfTryAndBuyEndDate);
        }
        final Integer _tmpFupRestartDay;
        if (_cursor.isNull(_cursorIndexOfFupRestartDay)) {
          _tmpFupRestartDay = null;
        } else {
          _tmpFupRestartDay = _cursor.getInt(_cursorIndexOfFupRestartDay);
        }
        final Float _tmpBonusMb;
        if (_cursor.isNull(_cursorIndexOfBonusMb)) {
          _tmpBonusMb = null;
        } else {
          _tmpBonusMb = _cursor.getFloat(_cursorIndexOfBonusMb);
        }
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        // Built with the same sixteen-argument positional order as in getAll, so the two readers
        // must change together.
        _result = new PeldeRio(_tmpMsisdn, _tmpType, _tmpRatePlanTitle, _tmpTotalAmount, _tmpState, _tmpBalance, _tmpSumToPay, _tmpCurrentInvoice, _tmpAccountEstimatedAmount, _tmpMsisdnEstimatedAmount, _tmpNumberValidTill, _tmpRatePlanValidTill, _tmpTryAndBuyEndDate, _tmpFupRestartDay, _tmpBonusMb, _tmpLastUpdateTime);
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
  public void remove(String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    int _argIndex = 1;
    // As in get(), a null key binds NULL, which no row equals, so remove(null) deletes nothing; a
    // key with no matching row also just deletes zero rows.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    // Binding happens before the transaction begins; only the delete itself runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared statement is returned whether the delete
      // committed or rolled back.
      __preparedStmtOfRemove.release(_stmt);
    }
  }
}
