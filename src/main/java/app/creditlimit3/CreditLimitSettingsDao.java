package app.creditlimit3;

import storage.SingleValueStore;

/**
 * Room DAO base storing CreditLimitEntity through the SingleValueStore contract.
 */
public abstract class CreditLimitSettingsDao implements SingleValueStore<CreditLimitEntity> {
}
