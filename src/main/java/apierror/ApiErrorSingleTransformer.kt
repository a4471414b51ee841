/*
 * Applies the same error mapping as the Completable variant to a Single of any type: status 422
 * HttpExceptions become PropertyValidationException parsed from the error body, other errors are
 * re-emitted as they are, and successful values pass through untouched.
 */
package apierror

import app.storage.PropertyValidationException
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import retrofit2.HttpException

class ApiErrorSingleTransformer<T>: SingleTransformer<T, T> {

  companion object {

    fun <T> create(): ApiErrorSingleTransformer<T> {
      return ApiErrorSingleTransformer()
    }

  }

  private fun getApiException(error: Throwable): Single<T> {
    return if (error is HttpException && error.code() == 422) {
      return Single.error(PropertyValidationException.parseFromJson(error.response()
                                                                      ?.errorBody()
                                                                      ?.string() ?: ""))
    } else {
      Single.error(error)
    }
  }

  override fun apply(upstream: Single<T>): SingleSource<T> {
    // onErrorResumeNext swaps the failure for a new error Single, so the stream still fails.
    return upstream.onErrorResumeNext { getApiException(it ) }
  }

}
