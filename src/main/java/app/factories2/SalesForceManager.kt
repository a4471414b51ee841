/*
 * Connects the app to two Salesforce SDKs, Interaction Studio and Marketing Cloud, and keeps them
 * in step with the user's data. initialize() configures Interaction Studio from string resources
 * and then starts Marketing Cloud. The user's email stream becomes the contact key at once, while
 * the property, notification and language streams are subscribed only in the init callback. Each
 * stream is read on the IO scheduler and handled on the main thread, and each value goes to an
 * SDK: properties to Interaction Studio through the coroutine scope, the notification flag to
 * push, and the language to a registration tag. getMessages and markAllInboxMessagesRead expose
 * the inbox as Rx sources.
 */
package app.factories2

import android.annotation.SuppressLint
import android.content.Context
import app.logging.Logger
import config.BuildConfig
import app.user.AppUser
import app.user2.User
import app.user2.UserRepository
import app.factories.GetUserLanguageInteractor
import notifications.GetIsNotificationsEnabledInteractor
import com.salesforce.marketingcloud.InitializationStatus
import com.salesforce.marketingcloud.MCLogListener
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.messages.inbox.InboxMessage
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.registration.RegistrationManager
import interactionstudio.InteractionStudio
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lt.bite.manobite.R
import studioconfig.ApplicationInstanceKeyMode
import studiorequest.InteractionRequest
import studiorequest.InteractionSlot
import studioresponse.InteractionResponse

/**
 * coroutineScope runs the Interaction Studio requests, so its dispatcher decides where they
 * execute.
 */
class SalesForceManager (
    private val logger: Logger,
    private val context: Context,
    private val userRepository: UserRepository,
    private val getUserPropertiesForInteractionStudioInteractor: GetUserPropertiesForInteractionStudioInteractor,
    private val getIsNotificationsEnabledInteractor: GetIsNotificationsEnabledInteractor,
    private val getUserLanguageInteractor: GetUserLanguageInteractor,
    private val coroutineScope: CoroutineScope
){

    /**
     * Interaction Studio is configured synchronously before the Marketing Cloud init is requested;
     * call this once, since every call adds another set of stream subscriptions.
     */
    fun initialize() {
        initInteractionStudio()
        initMarketingCloud()
    }

    private fun initInteractionStudio() {
        logger.debug("SalesForceManager", "initInteractionStudio()")
        // Every value comes from a string resource, and the two host values must parse as URIs, or
        // the URI constructor throws during initialize.
        InteractionStudio.oneConfigure {
            setSiteId(context.getString(R.string.salesforce_siteKey))
            setApplicationId(context.getString(R.string.salesforce_apiKey))
            setSecretKey(context.getString(R.string.salesforce_sharedSecret))
            setClientApplicationInstanceKey(context.getString(R.string.salesforce_userId))
            setTenantUri(URI(context.getString(R.string.salesforce_host)))
            setSceneUri(URI(context.getString(R.string.salesforce_touchpoint)))
            setApplicationInstanceKeyMode(ApplicationInstanceKeyMode.USER)
        }
    }

    private fun initMarketingCloud() {
        logger.debug("SalesForceManager", "initMarketingCloud()")
        // Verbose SDK logging is switched on in every build, not just debug ones.
        MarketingCloudSdk.setLogLevel(MCLogListener.VERBOSE)
        MarketingCloudSdk.setLogListener(MCLogListener.AndroidLogListener())
        MarketingCloudSdk.init(
            context,
            MarketingCloudConfig.builder().apply {
                setApplicationId(context.getString(R.string.salesforce_marketing_cloud_application_id))
                setAccessToken(context.getString(R.string.salesforce_marketing_cloud_access_token))
                setSenderId(context.getString(R.string.salesforce_marketing_cloud_sender_id))
                setMarketingCloudServerUrl(context.getString(R.string.salesforce_marketing_cloud_server_url))
                setMid(context.getString(R.string.salesforce_marketing_cloud_mid))
                // The notification icon is the only customization, and the inbox is enabled so
                // that getMessages and markAllMessagesRead have an inbox to work with.
                var customizationOptions = NotificationCustomizationOptions.create(R.drawable.ic_bitelogo_notification)
                setNotificationCustomizationOptions(customizationOptions)
                setInboxEnabled(true)
            }.build(context)
        ) {
            this.onMarketingCloudInitialized(it)
        }

        // The contact key stream starts right away without waiting for the init callback;
        // onContactKeyNext goes through requestSdk, which supplies the SDK through a callback
        // instead of assuming it is ready.
        observeContactKey()
    }

    @SuppressLint("CheckResult")
    private fun observeContactKey() {
        // Each user emission is reduced to its email, fetched on the IO scheduler and handed to
        // the main thread; an error ends the stream, so later users would no longer update the
        // contact key.
        userRepository.getUser()
            .map(User::email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onContactKeyNext(it)
            }, {
                onContactKeyError(it)
            })
    }

    /**
     * The status is only logged, so the three observers start whatever the init outcome was.
     */
    private fun onMarketingCloudInitialized(status: InitializationStatus) {
        logger.debug("SalesForceManager", "initMarketingCloud(), status=${status.status()}")
        observeUserProperties()
        observeNotificationsSettings()
        observeUserLanguage()
    }

    @SuppressLint("CheckResult")
    private fun observeUserProperties() {
        logger.debug("SalesForceManager", "observeUserProperties()")
        // Like the other observers, upstream work runs on IO and callbacks run on the main thread;
        // an onError ends this subscription for good.
        getUserPropertiesForInteractionStudioInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onUserPropertiesNext(it)
            }, {
                onUserPropertiesError(it)
            })
    }

    @SuppressLint("CheckResult")
    private fun observeNotificationsSettings() {
        logger.debug("SalesForceManager", "observeNotificationsSettings()")
        // Each new setting value is applied to push; see setPushNotificationsEnabled for when
        // nothing changes.
        getIsNotificationsEnabledInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onNotificationsSettingsNext(it)
            }, {
                onNotificationsSettingsError(it)
            })
    }

    @SuppressLint("CheckResult")
    private fun observeUserLanguage() {
        logger.debug("SalesForceManager", "observeUserLanguage()")
        // Each language emission rewrites the language tags through addLanguageTag.
        getUserLanguageInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onUserLanguageNext(it)
            }, {
                onUserLanguageError(it)
            })
    }

    private fun onUserPropertiesNext(userProperties: UserPropertiesForInteractionStudio) {
        // The properties are flattened to a string map, which is logged and then sent as the
        // interaction's additional data.
        val userPropertiesMap = userProperties.asMap()
        logger.debug("SalesForceManager", "observeUserProperties() onNext() userProperties=${userPropertiesMap}")
        sendPropertiesToInteractionStudio(userPropertiesMap)
    }

    private fun onUserPropertiesError(throwable: Throwable) {
        logger.debug("SalesForceManager", "observeUserProperties() onError()")
        // The stack trace reaches the console only in debug builds; release builds keep just the
        // debug log line.
        if (BuildConfig.DEBUG_MODE) {
            throwable.printStackTrace()
        }
    }

    private fun onNotificationsSettingsNext(isEnabled: Boolean) {
        logger.debug("SalesForceManager", "observeNotificationsSettings() onNext() isEnabled=${isEnabled}")
        setPushNotificationsEnabled(isEnabled)
    }

    private fun onNotificationsSettingsError(throwable: Throwable) {
        logger.debug("SalesForceManager", "observeNotificationsSettings() onError()")
        if (BuildConfig.DEBUG_MODE) {
            throwable.printStackTrace()
        }
    }

    private fun onUserLanguageNext(userLanguage: AppUser.Language) {
        logger.debug("SalesForceManager", "observeUserLanguage() onNext() userLanguage=${userLanguage}")
        addLanguageTag(userLanguage)
    }

    private fun onUserLanguageError(throwable: Throwable) {
        logger.debug("SalesForceManager", "observeUserLanguage() onError()")
        if (BuildConfig.DEBUG_MODE) {
            throwable.printStackTrace()
        }
    }

    private fun onContactKeyNext(email: String) {
        logger.debug("SalesForceManager", "setContactKey(), onNext() email=$email")
        MarketingCloudSdk.requestSdk{
            // The user's email is the Marketing Cloud contact key, and commit applies the edit.
            it.registrationManager.edit().setContactKey(email).commit()

            // The push token is declared nullable and is read only for logging.
            var token : String? = it.pushMessageManager.pushToken
            logger.debug("SalesForceManager", "setContactKey(), onNext() token=$token")
        }
    }

    private fun onContactKeyError(throwable: Throwable) {
        // Unlike the other stream handlers, this one logs at error level with the throwable, in
        // every build.
        logger.error("SalesForceManager", "setContactKey(), onError() message=${throwable.message}", throwable)
    }

    fun sendPropertiesToInteractionStudio(properties: Map<String, String>) {
        logger.debug("SalesForceManager", "sendPropertiesToInteractionStudio() properties=$properties")
        // Launched on coroutineScope so the caller does not wait for the request; nothing here
        // waits for or cancels the job.
        coroutineScope.launch {
            try {
                // a failing request counts as no response
                val response: InteractionResponse? = try {
                    val request: InteractionRequest = InteractionRequest.Builder().apply {
                        // Every request targets the fixed slot /OffersFragment.
                        setSlot(InteractionSlot(URI("/OffersFragment")))
                        setAdditionalData(properties)
                    }.build()
                    InteractionStudio.sendInteraction(secure = false, payload = request)
                } catch (exception: Exception) {
                    null
                }
                // processResponse runs only on a non-null response, so a failed request just logs
                // isSuccess=null.
                response?.let { InteractionStudio.processResponse(it) }
                logger.debug("SalesForceManager", "sendPropertiesToInteractionStudio() isSuccess=${response?.isSuccess()} response=$response")
            } catch (exception: Exception) {
                logger.error("SalesForceManager", "sendPropertiesToInteractionStudio() exception", exception)
            }
        }
    }

    private fun setPushNotificationsEnabled(isEnabled: Boolean) {
        logger.debug("SalesForceManager", "setPushNotificationsEnabled() isEnabled=${isEnabled}")
        // When getInstance() yields no instance or manager, the value is dropped with a log line
        // and is not retried.
        val pushManager = MarketingCloudSdk.getInstance()?.pushMessageManager
        if (pushManager == null) {
            logger.debug("SalesForceManager", "setPushNotificationsEnabled() unable to set, pushMessageManager is null")
        } else {
            // Push is toggled only when the wanted state differs: isEnabled=true with push already
            // on falls through to the last branch and only logs.
            if ((isEnabled && !pushManager.isPushEnabled)) {
                pushManager.enablePush()
            }
            else if (!isEnabled && pushManager.isPushEnabled) {
                pushManager.disablePush()
            }
            else {
                logger.debug("SalesForceManager", "setPushNotificationsEnabled() isEnabled=${isEnabled}, currently isPushEnabled=${pushManager.isPushEnabled}")
            }
        }
    }

    fun getMessages(): Single<List<InboxMessage>> {
        // The list is read synchronously when the Single is subscribed, on whatever scheduler the
        // subscriber chose.
        return Single.create { emitter ->
            emitInboxMessages(emitter)
        }
    }

    fun markAllInboxMessagesRead(): Completable {
        // fromAction defers the call until subscription; with no SDK instance the Completable
        // still completes normally.
        return Completable.fromAction {
            markAllMessagesRead()
        }
    }

    private fun markAllMessagesRead() {
        MarketingCloudSdk.getInstance()?.inboxMessageManager?.markAllMessagesRead()
    }

    private fun addLanguageTag(userLanguage: AppUser.Language) {
        logger.debug("SalesForceManager", "addTagsToInteractionStudio() userLanguage=$userLanguage")
        // NONE leaves the existing tags untouched.
        if (userLanguage == AppUser.Language.NONE) {
            return
        }
        val userLanguageTag = userLanguage.tag
        MarketingCloudSdk.requestSdk {
            var registrationManager: RegistrationManager = it.registrationManager
            var currentTags: Set<String> = registrationManager.tags
            logger.debug("SalesForceManager", "addTagsToInteractionStudio() currentTags=$currentTags")

            logger.debug("SalesForceManager", "addTagsToInteractionStudio() adding userLanguageTag=$userLanguageTag")

            var editor: RegistrationManager.Editor = registrationManager.edit()

            // The selected tag is added and every other language tag except NONE's is removed, all
            // in one editor; for example, with three languages besides NONE, picking one adds its
            // tag and removes the other two.
            editor.addTag(userLanguageTag)

            AppUser.Language.values().map {
                it.tag
            }.filter {
                it != userLanguageTag && it != AppUser.Language.NONE.tag
            }.forEach {
                editor.removeTag(it)
            }

            // Nothing is applied until commit, and the tags are read again afterwards only for
            // logging.
            editor.commit()

            val currentTagsAfter = registrationManager.tags
            logger.debug("SalesForceManager", "addTagsToInteractionStudio() after adding currentTags=$currentTagsAfter")
        }
    }

    private fun emitInboxMessages(emitter: SingleEmitter<List<InboxMessage>>) {
        // With no SDK instance or inbox manager, the list is empty, so the Single does not fail
        // from here.
        var inboxMessages = MarketingCloudSdk.getInstance()?.inboxMessageManager?.messages ?: emptyList()
        logger.debug("SalesForceManager", "getMessages() messages=$inboxMessages")
        // onSuccess is skipped when the subscriber has already disposed, so nothing is delivered
        // to a gone observer.
        if ( !emitter.isDisposed) {
            emitter.onSuccess(inboxMessages)
        }
    }

}
