/*
 * Sends a phone number verification for the registration in progress. It first reads the stored
 * registration payload, then passes the number and that payload to the verification repository.
 */
package app.register.verification

import app.logging.Logger
import app.register.di.RegisterRepository
import io.reactivex.Completable
import interactor.CompletableInteractor
import register.verification.RegisterVerificationRepository
import country.CountryCodePrefixProvider

/**
 * Build new verification and sends it
 */

class SendMsisdnVerificationInteractor(
    private val logger: Logger,
    private val registerRepository: RegisterRepository,
    private val registerVerificationRepository: RegisterVerificationRepository,
    private val countryCodePrefixProvider: CountryCodePrefixProvider
) : CompletableInteractor<String> {

    override fun request(params: String): Completable {
        logger.info(TAG, "request(), params=$params")
        // Nothing is sent until the returned Completable is subscribed. If getPayload fails,
        // sendMsisdnVerification is never called. The prefix is prepended here, so with prefix
        // "+372" and params "5551234" the repository gets "+3725551234".
        return registerRepository
            .getPayload()
            .flatMapCompletable { payload ->
                registerVerificationRepository.sendMsisdnVerification(countryCodePrefixProvider.getCountryCodePrefix() + params, payload.payload)
            }

    }


    companion object {
        private const val TAG = "SendMsisdnVerificationInteractor"
    }
}
