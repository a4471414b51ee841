package app.creditlimit.repository;

import app.cache2.SingleValueCache;

/**
 * Cache for credit limit.
 */
public abstract class CreditLimitDao implements SingleValueCache<CreditLimitEntity> {
}
