/*
 * Abstract DAO base that ties feature storage to the SingleValueCache contract for FeaturesEntity.
 */
package app.features.repository;

import app.cache2.SingleValueCache;

public abstract class FeaturesDao implements SingleValueCache<FeaturesEntity> {}
