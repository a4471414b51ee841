/*
 * Abstract base that fixes the notice cache to String keys and Notice values.
 */
package app.notice;

import app.cache2.KeyValueCache;

public abstract class NoticeMap implements KeyValueCache<String, Notice> {
}
