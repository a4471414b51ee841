package lv.bite.manabite.data.repositories.thirdpartycredentialsrepository.intercom;

import androidx.room.RoomDatabase;

import app.intercom.IntercomCredentialsDao;

/**
 * Keeps the Intercom credentials; IntercomCredentialsDatabase_Impl supplies credentialsDao().
 */
public abstract class IntercomCredentialsDatabase extends RoomDatabase {
    public abstract IntercomCredentialsDao credentialsDao();
}
