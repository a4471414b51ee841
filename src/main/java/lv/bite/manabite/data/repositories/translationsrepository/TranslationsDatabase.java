package lv.bite.manabite.data.repositories.translationsrepository;

import androidx.room.RoomDatabase;

/**
 * Holds the one stored set of translations; TranslationsDatabase_Impl supplies translationsDao().
 */
public abstract class TranslationsDatabase extends RoomDatabase {
    public abstract TranslationsDao translationsDao();
}
