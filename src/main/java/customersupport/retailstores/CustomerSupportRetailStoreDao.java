package customersupport.retailstores;

import app.cache2.KeyValueCache;

/**
 * The stored retail stores, keyed by their id as text. CustomerSupportRetailStoreDaoImpl supplies
 * the operations.
 */
public abstract class CustomerSupportRetailStoreDao implements KeyValueCache<String, CustomerSupportRetailStore> {
}
