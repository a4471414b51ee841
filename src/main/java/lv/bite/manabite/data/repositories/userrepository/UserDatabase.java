/*
 * Declares the Room database whose single DAO is UserDao.
 */
package lv.bite.manabite.data.repositories.userrepository;

import androidx.room.RoomDatabase;

import app.user2.UserDao;

public abstract class UserDatabase extends RoomDatabase {

    public abstract UserDao getUserDao();
}
