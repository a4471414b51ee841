package app.translations

import android.content.Context
import com.google.gson.Gson
import io.reactivex.Single
import java.io.InputStreamReader
import lv.bite.manabite.network.services.limitedapi.translations.gettranslations.GetTranslationsService
import translations.TranslationsResponse

/**
 * The translations bundled with the app (assets/translations.json, in the shape the backend
 * sends), read when the backend's cannot be had.
 */
class LocalTranslationsService(
    private val gson: Gson,
    private val context: Context
) : GetTranslationsService {

    override fun getTranslations(): Single<TranslationsResponse> = Single.fromCallable {
        InputStreamReader(context.assets.open(FILE_NAME), Charsets.UTF_8).use { reader ->
            gson.fromJson(reader, TranslationsResponse::class.java)
        }
    }

    companion object {
        private const val FILE_NAME = "translations.json"
    }
}
