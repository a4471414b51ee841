package lv.bite.manabite.data.repositories.customersupportrepository.faq;

import androidx.room.RoomDatabase;

import app.support.faq.FaqDao;

/**
 * Keeps the FAQ entries of every language; CustomerSupportFaqDatabase_Impl supplies
 * getCustomerSupportFaqDao().
 */
public abstract class CustomerSupportFaqDatabase extends RoomDatabase {
    public abstract FaqDao getCustomerSupportFaqDao();
}
