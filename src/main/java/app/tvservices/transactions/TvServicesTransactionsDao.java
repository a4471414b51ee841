package app.tvservices.transactions;

import app.cache2.KeyValueCache;

/**
 * Room DAO base for TvServicesTransactionsEntity rows, keyed by e-mail and start date.
 */
public abstract class TvServicesTransactionsDao implements KeyValueCache<String, TvServicesTransactionsEntity> {
}
