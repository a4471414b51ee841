package lv.bite.manabite.data.repositories.invoicesrepository;

import androidx.room.RoomDatabase;

/**
 * Holds the Invoices table: one row per billing account with its invoice list; the accessor hands
 * out one lazily created DAO.
 */
public abstract class InvoicesDatabase extends RoomDatabase {
    public abstract InvoicesDao invoicesDao();
}
