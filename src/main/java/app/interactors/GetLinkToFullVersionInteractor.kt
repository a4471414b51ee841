/*
 * Builds a link that carries a one-time login hash. getSingle fetches the hash from UserRepository
 * and appends it to the base link given as params, as the othash query parameter.
 */
package app.interactors

import app.logging.Logger
import io.reactivex.Single
import java.util.Locale
import interactor.SingleInteractor
import app.user2.UserRepository

class GetLinkToFullVersionInteractor(private val logger: Logger,
                                     private val userRepository: UserRepository): SingleInteractor<String, String> {

    companion object {
        private const val LOG_TAG: String = "GetLinkToFullVersionInteractor"

        private fun buildFullVersionLink(interactor: GetLinkToFullVersionInteractor, params: String, oneTimeLoginHash: String): String {
            interactor.logger.debug(LOG_TAG, "getSingle() oneTimeLoginHash received")

            // For params "base" and hash "h1" the result is "base?othash=h1". The hash is inserted
            // exactly as received.
            val link = String.format(Locale.getDefault(), "%s?othash=%s", params, oneTimeLoginHash)

            interactor.logger.debug(LOG_TAG, "getSingle() link built for $params")

            return link
        }
    }

    override fun getSingle(params: String): Single<String> {
        logger.debug(LOG_TAG, "getSingle() params=$params")

        return userRepository.getOneTimeLoginHash().map { buildFullVersionLink(this, params, it) }
    }
}
