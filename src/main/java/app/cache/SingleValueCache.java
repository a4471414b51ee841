/*
 * Single-value counterpart of KeyedCache, with Completable writes and clear, Option-wrapped
 * observation and a void error hook.
 */
package app.cache;

import io.reactivex.Completable;
import io.reactivex.Observable;

import option.Option;

public interface SingleValueCache<Value> {
  Completable save(Value value);

  Observable<Option<Value>> observe();

  Completable clear();

  void onError(Throwable error);
}
