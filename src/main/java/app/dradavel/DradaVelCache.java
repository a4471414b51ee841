package app.dradavel;

import app.cache2.KeyValueCache;

/**
 * Abstract cache keyed by a string; DradaVelDao implements it over Room.
 */
public abstract class DradaVelCache implements KeyValueCache<String, DradaVelEntity> {
}
