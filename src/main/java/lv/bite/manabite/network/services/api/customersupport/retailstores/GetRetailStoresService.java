/*
 * Declares a GET that returns the retail stores list as one response object.
 */
package lv.bite.manabite.network.services.api.customersupport.retailstores;

import io.reactivex.Single;

import retrofit2.http.GET;

import data.retailstores.GetRetailStoresResponse;

public interface GetRetailStoresService {


    @GET("v1/utils/retail-stores")
    Single<GetRetailStoresResponse> getRetailStores();
}
