/*
 * Room database type with one accessor returning a RegisterPayloadDao;
 * RegisterPayloadDatabase_Impl supplies it.
 */
package lv.bite.manabite.data.repositories.registerrepository;

import androidx.room.RoomDatabase;

import app.register.di.RegisterPayloadDao;

public abstract class RegisterPayloadDatabase extends RoomDatabase {

    public abstract RegisterPayloadDao registerPayloadDao();
}
