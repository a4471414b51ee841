/*
 * Declares a GET for the business manager of the given account; the account is URL-encoded, so a
 * slash in it stays inside one segment.
 */
package lv.bite.manabite.network.services.api.customersupport.businessmanager;

import io.reactivex.Single;

import businessmanagerapi.CustomerSupportBusinessManagerResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetCustomerSupportBusinessManagerService {

    @GET("v1/user/account/{account}/manager")
    Single<CustomerSupportBusinessManagerResponse> getCustomerSupportBusinessManager(@Path("account") String account);

}
