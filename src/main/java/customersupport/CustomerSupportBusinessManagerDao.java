package customersupport;

import app.cache2.KeyValueCache;

/**
 * The stored business managers, keyed by their id as text. CustomerSupportBusinessManagerDaoImpl
 * supplies the operations.
 */
public abstract class CustomerSupportBusinessManagerDao implements KeyValueCache<String, CustomerSupportBusinessManager> {
}
