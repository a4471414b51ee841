package lv.bite.manabite.data.repositories.customersupportrepository.retailstores;

import androidx.room.RoomDatabase;

import customersupport.retailstores.CustomerSupportRetailStoreDao;

/**
 * Keeps the retail stores; CustomerSupportRetailStoreDatabase_Impl supplies getRetailStoreDao().
 */
public abstract class CustomerSupportRetailStoreDatabase extends RoomDatabase {
    public abstract CustomerSupportRetailStoreDao getRetailStoreDao();
}
