/*
 * Starts bank-link and credit-card payments for postpaid and prepaid accounts, and later asks for
 * the result of the last one started. Each init method builds a request carrying the success and
 * failure URLs from the endpoints provider, calls its service, and passes the reply through
 * handleInitResponse. That step maps the reply to a PaymentRequest and saves a Payment in the
 * store before handing the request back. observePaymentStatus then reads that saved payment and
 * queries its status by hash, so it only yields a result once an init call has stored something.
 */
package app.payment

import apierror.ApiErrorSingleTransformer
import app.payment.request.InitPaymentBanklinkPostpaidRequest
import banklinkprepaid.PrepaidBanklinkPaymentRequest
import app.cache2.SubjectCache
import payments.InitPaymentCreditCardPostpaidRequest
import creditcardprepaid.PrepaidCreditCardPaymentRequest
import app.config.endpoints.EndpointsProvider
import payment.InitPaymentResponse
import io.reactivex.Completable
import io.reactivex.Single
import app.logging.Logger
import mapping.Mapper
import app.payment.CompletePayment.PaymentStatus
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.creditlimit.transformer.OptionalValueTransformer

import lv.bite.manabite.network.services.api.payment.banklink.GetPaymentStatusService
import lv.bite.manabite.network.services.api.payment.banklink.postpaid.InitializePaymentPostpaidService
import lv.bite.manabite.network.services.api.payment.banklink.prepaid.InitializePaymentPrepaidService
import lv.bite.manabite.network.services.api.payment.creditcard.postpaid.InitializeCreditCardPaymentPostpaidService
import lv.bite.manabite.network.services.api.payment.creditcard.prepaid.InitializeCreditCardPaymentPrepaidService

/**
 * Every network call in this class is subscribed on the io scheduler and delivers its result on
 * the Android main thread.
 */
class PaymentRepositoryImpl(private val logger: Logger,
                            private val initializePaymentPostpaidService: InitializePaymentPostpaidService,
                            private val initializePaymentPrepaidService: InitializePaymentPrepaidService,
                            private val initializeCreditCardPaymentPostpaidService: InitializeCreditCardPaymentPostpaidService,
                            private val initializeCreditCardPaymentPrepaidService: InitializeCreditCardPaymentPrepaidService,
                            private val getPaymentStatusService: GetPaymentStatusService,
                            private val paymentStore: SubjectCache<Payment>,
                            private val mapper: Mapper<InitPaymentResponse, PaymentRequest>,
                            private val endpointsProvider: EndpointsProvider) : PaymentRepository {

    /**
     * Bank-link postpaid requests carry the invoice reference alongside the amount and the two
     * redirect URLs.
     */
    private fun createBanklinkRequest(amount: Float, invoiceReference: String): InitPaymentBanklinkPostpaidRequest =
            InitPaymentBanklinkPostpaidRequest(amount, invoiceReference, endpointsProvider.getSuccessUrl(), endpointsProvider.getFailureUrl())

    /**
     * Prepaid bank-link requests have no invoice reference, only the amount and the redirect URLs.
     */
    private fun createPrepaidRequest(amount: Float) =
            PrepaidBanklinkPaymentRequest(amount, endpointsProvider.getSuccessUrl(), endpointsProvider.getFailureUrl())

    /**
     * Stamps the payment with the current wall-clock time in milliseconds; id keeps its default of
     * 0, and only the hash is taken from the mapped request.
     */
    private fun storePayment(paymentRequest: PaymentRequest, amount: Float, invoiceDocumentId: String?): Completable {
        return paymentStore.save(Payment(hash = paymentRequest.hash, amount = amount,
                invoiceDocumentId = invoiceDocumentId, paymentTimestamp = System.currentTimeMillis()))
    }

    /**
     * invoiceDocumentId defaults to null, which is what every caller except initPostpaid stores.
     */
    private fun handleInitResponse(observable: Single<InitPaymentResponse>,
                                   amount: Float, invoiceDocumentId: String? = null): Single<PaymentRequest> {
        // Because observeOn comes first, the API error check, the mapping and the store save all
        // run on the main thread. The request is emitted only after the save completes, so a
        // failed save fails the whole Single and the caller never receives the request.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ApiErrorSingleTransformer.create())
                .map(mapper)
                .flatMap { paymentRequest ->
                    storePayment(paymentRequest, amount, invoiceDocumentId)
                            .andThen(Single.just(paymentRequest))
                }
    }

    override fun initPostpaid(accountNumber: String, invoiceReference: String, invoiceDocumentId: String?,
                                         amount: Float, bankName: String): Single<PaymentRequest> {
        logger.debug("PaymentRepository", "initBankPaymentPostpaid(), " +
                "accountNumber=$accountNumber, invoiceReference=$invoiceReference, " +
                "invoiceDocumentId=$invoiceDocumentId, amount=$amount" +
                "bankName=$bankName")
        // Only this path stores an invoiceDocumentId with the payment.
        return handleInitResponse(initializePaymentPostpaidService.initBanklink(accountNumber, bankName,
                createBanklinkRequest(amount, invoiceReference)), amount, invoiceDocumentId)
    }

    override fun initPostpaidCreditCard(accountNumber: String,
                                               amount: Float, cardId: Int?, saveCard: Boolean?,
                                               invoiceReference: String): Single<PaymentRequest> {
        logger.debug("PaymentRepository", "initCreditCardPaymentPostpaid(), accountNumber=$accountNumber, " +
                "amount=$amount, cardId=$cardId, invoiceReference=$invoiceReference, saveCard=$saveCard")
        val request = InitPaymentCreditCardPostpaidRequest(amount, cardId, saveCard,
                invoiceReference, endpointsProvider.getSuccessUrl(), endpointsProvider.getFailureUrl())
        // The invoice reference goes into the request body only; the stored payment keeps a null
        // invoiceDocumentId.
        return handleInitResponse(initializeCreditCardPaymentPostpaidService.initCreditCard(accountNumber, request), amount)
    }

    override fun initPrepaidCreditCard(accountNumber: String, msisnd: String, amount: Float,
                                              cardId: Int?, saveCard: Boolean?): Single<PaymentRequest> {
        logger.debug("PaymentRepository", "initCreditCardPaymentPrepaid(), accountNumber=$accountNumber, " +
                "msisdn=$msisnd, amount=$amount, cardId=$cardId, saveCard=$saveCard")
        val request = PrepaidCreditCardPaymentRequest(amount, cardId, saveCard,
                endpointsProvider.getSuccessUrl(), endpointsProvider.getFailureUrl())
        // The service takes the account number and msisnd as separate arguments, and the stored
        // payment has no invoice document.
        return handleInitResponse(initializeCreditCardPaymentPrepaidService.initCreditCard(accountNumber, msisnd, request), amount)
    }

    /**
     * Same flow as initPrepaidCreditCard, but the bank name is sent and a bank-link request body
     * is used.
     */
    override fun initPrepaid(accountNumber: String, msisnd: String, amount: Float, bankName: String): Single<PaymentRequest> {
        logger.debug("PaymentRepository", "initPaymentPrepaid(), accountNumber=$accountNumber, msisdn=$msisnd, amount=$amount,bankName=$bankName")
        return handleInitResponse(initializePaymentPrepaidService.initBanklink(accountNumber,
                msisnd, bankName, createPrepaidRequest(amount)), amount)
    }

    override fun observePaymentStatus(): Single<CompletePayment> {
        logger.debug("PaymentRepository", "getPaymentStatus()")
        // The store's stream is passed through OptionalValueTransformer, and firstOrError takes a
        // single item and fails if the stream completes without one. The status is then fetched by
        // the stored hash, and the resulting CompletePayment carries the stored amount rather than
        // any amount from the response.
        return paymentStore.observe()
                .compose(OptionalValueTransformer.create())
                .firstOrError()
                .flatMap { payment ->
                    getPaymentStatusService.getPaymentStatus(payment.hash)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(ApiErrorSingleTransformer.create())
                            .map { response -> CompletePayment(PaymentStatus.fromType(response.status), payment.amount) }
                }
    }
}
