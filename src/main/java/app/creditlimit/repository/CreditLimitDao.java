package app.creditlimit.repository;

import app.localcache.SingleValueCache;

/**
 * Cache for credit limit.
 */
public abstract class CreditLimitDao implements SingleValueCache<CreditLimitEntity> {
}
