/*
 * Converts a list of TvServicesEntity.Contract to and from JSON text with Gson, and maps null to
 * null in both directions.
 */
package app.tvservices;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public final class ContractJsonConverter {
   public final String toJson(List<TvServicesEntity.Contract> value) {
      return value != null ? (new Gson()).toJson(value) : null;
   }

   public final List<TvServicesEntity.Contract> fromJson(String value) {
      if (value != null) {
         // The TypeToken keeps the list's element type, which a plain List.class would lose.
         Type type = (new ContractListTypeToken()).getType();
         Object parsed = (new Gson()).fromJson(value, type);
         return (List)parsed;
      } else {
         return null;
      }
   }
}
