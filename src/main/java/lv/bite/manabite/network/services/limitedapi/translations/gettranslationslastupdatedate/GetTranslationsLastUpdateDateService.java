package lv.bite.manabite.network.services.limitedapi.translations.gettranslationslastupdatedate;

import translationupdate.TranslationsLastUpdateDateResponse;

import io.reactivex.w_2;

import retrofit2.http.GET;

/**
 * Returns only the last-update date, not the translations from GetTranslationsService.
 */
public interface GetTranslationsLastUpdateDateService {
    @GET("v1/utils/translations/last-update-date")
    w_2<TranslationsLastUpdateDateResponse> getTranslationsLastUpdateDate();
}
