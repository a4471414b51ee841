package app.cache;

import io.reactivex.b_2;
import io.reactivex.o_2;

import option.Option;

import java.util.List;

/**
 * Values addressed by Key. observeByKey and getAll wrap results in Option to signal absence.
 */
public interface KeyedCache<Key, Value> {
  b_2 save(Value value);

  b_2 saveAll(List<? extends Value> values);

  b_2 removeByKey(Key key);

  b_2 clear();

  b_2 removeAll(List<? extends Value> values);

  o_2<Option<Value>> observeByKey(Key key);

  void reportError(Key key, Throwable error);

  o_2<Option<List<Value>>> getAll();
}
