/*
 * Posts one translation request as the body; the Completable reports only completion or failure.
 */
package lv.bite.manabite.network.services.limitedapi.translations.posttranslation;

import app.translation.request.PostTranslationRequest;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostTranslationService {

    @POST("v1/utils/translations")
    Completable postTranslation(@Body PostTranslationRequest postTranslationRequest);
}
