package lv.bite.manabite.data.repositories.invoicesrepository.details;

import androidx.room.RoomDatabase;

/**
 * Holds the InvoiceDetails table: one row per detailed invoice (document id); the accessor hands
 * out one lazily created DAO.
 */
public abstract class InvoiceDetailsDatabase extends RoomDatabase {
    public abstract InvoiceDetailsDao invoiceDetailsDao();
}
