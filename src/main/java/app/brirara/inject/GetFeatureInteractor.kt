/*
 * Narrows the full features stream to one feature type and emits that type's Feature each time the
 * underlying stream emits.
 */
package app.brirara.inject

import interactor.ObservableInteractor
import app.logging.Logger
import io.reactivex.Observable

class GetFeatureInteractor(
    private val logger: Logger,
    private val getFeaturesInteractor: GetFeaturesInteractor
) : ObservableInteractor<Features.Feature.FeatureType, Features.Feature> {

    override fun getStream(params: Features.Feature.FeatureType): Observable<Features.Feature> {
        logger.debug("GetFeatureInteractor", "getStream(), params=$params")
        return getFeaturesInteractor
            .getStream()
            .map { it.findFeature(params) }
    }

    companion object {
        /**
         * Features that come from GetFeaturesInteractor always contain every FeatureType, so this
         * lookup finds a match there; the nullable result covers other Features values.
         */
        private fun Features.findFeature(params: Features.Feature.FeatureType): Features.Feature? {
            return features.firstOrNull { it.type == params }
        }
    }
}
