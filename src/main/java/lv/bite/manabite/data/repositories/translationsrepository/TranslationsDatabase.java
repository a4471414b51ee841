package lv.bite.manabite.data.repositories.translationsrepository;

import androidx.room.RoomDatabase;

import app.translations.TranslationsDao;

/**
 * Keeps the downloaded translations; TranslationsDatabase_Impl supplies translationsDao().
 */
public abstract class TranslationsDatabase extends RoomDatabase {
    public abstract TranslationsDao translationsDao();
}
