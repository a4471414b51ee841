/*
 * Implements the property setters by writing each value as a Firebase user property. It also logs
 * a matching UserPropertyUpdatedEvent through the shared AnalyticsEventHandler, so every change
 * shows up both as a user attribute and as a logged event. The base class drives language,
 * verification and segment. Registration type is set directly by callers. Each property key is
 * used both as the user-property name and as the event's name field.
 */
package analytics

import android.content.Context
import app.analytics.ParameterSet
import app.analytics.UserPropertyUpdatedEvent
import app.logging.Logger
import app.user.AppUser
import app.user.AppUserRepository
import app.user2.UserRepository
import app.usersegment.UserSegment
import app.usersegment.UserSegmentInteractor
import auth.model.SocialNetwork
import com.google.firebase.analytics.FirebaseAnalytics
import registration.RegistrationType

internal class GoogleAnalyticsUserPropertiesManager(
    context: Context,
    private val logger: Logger,
    userRepository: UserRepository,
    appUserRepository: AppUserRepository,
    getUserSegmentInteractor: UserSegmentInteractor,
    private val analyticsEventHandler: AnalyticsEventHandler
) : AnalyticsUserPropertiesManager(
    logger,
    userRepository,
    appUserRepository,
    getUserSegmentInteractor
) {

    /**
     * FirebaseAnalytics.getInstance returns the process-wide instance, the same one the event
     * handler logs through.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * The event reaches Firebase through AnalyticsEventHandler.logUserEvent, which keeps only
     * String and Float properties.
     */
    private fun logUserPropertyUpdatedEvent(userEvent: ParameterSet) {
        logger.debug(TAG, "logUserPropertyUpdatedEvent() userEvent=${userEvent}")
        analyticsEventHandler.logUserEvent(userEvent)
    }

    /**
     * Only RU maps to "ru". Every other language, including any added later, is reported as "lv".
     */
    private fun toLanguageCode(language: AppUser.Language) =
        if (language == AppUser.Language.RU) {
            "ru"
        } else {
            "lv"
        }

    private fun toYesNo(value: Boolean) = if (value) "yes" else "no"

    // MARK: AnalyticsUserPropertiesManager
    override fun setAppLanguageProperty(userLanguage: AppUser.Language) {
        logger.debug(TAG, "setAppLanguageProperty(), userLanguage=${userLanguage}")
        val languageCode = toLanguageCode(userLanguage)
        // The user property is set first, then the event is logged, so both carry the same code.
        firebaseAnalytics.setUserProperty(USER_PROPERTY_KEY_APP_LANGUAGE, languageCode)
        logUserPropertyUpdatedEvent(
            UserPropertyUpdatedEvent(
                name = USER_PROPERTY_KEY_APP_LANGUAGE,
                value = languageCode
            )
        )
    }

    override fun setPersonalCodeVerifiedProperty(personalCodeVerified: Boolean) {
        logger.debug(
            TAG,
            "setPersonalCodeVerifiedProperty(), personalCodeVerified=${personalCodeVerified}"
        )
        val isVerified = toYesNo(personalCodeVerified)
        // A true value is stored as "yes" and false as "no", not as a boolean.
        firebaseAnalytics.setUserProperty(USER_PROPERTY_KEY_PERSONAL_CODE_VERIFIED, isVerified)
        logUserPropertyUpdatedEvent(
            UserPropertyUpdatedEvent(
                name = USER_PROPERTY_KEY_PERSONAL_CODE_VERIFIED,
                value = isVerified
            )
        )
    }

    override fun setRegistrationTypeProperty(socialNetwork: SocialNetwork) {
        logger.debug(TAG, "setRegistrationTypeProperty(), socialNetwork=${socialNetwork}")
        // FACEBOOK and GOOGLE map directly. Any other SocialNetwork value is reported as EMAIL.
        val registrationType = when (socialNetwork) {
            SocialNetwork.FACEBOOK -> RegistrationType.FACEBOOK
            SocialNetwork.GOOGLE -> RegistrationType.GOOGLE
            else -> RegistrationType.EMAIL
        }
        firebaseAnalytics.setUserProperty(
            USER_PROPERTY_KEY_REGISTRATION_TYPE,
            registrationType.value
        )
        logUserPropertyUpdatedEvent(
            UserPropertyUpdatedEvent(
                name = USER_PROPERTY_KEY_REGISTRATION_TYPE,
                value = registrationType.value
            )
        )
    }

    override fun setUserSegmentProperty(userSegment: UserSegment) {
        logger.debug(TAG, "setUserSegmentProperty() userSegment value=${userSegment.value}")
        // An UNKNOWN segment writes nothing and logs no event, so any segment set earlier stays on
        // the user.
        if (userSegment != UserSegment.UNKNOWN) {
            firebaseAnalytics.setUserProperty(USER_PROPERTY_KEY_USER_SEGMENT, userSegment.value)
            logUserPropertyUpdatedEvent(
                UserPropertyUpdatedEvent(
                    name = USER_PROPERTY_KEY_USER_SEGMENT,
                    value = userSegment.value
                )
            )
        }
    }

    companion object {
        private const val TAG = "GoogleAnalyticsUserPropertiesManager"
        private const val USER_PROPERTY_KEY_APP_LANGUAGE = "app_language"
        private const val USER_PROPERTY_KEY_PERSONAL_CODE_VERIFIED = "personal_code_verified"
        private const val USER_PROPERTY_KEY_REGISTRATION_TYPE = "registration_type"
        private const val USER_PROPERTY_KEY_USER_SEGMENT = "user_segment"
    }

}
