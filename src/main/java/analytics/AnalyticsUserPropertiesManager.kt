/*
 * Reads the app language, whether the personal code is verified, and the user segment from their
 * repositories. Each result is passed to an abstract setter that a subclass implements.
 * setProperties starts up to three independent Rx subscriptions, each fetched on the io scheduler
 * and delivered on the main thread, so the setters may run in any order. A failed lookup is only
 * logged, and its property is left unset.
 */
package analytics

import android.annotation.SuppressLint
import app.logging.Logger
import app.user.AppUser
import app.user.AppUserRepository
import app.user2.UserRepository
import app.user2.User
import app.usersegment.UserSegment
import app.usersegment.UserSegmentInteractor
import auth.model.SocialNetwork
import app.di.CountryFlavor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lt.bite.manobite.BuildConfig

/**
 * The Disposable that each subscribe returns is not kept, which is why the lint check is
 * suppressed.
 */
@SuppressLint("CheckResult")
abstract class AnalyticsUserPropertiesManager(
    private val logger: Logger,
    private val userRepository: UserRepository,
    private val appUserRepository: AppUserRepository,
    private val getUserSegmentInteractor: UserSegmentInteractor
) {

    /**
     * setProperties never calls this, so callers must invoke it themselves once the social network
     * used for registration is known.
     */
    abstract fun setRegistrationTypeProperty(socialNetwork: SocialNetwork)

    fun setProperties() {
        logger.debug(TAG, "setProperties")
        // This is a substring test on the build flavor name, so language is reported only for
        // flavors whose name contains the LV flavor name.
        if (CountryFlavor.LV.flavorName in BuildConfig.FLAVOR) {
            getAppLanguageAndSetProperty()
        }
        // The two calls below do not wait for each other or for the language lookup.
        getIsPersonalCodeVerifiedAndSetProperty()
        getUserSegmentAndSetProperty()
    }

    private fun getAppLanguageAndSetProperty() {
        logger.debug(TAG, "getAppLanguageAndSetProperty")
        appUserRepository.getAppUser()
            .map(::mapToUserLanguage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onAppLanguageNext, ::onAppLanguageError)
    }

    private fun mapToUserLanguage(appUser: AppUser): AppUser.Language {
        return appUser.userLanguage
    }

    private fun onAppLanguageNext(userLanguage: AppUser.Language) {
        logger.debug(
            TAG,
            "getAppLanguageAndSetProperty, onNext(), userLanguage=${userLanguage}"
        )
        setAppLanguageProperty(userLanguage)
    }

    private fun onAppLanguageError(e: Throwable) {
        logger.error(
            TAG,
            "getAppLanguageAndSetProperty(), onError(), error=${e.message}",
            e
        )
    }

    private fun getIsPersonalCodeVerifiedAndSetProperty() {
        logger.debug(TAG, "getIsPersonalCodeVerifiedAndSetProperty")
        userRepository.getUser()
            .map(::isPersonalCodeVerified)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onPersonalCodeVerifiedNext, ::onPersonalCodeVerifiedError)
    }

    /**
     * Verification means only that personalId is non-empty, so an empty string reports false.
     */
    private fun isPersonalCodeVerified(user: User): Boolean =
        user.personalId.isNotEmpty()

    private fun onPersonalCodeVerifiedNext(personalCodeVerified: Boolean) {
        logger.debug(
            TAG,
            "getIsPersonalCodeVerifiedAndSetProperty(), onNext(), personalCodeVerified=${personalCodeVerified}"
        )
        setPersonalCodeVerifiedProperty(personalCodeVerified)
    }

    private fun onPersonalCodeVerifiedError(e: Throwable) {
        logger.error(
            TAG,
            "getIsPersonalCodeVerifiedAndSetProperty(), onError(), error=${e.message}",
            e
        )
    }

    private fun getUserSegmentAndSetProperty() {
        logger.debug(TAG, "getUserSegmentAndSetProperty()")
        // setUserSegmentProperty is called once for each segment the stream emits, not just the
        // first.
        getUserSegmentInteractor.stream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onUserSegmentNext, ::onUserSegmentError)
    }

    private fun onUserSegmentNext(userSegment: UserSegment) {
        logger.debug(TAG, "getUserSegmentAndSetProperty(), onNext(), userSegment=${userSegment}")
        setUserSegmentProperty(userSegment)
    }

    private fun onUserSegmentError(e: Throwable) {
        logger.error(TAG, "getUserSegmentAndSetProperty(), onError(), error=${e.message}", e)
    }

    /**
     * The three setters run on the main thread because of observeOn in the lookups above.
     */
    protected abstract fun setAppLanguageProperty(userLanguage: AppUser.Language)

    protected abstract fun setPersonalCodeVerifiedProperty(personalCodeVerified: Boolean)

    protected abstract fun setUserSegmentProperty(userSegment: UserSegment)
    companion object {
        private const val TAG = "AnalyticsUserPropertiesManager"
    }

}
