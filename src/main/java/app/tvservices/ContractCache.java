/*
 * Abstract String-keyed KeyValueCache of TvServicesEntity values that adds no members of its own.
 */
package app.tvservices;

import app.cache2.KeyValueCache;

public abstract class ContractCache implements KeyValueCache<String, TvServicesEntity> {
}
