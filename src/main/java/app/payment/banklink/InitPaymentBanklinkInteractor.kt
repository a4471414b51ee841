/*
 * Starts a banklink payment for the selected number. It takes the first selected msisdn, then the
 * first account value for it. It then calls the prepaid or postpaid payment endpoint depending on
 * the account type. An analytics event is sent once the request succeeds. Each getSingle call
 * builds a copy of this interactor and stores its params there. The later private steps run on
 * that copy and read the bank, amount and invoice fields from it. The bank must not be NONE, and
 * postpaid payments need an invoiceReference.
 */
package app.payment.banklink

import analytics.AnalyticsEventHandler
import app.analytics.ParameterSet
import app.analytics.PayInvoiceEvent
import app.analytics.PrepaidTopUpEvent
import app.creditlimit.transformer.OptionalValueTransformer
import app.logging.Logger
import app.payment.PaymentRepository
import app.payment.PaymentRequest
import app.types.PaymentMethod
import banks.Bank
import interactor.SingleInteractor
import io.reactivex.Single
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import pelderio.BillingAccountRepository
import pelderio.PeldeRio
import msisdn.GetSelectedMsisdnInteractor

class InitPaymentBanklinkInteractor(
    private val logger: Logger,
    private val analyticsEventHandler: AnalyticsEventHandler,
    private val paymentRepository: PaymentRepository,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val msisdnsInfoRepository: BillingAccountRepository
) : SingleInteractor<InitPaymentBanklinkData, PaymentRequest> {

    companion object {
        private const val TAG = "InitPaymentBanklinkInteractor"
    }

    /**
     * Set on a separate instance for each getStream call and read by the later steps of that chain.
     */
    private lateinit var initPaymentBanklinkData: InitPaymentBanklinkData

    override fun getSingle(params: InitPaymentBanklinkData): Single<PaymentRequest> {
        logger.debug(TAG, "getStream(), params=$params")
        // A fresh copy per call keeps concurrent calls from overwriting each other's params. The
        // field on this instance itself is left unset.
        val call = InitPaymentBanklinkInteractor(
            logger, analyticsEventHandler, paymentRepository, getSelectedMsisdnInteractor, msisdnsInfoRepository
        )
        call.initPaymentBanklinkData = params
        // Only the first selected msisdn is used. An empty stream ends in NoSuchElementException
        // from firstOrError.
        return getSelectedMsisdnInteractor.getStream()
            .firstOrError()
            .flatMap { msisdn -> call.getPeldeRioAndInitPayment(msisdn) }
    }

    private fun getPeldeRioAndInitPayment(
        msisdn: BillingAccount.Msisdn
    ): Single<PaymentRequest> {
        logger.debug(TAG, "getPeldeRioAndInitPayment(), msisdn=$msisdn")
        // The account is looked up with the flag false. Only the first value leaving the
        // transformer is used, and an empty result errors through firstOrError.
        return msisdnsInfoRepository.observeAccount(msisdn, false)
            .compose(OptionalValueTransformer.create())
            .firstOrError()
            .flatMap { peldeRio -> checkMsisdnTypeAndInitPayment(msisdn, peldeRio) }
    }

    private fun checkMsisdnTypeAndInitPayment(
        msisdn: BillingAccount.Msisdn,
        peldeRio: PeldeRio
    ): Single<PaymentRequest> {
        logger.debug(TAG, "checkMsisdnTypeAndInitPayment(), msisdn=$msisdn, peldeRio=$peldeRio")
        // Only PREPAID takes the top-up route. Every other type is paid as postpaid against the
        // account number alone.
        return when (peldeRio.type) {
            PeldeRio.MsisdnType.PREPAID -> initPrepaid(msisdn.accountNumber, msisdn.msisdn)
            else -> initPostpaid(msisdn.accountNumber)
        }
    }

    private fun initPostpaid(billingAccount: String): Single<PaymentRequest> {
        logger.debug(TAG, "initPostpaid(), billingAccount=$billingAccount")
        return when (initPaymentBanklinkData.bank) {
            // This throw happens inside the flatMap mapper, so subscribers receive it as onError
            // instead of it escaping to the caller.
            Bank.NONE -> throw RuntimeException("No bank selected!")
            else -> {
                val bank = initPaymentBanklinkData.bank.name
                // The bank is sent as its enum name. A null invoiceReference makes the !! throw
                // NullPointerException, which also reaches subscribers as an error.
                paymentRepository
                    .initPostpaid(
                        billingAccount = billingAccount,
                        invoiceReference = initPaymentBanklinkData.invoiceReference!!,
                        invoiceDocumentId = initPaymentBanklinkData.invoiceDocumentId,
                        amount = initPaymentBanklinkData.amount,
                        bank = bank
                    )
                    .doOnSuccess {
                        // Analytics are recorded only after the repository returns a payment
                        // request, using the requested amount.
                        sendAnalytics(
                            PayInvoiceEvent(PaymentMethod.BANKLINK, initPaymentBanklinkData.amount)
                        )
                    }
            }
        }
    }

    private fun initPrepaid(
        billingAccount: String,
        msisdn: String
    ): Single<PaymentRequest> {
        logger.debug(TAG, "initPrepaid(), billingAccount=$billingAccount, msisdn=$msisdn")
        return when (initPaymentBanklinkData.bank) {
            // Same NONE guard as postpaid. The prepaid call sends the phone number and leaves out
            // both invoice fields.
            Bank.NONE -> throw RuntimeException("No bank selected!")
            else -> {
                val bank = initPaymentBanklinkData.bank.name
                paymentRepository
                    .initPrepaid(
                        billingAccount = billingAccount,
                        msisdn = msisdn,
                        amount = initPaymentBanklinkData.amount,
                        bank = bank
                    )
                    .doOnSuccess {
                        // Top-up success is reported as a separate event type from invoice
                        // payment.
                        sendAnalytics(
                            PrepaidTopUpEvent(PaymentMethod.BANKLINK, initPaymentBanklinkData.amount)
                        )
                    }
            }
        }
    }

    private fun sendAnalytics(userEvent: ParameterSet) {
        logger.debug(TAG, "sendAnalytics(), userEvent=$userEvent")
        analyticsEventHandler.handleEvent(userEvent)
    }
}
