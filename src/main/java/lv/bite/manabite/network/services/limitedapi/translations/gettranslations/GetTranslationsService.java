/*
 * Fetches the application's translations in one GET with no parameters, and the Single emits them
 * once.
 */
package lv.bite.manabite.network.services.limitedapi.translations.gettranslations;

import translations.TranslationsResponse;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface GetTranslationsService {
    @GET("v1/utils/translations/application")
    Single<TranslationsResponse> getTranslations();
}
