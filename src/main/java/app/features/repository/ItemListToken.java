package app.features.repository;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures the generic List of FeaturesEntity.Item type so Gson can read the element type at
 * runtime.
 */
public final class ItemListToken extends TypeToken<List<? extends FeaturesEntity.Item>> {
  ItemListToken() {
  }
}
