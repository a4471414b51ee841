package app.refresh

import io.reactivex.Completable

/**
 * Fetches the signed-in user again (after an identity authorisation changed it on the server).
 */
interface RefreshUserInteractor {
    fun request(): Completable
}
