/*
 * Exposes the repository's features stream converted through FeaturesMapper, giving one Features
 * per emitted entity. The debug log runs when getStream is called, not on each emission.
 */
package app.brirara.inject

import app.features.repository.FeaturesRepository
import interactor.StreamInteractor
import app.logging.Logger
import io.reactivex.Observable

class GetFeaturesInteractor(
    private val logger: Logger,
    private val featuresRepository: FeaturesRepository,
    private val featuresMapper: FeaturesMapper
) : StreamInteractor<Features> {

    override fun getStream(): Observable<Features> {
        logger.debug("GetFeaturesInteractor", "getStream()")
        return featuresRepository.features
            .map(featuresMapper)
    }
}
