/*
 * Starts a credit card payment for the selected MSISDN. It takes the first selected Msisdn, looks
 * up that account to learn its type, then calls either the prepaid or the postpaid card request of
 * PaymentRepository. getSingle stores the input in a field that the later steps read, so getSingle
 * must run before any other step. On success it stores the returned transaction id in
 * CreditCardRepository and sends a matching analytics event. An error from any step ends the
 * Single without those side effects.
 */
package payment.creditcard

import analytics.AnalyticsEventHandler
import app.analytics.ParameterSet
import app.analytics.PayInvoiceEvent
import app.analytics.PrepaidTopUpEvent
import app.creditcard.CreditCardRepository
import app.creditlimit.transformer.OptionalValueTransformer
import app.logging.Logger
import app.payment.PaymentRepository
import app.payment.PaymentRequest
import app.types.PaymentMethod
import interactor.SingleInteractor
import io.reactivex.Single
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import pelderio.BillingAccountRepository
import pelderio.PeldeRio
import pelderio.PeldeRio.MsisdnType
import msisdn.GetSelectedMsisdnInteractor

class InitPaymentCreditCardInteractor(
    private val logger: Logger,
    private val analyticsEventHandler: AnalyticsEventHandler,
    private val paymentRepository: PaymentRepository,
    private val creditCardRepository: CreditCardRepository,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val msisdnsInfoRepository: BillingAccountRepository,
) : SingleInteractor<InitPaymentCreditCardData, PaymentRequest> {

    /**
     * Holds the params of the latest getSingle call, and the chained steps read amount, card id,
     * save flag and invoice reference from it. Reading it before any getSingle call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var initPaymentCreditCardData : InitPaymentCreditCardData

    override fun getSingle(params: InitPaymentCreditCardData): Single<PaymentRequest> {
        logger.debug(LOG_TAG, "getStream(), params=$params")
        initPaymentCreditCardData = params

        // Only the first selected MSISDN is used. If the stream completes without one,
        // firstOrError turns that into a NoSuchElementException error.
        return getSelectedMsisdnInteractor
            .getStream()
            .firstOrError()
            .flatMap { selectedMsisdn ->
                startPaymentForMsisdn(selectedMsisdn)
            }

    }

    private fun startPaymentForMsisdn(selectedMsisdn: Msisdn): Single<PaymentRequest> {
        return getPeldeRioAndInitPayment(selectedMsisdn)
    }

    private fun getPeldeRioAndInitPayment(selectedMsisdn: Msisdn): Single<PaymentRequest> {
        logger.debug(LOG_TAG, "getPeldeRioAndInitPayment(), msisdn=$selectedMsisdn")
        // Only the first value that reaches firstOrError becomes the PeldeRio that decides the
        // payment type. An empty stream fails the Single.
        return msisdnsInfoRepository
            .observeAccount(selectedMsisdn, false)
            .compose(OptionalValueTransformer.create())
            .firstOrError()
            .flatMap { peldeRio -> initPaymentWithPeldeRio(selectedMsisdn, peldeRio) }
    }

    private fun initPaymentWithPeldeRio(msisdn: Msisdn, peldeRio: PeldeRio): Single<PaymentRequest> {
        return checkMsisdnTypeAndInitPayment(msisdn, peldeRio)
    }

    private fun checkMsisdnTypeAndInitPayment(
        msisdn: Msisdn,
        peldeRio: PeldeRio,
    ): Single<PaymentRequest> {
        logger.debug(LOG_TAG, "checkMsisdnTypeAndInitPayment(), msisdn=$msisdn, peldeRio=$peldeRio")
        // Only PREPAID goes to the top-up request, with both account number and MSISDN. Every
        // other type is paid as postpaid using only the account number.
        return when (peldeRio.type) {
            MsisdnType.PREPAID -> initPrepaid(msisdn.accountNumber, msisdn.msisdn)
            else -> initPostpaid(msisdn.accountNumber)
        }
    }

    private fun initPostpaid(billingAccount: String): Single<PaymentRequest> {
        logger.debug(LOG_TAG, "initPostpaid(), billingAccount=$billingAccount")
        // Postpaid requests need invoiceReference. The !! throws NullPointerException when it is
        // null, and because this runs inside flatMap the Single fails before any request is sent.
        // The prepaid path never reads it.
        return paymentRepository
            .initPostpaidCreditCard(
                ban = billingAccount,
                amount = initPaymentCreditCardData.amount,
                creditCardId = initPaymentCreditCardData.cardId,
                saveCard = initPaymentCreditCardData.saveCard,
                invoiceReference = initPaymentCreditCardData.invoiceReference!!,
            )
            .doOnSuccess { paymentRequest -> handlePostpaidInitialized(paymentRequest) }
    }

    /**
     * Runs only after the postpaid request succeeds. It saves the transaction id and logs a
     * PayInvoiceEvent with the requested amount.
     */
    private fun handlePostpaidInitialized(paymentRequest: PaymentRequest) {
        creditCardRepository.setTransactionId(paymentRequest.transactionId)
        val userEvent = PayInvoiceEvent(paymentTypeParameterValue = PaymentMethod.CREDIT_CARD, amount = initPaymentCreditCardData.amount)
        sendAnalytics(userEvent)
    }

    private fun initPrepaid(billingAccount: String, msisdn: String): Single<PaymentRequest> {
        logger.debug(LOG_TAG, "initPrepaid(), billingAccount=$billingAccount, msisdn=$msisdn")
        return paymentRepository
            .initPrepaidCreditCard(
                ban = billingAccount,
                msisdn = msisdn,
                amount = initPaymentCreditCardData.amount,
                creditCardId = initPaymentCreditCardData.cardId,
                saveCard = initPaymentCreditCardData.saveCard,
            )
            .doOnSuccess { paymentRequest -> handlePrepaidInitialized(paymentRequest) }
    }

    /**
     * Same steps as the postpaid handler, but records a PrepaidTopUpEvent, so analytics tell
     * top-ups apart from invoice payments.
     */
    private fun handlePrepaidInitialized(paymentRequest: PaymentRequest) {
        creditCardRepository.setTransactionId(paymentRequest.transactionId)
        val userEvent = PrepaidTopUpEvent(paymentTypeParameterValue = PaymentMethod.CREDIT_CARD, amount = initPaymentCreditCardData.amount)
        sendAnalytics(userEvent)
    }

    private fun sendAnalytics(userEvent: ParameterSet) {
        logger.debug(LOG_TAG, "sendAnalytics(), userEvent=$userEvent")
        analyticsEventHandler.handleEvent(userEvent)
    }

    companion object {
        private const val LOG_TAG = "InitPaymentCreditCardInteractor"
    }
}
