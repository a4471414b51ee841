package app.onboarding.notifications

import app.features.repository.FeaturesRepository
import interactor.Interactor
import app.user2.UserRepository
import notifications.SetNotificationsEnabledInteractor
import io.reactivex.schedulers.Schedulers

class FetchUserAndEnableNotifications(
    private val userRepository: UserRepository,
    private val featuresRepository: FeaturesRepository,
    private val setNotificationsEnabledInteractor: SetNotificationsEnabledInteractor
) : Interactor {
    override fun request() =
        userRepository
            .fetchUser()
            // the fetched user is saved on the main scheduler; the stores after it are written off it
            .observeOn(Schedulers.io())
            .andThen(featuresRepository.clearFeatures())
            // enable notifications
            .andThen(setNotificationsEnabledInteractor.request(true))
}
