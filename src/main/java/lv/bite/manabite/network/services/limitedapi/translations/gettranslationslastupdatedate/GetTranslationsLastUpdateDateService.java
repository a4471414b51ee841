/*
 * Fetches the translations' last-update-date response in one GET with no parameters; the Single
 * emits it once or fails.
 */
package lv.bite.manabite.network.services.limitedapi.translations.gettranslationslastupdatedate;

import translationupdate.TranslationsLastUpdateDateResponse;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface GetTranslationsLastUpdateDateService {
    @GET("v1/utils/translations/last-update-date")
    Single<TranslationsLastUpdateDateResponse> getTranslationsLastUpdateDate();
}
