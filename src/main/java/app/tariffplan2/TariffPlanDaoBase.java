/*
 * Abstract DAO base that fixes the string-keyed KeyValueCache contract for TariffPlanEntity.
 */
package app.tariffplan2;

import app.cache2.KeyValueCache;

public abstract class TariffPlanDaoBase implements KeyValueCache<String, TariffPlanEntity> {
}
