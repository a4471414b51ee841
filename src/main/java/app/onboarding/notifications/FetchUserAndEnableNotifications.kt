package app.onboarding.notifications

import app.features.repository.FeaturesRepository
import interactor.Interactor
import app.user2.UserRepository
import notifications.SetNotificationsEnabledInteractor

class FetchUserAndEnableNotifications(
    private val userRepository: UserRepository,
    private val featuresRepository: FeaturesRepository,
    private val setNotificationsEnabledInteractor: SetNotificationsEnabledInteractor
) : Interactor {
    override fun request() =
        userRepository
            .fetchUser()
            .andThen(featuresRepository.clearFeatures())
            // enable notifications
            .andThen(setNotificationsEnabledInteractor.request(true))
}
