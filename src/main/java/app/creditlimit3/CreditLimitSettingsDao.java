/*
 * Abstract base fixing the SingleValueCache of app.cache2 to CreditLimitEntity values.
 */
package app.creditlimit3;

import app.cache2.SingleValueCache;

public abstract class CreditLimitSettingsDao implements SingleValueCache<CreditLimitEntity> {
}
