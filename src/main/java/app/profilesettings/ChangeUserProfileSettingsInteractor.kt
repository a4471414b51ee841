/*
 * Updates the stored user's name and email, then emits a string naming which update took place.
 * The current user is compared with the requested values. One of four paths is chosen: no request,
 * an email change request, a user PUT carrying the new name, or both requests at once. Failures
 * are replaced by exceptions that tell the caller which part failed, or which part still went
 * through.
 */
package app.profilesettings

import app.logging.Logger
import app.user2.User
import app.user2.UserRepository
import email.PostChangeEmailRequest
import interactor.SingleInteractor
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import parse.errors.OnlyFullNameUpdatedException
import parse.errors.EmailUpdateFailedException
import parse.errors.FullNameUpdateFailedException
import parse.errors.OnlyEmailUpdatedException
import user.PutUserRequest

class ChangeUserProfileSettingsInteractor(
        private val logger: Logger,
        private val userRepository: UserRepository
) : SingleInteractor<ProfileUpdateParams, String> {

    override fun getSingle(params: ProfileUpdateParams): Single<String> {
        logger.debug(TAG, "getSingle()")
        // firstOrError takes only the first user emitted, so later emissions do not re-run the
        // update. A stream that completes with no user fails with NoSuchElementException.
        return userRepository.getUser().firstOrError()
                .flatMap { user -> selectUpdateAction(params, user) }
    }

    // Only a single changed part gets its own request; when both changed both are updated
    private fun selectUpdateAction(params: ProfileUpdateParams, user: User) : SingleSource<String> {
        val isEmailChanged = user.email != params.email
        // A change to either name or surname counts as a full-name change. For example, the same
        // name with a new surname sends a PUT carrying both.
        val isFullNameChanged = user.name != params.name || user.surname != params.surname

        // When nothing changed, no request is sent.
        return if (!isEmailChanged && !isFullNameChanged) {
            Single.just(getProfileUpdatedEvent())
        } else if (isEmailChanged && !isFullNameChanged) {
            updateEmail(params.email)
        } else if (!isEmailChanged && isFullNameChanged) {
            updateFullName(params, user)
        } else {
            updateProfile(params, user)
        }
    }

    private fun updateFullName(params: ProfileUpdateParams, user: User) : Single<String> {
        // The stored email is resent so a name change leaves the email as it is; any failure
        // becomes FullNameUpdateFailedException and the original cause is dropped.
        return userRepository.updateUser(
                PutUserRequest(params.name, params.surname, user.email, user.chosenType))
                .toSingle { getFullNameUpdatedEvent() }
                .onErrorResumeNext(Single.error(FullNameUpdateFailedException()))
    }

    private fun updateEmail(email: String) : Single<String> {
        // Only the new email is sent; any failure becomes EmailUpdateFailedException, and the
        // cause is dropped.
        return userRepository.postChangeEmail(PostChangeEmailRequest(email))
                .toSingle { getEmailUpdatedEvent() }
                .onErrorResumeNext(Single.error(EmailUpdateFailedException()))
    }

    private fun updateProfile(params: ProfileUpdateParams, user: User) : Single<String> {
        // mergeArrayDelayError runs both requests together and waits for both to finish before
        // reporting any error. A failed PUT is mapped to OnlyEmailUpdatedException, and a failed
        // email change to OnlyFullNameUpdatedException. If both fail, RxJava combines the two
        // errors into a CompositeException. profile_settings_updated is emitted only when both
        // requests succeed.
        return Completable.mergeArrayDelayError(userRepository.updateUser(
                PutUserRequest(params.name, params.surname, user.email, user.chosenType))
                .onErrorResumeNext { ignoreProfileUpdateError(it) },
                userRepository.postChangeEmail(PostChangeEmailRequest(params.email))
                        .onErrorResumeNext { ignoreEmailUpdateError(it) })
                .toSingle { getProfileUpdatedEvent() }
    }

    companion object {
        private const val TAG = "ChangeUserProfileSettingsInteractor"

        /**
         * These strings are the values getSingle emits, one for each successful outcome.
         */
        private fun getProfileUpdatedEvent(): String {
            return "profile_settings_updated"
        }

        private fun getFullNameUpdatedEvent(): String {
            return "profile_settings_full_name_updated"
        }

        private fun getEmailUpdatedEvent(): String {
            return "profile_settings_email_updated"
        }

        /**
         * The exception names the part that survived: a failed PUT means only the email change can
         * have gone through.
         */
        private fun ignoreProfileUpdateError(throwable: Throwable): CompletableSource {
            return Completable.error(OnlyEmailUpdatedException())
        }

        private fun ignoreEmailUpdateError(throwable: Throwable): CompletableSource {
            return Completable.error(OnlyFullNameUpdatedException())
        }
    }
}
