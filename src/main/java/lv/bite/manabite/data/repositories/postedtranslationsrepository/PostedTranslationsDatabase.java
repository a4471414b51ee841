/*
 * Room database type whose only accessor returns a PostedTranslationsDao;
 * PostedTranslationsDatabase_Impl implements it.
 */
package lv.bite.manabite.data.repositories.postedtranslationsrepository;

import androidx.room.RoomDatabase;

import app.translations.PostedTranslationsDao;

public abstract class PostedTranslationsDatabase extends RoomDatabase {

    public abstract PostedTranslationsDao postedTranslationsDao();
}
