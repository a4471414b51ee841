/*
 * Produces maintenance states. It refreshes features from the repository first, then follows the
 * MAINTENANCE feature and turns each value into either a fixed MAINTENANCE state or states that
 * track whether the user is logged in.
 */
package maintenance

import app.features.repository.FeaturesRepository
import interactor.StreamInteractor
import app.logging.Logger
import app.navigation.GetIsUserLoggedInInteractor
import app.brirara.inject.Features.Feature
import app.brirara.inject.GetFeatureInteractor
import io.reactivex.Observable
import io.reactivex.ObservableSource

class GetMaintenanceStatusInteractor(
  private val logger: Logger,
  private val featuresRepository: FeaturesRepository,
  private val getFeatureInteractor: GetFeatureInteractor,
  private val getIsUserLoggedInInteractor: GetIsUserLoggedInInteractor
): StreamInteractor<MaintenanceStatus> {

  companion object {}

  override fun getStream(): Observable<MaintenanceStatus> {
    logger.debug("GetFeaturesInteractor", "getStream()")
    // andThen subscribes to the feature stream only after fetchFeatures completes; if the fetch
    // fails, that error ends the stream.
    return featuresRepository.fetchFeatures()
      .andThen(getFeatureInteractor.getStream(Feature.FeatureType.MAINTENANCE)
               .switchMap { mapFeatureToStatus(it) })
  }

  /**
   * Through switchMap, each new feature value disposes the previous inner stream. An enabled
   * feature maps to the login-based states, and a disabled one maps to MAINTENANCE.
   */
  private fun mapFeatureToStatus(feature: Feature): ObservableSource<MaintenanceStatus> {
    return if (feature.enabled) {
      getIsUserLoggedInInteractor.stream.map { loggedIn -> toMaintenanceStatus(loggedIn) }
    } else {
      Observable.just(MaintenanceStatus(MaintenanceStatus.Status.MAINTENANCE))
    }
  }

  private fun toMaintenanceStatus(loggedIn: Boolean): MaintenanceStatus {
    return if (loggedIn) {
      MaintenanceStatus(MaintenanceStatus.Status.NO_MAINTENANCE_AUTHENTICATED)
    } else {
      MaintenanceStatus(MaintenanceStatus.Status.NO_MAINTENANCE_NOT_AUTHENTICATED)
    }
  }

}
