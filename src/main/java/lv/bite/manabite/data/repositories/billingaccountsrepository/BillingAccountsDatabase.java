/*
 * Declares the Room database that exposes two stores, one for the BillingAccounts snapshot and one
 * for Msisdn entries, each through an abstract getter.
 */
package lv.bite.manabite.data.repositories.billingaccountsrepository;

import androidx.room.RoomDatabase;

import billing.BillingAccountsMapStore;
import billing.BillingAccountsStore;

public abstract class BillingAccountsDatabase extends RoomDatabase {
    public abstract BillingAccountsStore getBillingAccountsDao();
    public abstract BillingAccountsMapStore getMsisdnDao();
}
