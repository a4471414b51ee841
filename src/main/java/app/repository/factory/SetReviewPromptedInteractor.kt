/*
 * Records that the review prompt was shown: it takes the first emitted app user, stamps the
 * current time on it and completes once updateAppUser does.
 */
package app.repository.factory

import app.logging.Logger
import app.user.AppUser
import app.user.AppUserRepository
import interactor.Interactor
import io.reactivex.Completable
import io.reactivex.CompletableSource

class SetReviewPromptedInteractor(
    private val logger: Logger,
    private val appUserRepository: AppUserRepository,
): Interactor {

    companion object;

    override fun request(): Completable {
        logger.debug("SetReviewPromptedInteractor", "request()")
        return appUserRepository.getAppUser()
            .firstOrError()
            .flatMapCompletable { markPrompted(it) }
    }

    private fun markPrompted(appUser: AppUser): CompletableSource {
        // The AppUser instance is changed in place before being saved.
        appUser.lastInAppReviewPromptTime = System.currentTimeMillis()
        return appUserRepository.updateAppUser(appUser)
    }
}
