/*
 * Links a social network account to the user. It logs a debug line and passes the whole
 * PostSocialConnectionRequest to the user repository. The resulting Completable comes back
 * unsubscribed, so the caller decides on threading and on how to handle success or error.
 */
package social

import interactor.CompletableInteractor
import io.reactivex.Completable
import app.logging.Logger
import socialnetworks.PostSocialConnectionRequest
import app.user2.UserRepository

class PostSocialConnectionInteractor(
    private val logger: Logger,
    private val userRepository: UserRepository
) : CompletableInteractor<PostSocialConnectionRequest> {

    /**
     * Nothing runs until the caller subscribes; SocialNetworksViewModel subscribes on the io
     * scheduler and observes on the main thread.
     */
    override fun request(params: PostSocialConnectionRequest): Completable {
        logger.debug(LOG_TAG, "getStream()")
        return userRepository.postSocialNetwork(params)
    }

    companion object {
        const val LOG_TAG = "PostSocialConnectionInteractor"
    }
}
