/*
 * Removes one of the user's social connections by its numeric id. It logs a debug line, then
 * returns the repository's deletion Completable. Subscribing to it and choosing its threads are
 * left to the caller.
 */
package social

import interactor.CompletableInteractor
import io.reactivex.Completable
import app.logging.Logger
import app.user2.UserRepository

class DeleteSocialConnectionInteractor(
    private val logger: Logger,
    private val userRepository: UserRepository
) : CompletableInteractor<Long> {

    /**
     * The param is a connection id, not a network name; SocialNetworksViewModel looks it up from
     * the loaded user before calling here.
     */
    override fun request(param: Long): Completable {
        logger.debug(LOG_TAG, "getStream()")
        return userRepository.deleteSocialNetwork(param)
    }

    companion object {
        // Same tag as PostSocialConnectionInteractor
        const val LOG_TAG = "PostSocialConnectionInteractor"
    }
}
