/*
 * Stamps each outgoing OkHttp request with a selected-language header and fixed client headers,
 * then passes it down the chain. The language is read by blocking the calling thread until the
 * user-language stream emits its first value. If that stream errors or completes empty, the value
 * falls back to NONE and the header is sent empty.
 */
package network

import android.os.Build
import app.factories.GetUserLanguageInteractor
import app.logging.Logger
import app.user.AppUser
import io.reactivex.Single
import okhttp3.Interceptor
import okhttp3.Response

class LanguageHeaderInterceptor(
    private val getUserLanguageInteractor: GetUserLanguageInteractor,
    private val logger: Logger
): Interceptor {
    companion object {
        private const val TAG = "SelectedLanguageInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): Response =
            requestWithSelectedLanguageHeader(chain)

    private fun requestWithSelectedLanguageHeader(chain: Interceptor.Chain): Response {
        logger.debug(TAG, "requestWithSelectedLanguageHeader()")
        val builder = chain.request().newBuilder()
        // header() replaces any earlier value under the same name rather than adding a second one.
        builder.header("Selected-Language", getSelectedLanguage())
        builder.header("OS", "aos")
        builder.header("Channel", "app")
        builder.header("OS-Version", Build.VERSION.RELEASE)
        builder.header("App-Version", "1.7.1-lt")
        return chain.proceed(builder.build())
    }

    private fun getSelectedLanguage(): String {
        val _language = getUserLanguageInteractor
            .getStream()
            .firstOrError()
            .onErrorResumeNext(Single.just(AppUser.Language.NONE)).blockingGet()
        // Only RU, LV and LT map to codes; NONE and every other language give an empty header
        // value.
        return when (_language) {
            AppUser.Language.RU -> "ru"
            AppUser.Language.LV -> "lv"
            AppUser.Language.LT -> "lt"
            else -> ""
        }
    }
}
