/*
 * Abstract SingleValueCache holding one BillingAccounts value; it declares nothing beyond that
 * interface.
 */
package billing;

import app.cache2.SingleValueCache;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts;

public abstract class BillingAccountsStore implements SingleValueCache<BillingAccounts> {
}
