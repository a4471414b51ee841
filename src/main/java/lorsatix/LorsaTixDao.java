package lorsatix;

import app.cache2.KeyValueCache;

/**
 * The usage previews in LorsaTixDatabase, one row a number (LorsaTixDao_Impl is its Room form).
 */
public abstract class LorsaTixDao implements KeyValueCache<String, LorsaTixEntity> {
}
