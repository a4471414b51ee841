/*
 * Adapts the shared social-network selection view model to registration: init points its texts at
 * registration translation keys, and results go to the RegistrationView passed in. Authenticated
 * social data is forwarded only when it carries an email. Otherwise, and on reset, a general error
 * named by a translation key is shown. Each refresh runs the base refresh and then fires a
 * one-shot event, which observers read through onSocialNetworkSelectedEvent.
 */
package app.socialregister

import app.viewmodel.authorization.SocialNetworkSelectViewModel
import app.format.TextFormatter
import livedata.SingleLiveEvent
import app.logging.Logger
import translations.TranslationsProvider
import app.register.RegistrationView
import app.register.SocialNetworkData

class SocialNetworkSelectRegisterViewModel(
    private val logger: Logger,
    private val registerFragmentListener: RegistrationView,
    translationsProvider: TranslationsProvider,
    stringFormatUtils: TextFormatter
) : SocialNetworkSelectViewModel(logger, translationsProvider, stringFormatUtils) {

    private val socialNetworkSelectedEvent = SingleLiveEvent<Unit>()

    val onSocialNetworkSelectedEvent: SingleLiveEvent<Unit>
        get() {
            logger.debug(TAG, "getOnSocialNetworkSelectedEvent()")
            return socialNetworkSelectedEvent
        }

    init {
        translationKey = "registration_social_method_text"
        // Because of the safe call, the titles stay unset if state holds no value when this init
        // runs.
        state.value?.facebookTitle = "registration_facebook"
        state.value?.googleTitle = "registration_google"
    }

    override fun onSocialNetworkDataChanged(socialNetworkData: SocialNetworkData) {
        logger.debug(TAG, "onSocialAuthenticated(), socialNetworkData=$socialNetworkData")
        if (socialNetworkData.email.isEmpty()) {
            registerFragmentListener.showGeneralError("social_login_no_email")
        } else {
            registerFragmentListener.onSocialNetworkAuthenticated(socialNetworkData)
        }
    }

    override fun refresh() {
        super.refresh()
        socialNetworkSelectedEvent.call()
    }

    override fun onReset() {
        logger.debug(TAG, "onError()")
        registerFragmentListener.showGeneralError("general_message_action_failed")
    }

    companion object {
        private const val TAG = "SocialNetworkSelectRegisterViewModel"
    }
}
