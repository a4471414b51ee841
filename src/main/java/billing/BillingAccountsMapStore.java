/*
 * Abstract KeyValueCache with String keys and BillingAccounts.BillingAccount.Msisdn values, adding
 * no members of its own.
 */
package billing;

import app.cache2.KeyValueCache;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts;

public abstract class BillingAccountsMapStore implements KeyValueCache<String, BillingAccounts.BillingAccount.Msisdn> {
}
