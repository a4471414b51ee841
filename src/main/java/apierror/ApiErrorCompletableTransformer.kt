/*
 * Rewrites errors from a Completable: an HttpException with status 422 becomes a
 * PropertyValidationException parsed from the response's error body, and any other error passes
 * through unchanged. Use it through compose(); create() only builds a new instance.
 */
package apierror

import app.storage.PropertyValidationException
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import retrofit2.HttpException

class ApiErrorCompletableTransformer: CompletableTransformer {

  companion object {

    fun create(): ApiErrorCompletableTransformer {
      return ApiErrorCompletableTransformer()
    }

  }

  private fun getApiException(error: Throwable): Completable {
    // A missing response or error body falls back to an empty string before parsing.
    return if (error is HttpException && error.code() == 422) {
      return Completable.error(PropertyValidationException.parseFromJson(error.response()
                                                                           ?.errorBody()
                                                                           ?.string() ?: ""))
    } else {
      Completable.error(error)
    }
  }

  override fun apply(upstream: Completable): CompletableSource {
    return upstream.onErrorResumeNext { getApiException(it ) }
  }

}
