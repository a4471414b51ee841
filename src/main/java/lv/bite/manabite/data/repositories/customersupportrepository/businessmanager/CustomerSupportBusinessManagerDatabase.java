package lv.bite.manabite.data.repositories.customersupportrepository.businessmanager;

import androidx.room.RoomDatabase;

import customersupport.CustomerSupportBusinessManagerDao;

/**
 * Keeps the business manager of each billing account; CustomerSupportBusinessManagerDatabase_Impl
 * supplies its DAO.
 */
public abstract class CustomerSupportBusinessManagerDatabase extends RoomDatabase {
    public abstract CustomerSupportBusinessManagerDao getCustomerSupportBusinessManagerDao();
}
