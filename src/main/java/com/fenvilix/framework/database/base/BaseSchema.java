/*
 * Owns one SQLiteOpenHelper built on the application context and hands out its databases, while
 * subclasses supply table creation and upgrade steps through onCreate and onUpgrade, which the
 * helper forwards to. The helper reuses its last readable and writable handles and opens new ones
 * only once they are closed; close() and finalization both close the helper.
 */
package com.fenvilix.framework.database.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseSchema extends ContextWrapper {

   SQLiteOpenHelper openHelper;

   /**
    * Instantiates a new schema helper.
    *
    * @param context the context
    * @param dbName the database name
    * @param factory the factory
    * @param currentVersion the current version
    */
   public BaseSchema(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int currentVersion) {
      // Both the wrapper and the helper take the application context, so neither keeps the passed
      // context itself.
      super(context.getApplicationContext());
      openHelper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, factory, currentVersion) {

         // Cached handles, reused while open; after a close the next request fetches a fresh one
         // from the superclass.
         SQLiteDatabase writableDb;
         SQLiteDatabase readableDb;

         @Override
         protected void finalize() throws Throwable {
            if (readableDb != null)
               readableDb.close();
            if (writableDb != null)
               writableDb.close();
            super.finalize();
         }

         @Override
         public SQLiteDatabase getReadableDatabase() {
            if (readableDb == null || !readableDb.isOpen())
               readableDb = super.getReadableDatabase();
            return readableDb;
         }

         @Override
         public SQLiteDatabase getWritableDatabase() {
            if (writableDb == null || !writableDb.isOpen())
               writableDb = super.getWritableDatabase();
            return writableDb;
         }

         @Override
         public void onCreate(SQLiteDatabase db) {
            // Forwarded to the subclass with the database the helper is creating or upgrading.
            BaseSchema.this.onCreate(db);
         }

         @Override
         public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            BaseSchema.this.onUpgrade(db, oldVersion, newVersion);
         }
      };
   }

   public void close() {
      openHelper.close();
   }

   /**
    * Closes the schema helper when finalized.
    */
   @Override
   protected void finalize() throws Throwable {
      // close() runs after the superclass finalizer and closes the helper through
      // SQLiteOpenHelper.close().
      super.finalize();
      close();
   }

   /**
    * Gets the read only database.
    *
    * @return the readable database
    */
   public SQLiteDatabase getReadableDatabase() {
      return openHelper.getReadableDatabase();
   }

   /**
    * Gets the read/write database.
    *
    * @return the writable database
    */
   public SQLiteDatabase getWritableDatabase() {
      return openHelper.getWritableDatabase();
   }

   public abstract void onCreate(SQLiteDatabase db);

   public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

}
