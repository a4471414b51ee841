/*
 * Serves the signed-in user from an in-memory single-value cache and refreshes it from the API.
 * getUser reads the first cached value and returns the store stream while that value is fresh.
 * Otherwise it runs fetchUser first, which maps the response and saves it, so observers of the
 * store get the new user. Updates and email changes also write through the same store, and social
 * link changes are followed by a refetch. The flags isFetching and isUpdating are shared across
 * calls and set under the object's lock, so a second fetch or update cannot start while one runs.
 */
package app.user2

import app.cache.SingleValueCache
import app.creditlimit.transformer.OptionalValueTransformer
import app.format.NetworkConnectionUtils
import app.logging.Logger
import apierror.ApiErrorCompletableTransformer
import apierror.ApiErrorSingleTransformer
import mapping.Mapper
import user.GetUserResponse
import user.PutUserRequest
import email.PostChangeEmailRequest
import email.PutChangeEmailRequest
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import lv.bite.manabite.network.services.api.socialnetworks.DeleteSocialConnectionService
import lv.bite.manabite.network.services.api.socialnetworks.PostSocialConnectionService
import lv.bite.manabite.network.services.api.user.GetUserService
import lv.bite.manabite.network.services.api.user.PutUserService
import lv.bite.manabite.network.services.api.user.changeEmail.PostChangeEmailService
import lv.bite.manabite.network.services.api.user.changeEmail.PutChangeEmailService
import lv.bite.manabite.network.services.api.user.changepassword.PutChangePasswordService
import lv.bite.manabite.network.services.api.user.onetimelogin.GetOneTimeLoginHashService
import password.PutChangePasswordRequest
import socialnetworks.PostSocialConnectionRequest
import option.Option
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * @param getUserService Service to get user
 * @param userStore Memory cache store for user object
 * @param userMapper Mapping GetUserResponse to User object
 * @param networkConnectionUtils Class for checking actual connection to the Internet.
 */
class UserRepository(
    private val logger: Logger,
    private val getUserService: GetUserService,
    private val putUserService: PutUserService,
    private val postSocialConnectionService: PostSocialConnectionService,
    private val deleteSocialConnectionService: DeleteSocialConnectionService,
    private val putChangePasswordService: PutChangePasswordService,
    private val postChangeEmailService: PostChangeEmailService,
    private val putChangeEmailService: PutChangeEmailService,
    private val getOneTimeLoginHashService: GetOneTimeLoginHashService,

    private val userStore: SingleValueCache<User>,
    private val userMapper: Mapper<GetUserResponse, User>,
    private val oneTimeLoginHashMapper: OneTimeLoginHashMapper,
    private val networkConnectionUtils: NetworkConnectionUtils
) {

    /**
     * Set in createUpdateUser and cleared when the update completes, fails or is disposed, or by
     * clear().
     */
    private var isUpdating: Boolean = false
    /**
     * Set in createFetchUser and cleared by its three reset helpers. shouldDataBeUpdated also
     * reads it, so no second network fetch is chosen while one runs.
     */
    private var isFetching: Boolean = false

    // Cached data older than five minutes is refreshed when online and no fetch is running
    private fun shouldDataBeUpdated(actualUser: User): Boolean {
        // For example, a user mapped 400000 ms ago, with no fetch running and a live connection,
        // gives true. A default User has lastUpdateTime 0, so its age is the whole clock value and
        // it counts as old whenever the other two conditions hold.
        val result = ((System.currentTimeMillis() - actualUser.lastUpdateTime) > 300000L) &&
                !isFetching &&
                networkConnectionUtils.isConnected()

        logger.debug(TAG, "shouldDataBeUpdated() $result")

        return result
    }

    fun fetchUser(): Completable {
        logger.debug(TAG, "fetchUser()")

        // defer moves the flag check to each subscription rather than to the call, so a
        // Completable built early and subscribed later still sees the current state.
        return Completable.defer {
            createFetchUser()
        }
    }

    private fun createFetchUser(): Completable {
        // The test and the set of the flag happen together under the lock, so two subscribers
        // cannot both start a request.
        synchronized(this) {
            if (!isFetching) {
                isFetching = true

                // The request runs on the IO scheduler and results arrive on the Android main
                // thread. API errors are converted before mapping, and the stream completes only
                // after the store has saved the user.
                return getUserService.getUser()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(ApiErrorSingleTransformer.create())
                    .map(userMapper)
                    .flatMapCompletable { storeFetchedUser(it) }
                    .doOnComplete { resetFetchingOnComplete() }
                    .doOnError { resetFetchingOnError(it) }
                    .doOnDispose { resetFetchingOnFinally() }
            }
        }
        // A subscriber that arrives while a fetch is running completes at once without waiting for
        // that fetch. It may therefore read the store before the new user is saved.
        return Completable.complete()
    }

    private fun storeFetchedUser(user: User): CompletableSource {
        logger.debug(TAG, "fetchUser() -> store")

        return userStore.save(user)
    }

    /**
     * The three reset helpers cover completion, error and disposal, so the flag is cleared however
     * the stream ends, including by cancellation.
     */
    private fun resetFetchingOnComplete() {
        isFetching = false
    }

    private fun resetFetchingOnError(e: Throwable) {
        isFetching = false
    }

    private fun resetFetchingOnFinally() {
        isFetching = false
    }

    /**
     * A present cached user that is still fresh is served from the store. An absent user, or one
     * judged out of date, triggers a network fetch first.
     */
    private fun fromCacheOrNetwork(optionalUser: Option<User>): ObservableSource<Option<User>> {
        if (optionalUser.isSome()) {
            val actualUser = optionalUser.orDefault { newEmptyUser() }

            if (!shouldDataBeUpdated(actualUser)) {
                return fromCache()
            }
        }

        return fromNetwork()
    }

    private fun fromCache(): ObservableSource<Option<User>> {
        logger.debug(TAG, "fromCache()")

        return userStore.observe()
    }

    private fun fromNetwork(): ObservableSource<Option<User>> {
        // The store is observed only after the fetch completes, so its first value is normally the
        // newly saved user. The exception is a fetch skipped because another was already running.
        return fetchUser().andThen(userStore.observe())
    }

    private fun newEmptyUser(): User {
        return User()
    }

    fun getUser(): Observable<User> {
        logger.debug(TAG, "getUser()")

        // Only the first cached value decides between cache and network. Later values come from
        // the stream chosen by fromCacheOrNetwork. The transformer turns that Option stream into
        // the User stream that callers receive.
        return userStore.observe()
            .firstOrError()
            .toObservable()
            .flatMap { this.fromCacheOrNetwork(it) }
            .compose(OptionalValueTransformer.create())
    }

    fun updateUser(putUserRequest:PutUserRequest) : Completable{
        logger.debug(TAG, "updateUser()")

        return Completable.defer { createUpdateUser(putUserRequest) }
    }

    @Synchronized
    private fun createUpdateUser(putUserRequest: PutUserRequest): Completable {
        // The flag is tested and set on subscription, under the lock. While it is set, further
        // subscriptions fail with IllegalStateException and send nothing. Only clear() or the
        // reset helpers clear it.
        if (!isUpdating) {
            isUpdating = true

            // Like the fetch, it runs on IO and delivers on the main thread. It saves the mapped
            // server response, so the store holds what the server returned rather than the
            // request.
            return putUserService.putUser(putUserRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ApiErrorSingleTransformer.create())
                .map(userMapper)
                .flatMapCompletable { storeUpdatedUser(it) }
                .doOnComplete { resetUpdatingOnComplete() }
                .doOnError { resetUpdatingOnError(it) }
                .doOnDispose { resetUpdatingOnFinally() }
        }
        else{
            return Completable.error(IllegalStateException("User update already in progress"))
        }
    }

    private fun storeUpdatedUser(user: User): CompletableSource {
        logger.debug(TAG, "updateUser() -> store")

        return userStore.save(user)
    }

    private fun resetUpdatingOnComplete() {
        isUpdating = false
    }

    private fun resetUpdatingOnError(e: Throwable) {
        isUpdating = false
    }

    private fun resetUpdatingOnFinally() {
        isUpdating = false
    }

    fun clear(): Completable {
        logger.debug(TAG, "clear()")

        // Only the update flag is reset here. isFetching is left to the fetch stream's own reset
        // helpers.
        isUpdating = false
        return userStore.clear()
    }

    fun postSocialNetwork(postSocialRequest: PostSocialConnectionRequest): Completable {
        logger.debug(TAG, "postSocialNetwork()")

        // Unlike fetchUser, no subscribeOn or observeOn is applied here. After the server accepts
        // the change, fetchUser runs again so the store can show the new connection list.
        return postSocialConnectionService.postSocialConnection(postSocialRequest)
            .compose(ApiErrorCompletableTransformer.create())
            .andThen(fetchUser())
    }

    fun deleteSocialNetwork(connectionId: Long): Completable {
        logger.debug(TAG, "deleteSocialNetwork()")

        // The refetch after a deletion also goes through fetchUser. It therefore completes without
        // refetching if a fetch is already running.
        return deleteSocialConnectionService.deleteSocialConnection(connectionId)
            .compose(ApiErrorCompletableTransformer.create())
            .andThen(fetchUser())
    }

    fun putChangePassword(putChangePasswordRequest: PutChangePasswordRequest): Completable {
        logger.debug(TAG, "putChangePassword()")

        return putChangePasswordService.putChangePassword(putChangePasswordRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ApiErrorCompletableTransformer.create())
    }

    fun postChangeEmail(postChangeEmailRequest: PostChangeEmailRequest): Completable {
        logger.debug(TAG, "postChangeEmail(), newEmail=${postChangeEmailRequest.newEmail}")

        // After the server accepts the request, the first user read from the store is passed to
        // storeEmailChangedUser and saved back with no fields changed here.
        return postChangeEmailService.postChangeEmail(postChangeEmailRequest)
            .compose(ApiErrorCompletableTransformer.create())
            .andThen(userStore.observe()
                .compose(OptionalValueTransformer.create())
                .firstOrError()
                .flatMapCompletable { storeEmailChangedUser(it) }
            )
    }

    private fun storeEmailChangedUser(user: User): CompletableSource {
        logger.debug(TAG, "postChangeEmail() -> store")

        return userStore.save(user)
    }

    fun putChangeEmail(putChangeEmailRequest: PutChangeEmailRequest): Completable {
        logger.debug(TAG, "putChangeEmail(), hash=${putChangeEmailRequest.hash}")

        // Sends the request's hash to finish the email change. This call does not refresh the
        // cached user.
        return putChangeEmailService.putChangeEmail(putChangeEmailRequest)
            .compose(ApiErrorCompletableTransformer.create())
    }

    fun getOneTimeLoginHash(): Single<String> {
        logger.debug(TAG, "getOneTimeLoginHash()")

        // API errors are converted before the hash is taken out. A missing hash surfaces as
        // IncorrectParameterException from OneTimeLoginHashMapper.
        return getOneTimeLoginHashService.getOneTimeLoginHash()
            .compose(ApiErrorSingleTransformer.create())
            .map(oneTimeLoginHashMapper)
    }

    companion object {
        private const val TAG = "UserRepository"
    }
}
