/*
 * Decides whether the in-app review prompt is due by reading the first emitted app user and
 * comparing its last prompt time with the clock.
 */
package app.repository.factory

import android.text.format.DateUtils
import app.logging.Logger
import app.user.AppUser
import app.user.AppUserRepository
import io.reactivex.Single

/**
 * If last prompt time is over 180 days, return true.
 */
class GetShouldReviewPromptedInteractor(
    private val logger: Logger,
    private val appUserRepository: AppUserRepository,
) {

    companion object {

        /**
         * A null time counts as 0, so a never-prompted user is due; one prompted 100 days ago is
         * not, since adding 180 days lands in the future.
         */
        private fun isReviewDue(appUser: AppUser): Boolean =
            // 180 days
            (appUser.lastInAppReviewPromptTime ?: 0L) +
                DateUtils.DAY_IN_MILLIS * 180 < System.currentTimeMillis()
    }

    fun execute(): Single<Boolean> {
        logger.debug("GetShouldReviewBePromptedInteractor", "getSingle()")
        return appUserRepository.getAppUser()
            .firstOrError()
            .map { isReviewDue(it) }
    }
}
