/*
 * Turns a list of FeaturesEntity.Item into JSON and back with a new Gson each call, and maps null
 * to null in both directions.
 */
package app.features.repository;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public final class FeaturesItemListConverter {
  public final String toJson(List<FeaturesEntity.Item> itemList) {
    if (itemList != null) {
      return new Gson().toJson(itemList);
    }
    return null;
  }

  public final List<FeaturesEntity.Item> fromJson(String itemListJson) {
    if (itemListJson != null) {
      // The token keeps the element type, so Gson builds Item objects instead of generic maps.
      Type type = new ItemListToken().getType();
      return (List) new Gson().fromJson(itemListJson, type);
    }
    return null;
  }
}
