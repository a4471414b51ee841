/*
 * Declares a PUT that sends GDPR consent choices and reports only completion or error.
 */
package lv.bite.manabite.network.services.api.gdpr;

import io.reactivex.Completable;

import gdpr.GdprRequest;

import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface PutGdprService {

    @PUT("v1/gdpr")
    Completable putGdpr(@Body GdprRequest body);
}
