package app.cache;

import io.reactivex.b_2;
import io.reactivex.o_2;

import option.Option;

/**
 * Cache of one value. observe wraps it in Option, so absence is an emitted value.
 */
public interface SingleValueCache<Value> {
  b_2 save(Value value);

  o_2<Option<Value>> observe();

  b_2 clear();

  void onError(Throwable error);
}
