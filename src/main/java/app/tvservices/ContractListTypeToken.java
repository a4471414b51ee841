/*
 * Gson TypeToken subclass that records the List<? extends TvServicesEntity.Contract> type for JSON
 * parsing.
 */
package app.tvservices;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ContractListTypeToken extends TypeToken<List<? extends TvServicesEntity.Contract>> {
   ContractListTypeToken() {
   }
}
