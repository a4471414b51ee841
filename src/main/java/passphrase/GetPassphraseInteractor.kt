/*
 * Turns an account number into a Passphrase stream by first asking the permission interactor for a
 * Boolean and only then calling the repository. Because of switchMap, each new Boolean disposes
 * the repository request still running and starts over. A false value gives Passphrase(false) with
 * empty text. A ParseException from the repository gives the same non-displayable result, while
 * any other error still ends the stream with onError.
 */
package passphrase

import repository.PassphraseData
import repository.PassphraseRepository
import billing.permissions.HasDevicesPurchasesViewPermissionInteractor
import app.logging.Logger
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import interactor.ObservableInteractor
import parse.errors.ParseException

class GetPassphraseInteractor(
    private val logger: Logger,
    private val getIsBillingAccountOwnerInteractor: HasDevicesPurchasesViewPermissionInteractor,
    private val passphraseRepository: PassphraseRepository
) : ObservableInteractor<String, Passphrase> {
    companion object {
        private fun fetchPassphraseIfOwner(interactor: GetPassphraseInteractor, params: String, isOwner: Boolean): ObservableSource<Passphrase> =
            if (isOwner) {
                interactor.passphraseRepository.getPassphrase(params)
                    .map(Companion::toPassphrase)
                    .onErrorResumeNext(Function(Companion::mapPassphraseError))
            } else {
                Observable.just(Passphrase(false))
            }

        private fun toPassphrase(passphrase: PassphraseData): Passphrase {
            return Passphrase(
                ableToDisplayPassphrase = true,
                passphrase = passphrase.passphrase)
        }

        private fun mapPassphraseError(throwable: Throwable): ObservableSource<Passphrase> =
            if (throwable is ParseException) {
                // A ParseException yields a passphrase that can't be displayed; other errors pass through
                Observable.just(Passphrase(ableToDisplayPassphrase = false))
            } else {
                Observable.error(throwable)
            }
    }

    override fun getStream(params: String): Observable<Passphrase> {
        logger.debug("GetPassphraseInteractor", "getStream(), params=$params")

        // The same params string is the input to both the permission check and the repository
        // lookup. If the permission stream emits true and then false, the pending fetch is dropped
        // and Passphrase(false) is emitted instead.
        return getIsBillingAccountOwnerInteractor.getStream(params).switchMap { isOwner -> fetchPassphraseIfOwner(this, params, isOwner) }
    }
}
