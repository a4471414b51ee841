/*
 * Contract for a reactive store of values addressed by key: each write or removal returns a
 * Completable, reads are Observables emitting Option-wrapped values, and reportError takes a key
 * with an error and returns nothing.
 */
package app.cache;

import io.reactivex.Completable;
import io.reactivex.Observable;

import option.Option;

import java.util.List;

public interface KeyedCache<Key, Value> {
  Completable save(Value value);

  Completable saveAll(List<? extends Value> values);

  Completable removeByKey(Key key);

  Completable clear();

  Completable removeAll(List<? extends Value> values);

  /** Drops every stored value and stores [values] in their place. */
  Completable replaceAll(List<? extends Value> values);

  Observable<Option<Value>> observeByKey(Key key);

  void reportError(Key key, Throwable error);

  Observable<Option<List<Value>>> getAll();
}
