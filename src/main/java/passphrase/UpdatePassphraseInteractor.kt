/*
 * Sets a billing account's passphrase and then refreshes that account. andThen subscribes to the
 * refresh Completable only after the update completes, so a failed update skips the refresh and
 * its error goes to the caller.
 */
package passphrase

import repository.PassphraseData
import repository.PassphraseRepository
import app.logging.Logger
import io.reactivex.Completable
import interactor.CompletableInteractor

class UpdatePassphraseInteractor(
    private val logger: Logger,
    private val passphraseRepository: PassphraseRepository) : CompletableInteractor<PassphraseData> {
    companion object {

    }

    override fun request(params: PassphraseData): Completable {
        logger.debug("UpdatePassphraseInteractor", "getStream(), params=$params")

        return passphraseRepository.updatePassphrase(params.billingAccount, params.passphrase)
                .andThen(passphraseRepository.refreshBillingAccount(params.billingAccount))
    }
}
