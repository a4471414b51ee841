/*
 * Abstract base that types the number-duplicate store as a string-keyed KeyValueCache.
 */
package app.numberduplicate;

import app.cache2.KeyValueCache;

public abstract class NumberDuplicateDao implements KeyValueCache<String, NumberDuplicateEntity> {
}
