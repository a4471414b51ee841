/*
 * request returns the repository's clearFeatures Completable unchanged. The log runs when request
 * is called, before anything subscribes.
 */
package app.brirara.inject

import app.features.repository.FeaturesRepository
import interactor.Interactor
import app.logging.Logger
import io.reactivex.Completable

class UpdateFeatureInteractor(
    private val logger: Logger,
    private val featuresRepository: FeaturesRepository
) : Interactor {

    override fun request(): Completable {
        logger.debug("UpdateFeatureInteractor", "request()")
        return featuresRepository.clearFeatures()
    }
}
