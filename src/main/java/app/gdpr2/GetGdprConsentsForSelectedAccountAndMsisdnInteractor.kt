/*
 * Returns a one-shot GdprConsentsResult for an account and MSISDN chosen by the caller. It takes
 * the first emission of the all-consents stream, replaces that emission's selection with the
 * parameters, and passes the Option to the injected mapper.
 */
package app.gdpr2

import app.logging.Logger
import interactor.SingleInteractor
import interactor.StreamInteractor
import io.reactivex.Single
import mapping.Mapper
import option.Option

class GetGdprConsentsForSelectedAccountAndMsisdnInteractor(
    private val logger: Logger,
    private val getAllGdprConsentsInteractor: StreamInteractor<Option<GetAllGdprConsentsInteractorResult>>,
    getGdprConsentsForSelectedAccountAndMsisdnMapper: Mapper<Option<GetAllGdprConsentsInteractorResult>, GdprConsentsResult>,
) :
    SingleInteractor<GetGdprConsentsForSelectedAccountAndMsisdnInteractorData, GdprConsentsResult> {

    private val gdprConsentsMapper = getGdprConsentsForSelectedAccountAndMsisdnMapper

    override fun getSingle(params: GetGdprConsentsForSelectedAccountAndMsisdnInteractorData): Single<GdprConsentsResult> {
        logger.debug(TAG, "getSingle() params=$params")

        return getAllGdprConsentsInteractor.getStream()
            .firstOrError()
            .map { it.mapSelectedAccountAndMsisdn(params) }
            .map(gdprConsentsMapper)
    }

    /**
     * A present result gets the caller's selection. An absent one stays absent, so the mapper
     * still receives none.
     */
    private fun Option<GetAllGdprConsentsInteractorResult>.mapSelectedAccountAndMsisdn(p: GetGdprConsentsForSelectedAccountAndMsisdnInteractorData) =
        fold(
            { it.selectAccountResult(p) },
            { emptyResult() }
        )

    /**
     * The parameters overwrite the mapper's choice exactly as given, including null, and are not
     * checked against allAccountsAndMsisdns.
     */
    private fun GetAllGdprConsentsInteractorResult.selectAccountResult(p: GetGdprConsentsForSelectedAccountAndMsisdnInteractorData) =
        copy(
            selectedAccount = p.account,
            selectedMsisdn = p.msisdn
        ).let { Option.some(it) }

    private fun emptyResult(): Option<GetAllGdprConsentsInteractorResult> = Option.none()

    companion object {
        private const val TAG = "GetGdprConsentsForSelectedAccountAndMsisdnInteractor"
    }
}
