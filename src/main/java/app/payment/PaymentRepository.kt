package app.payment

import io.reactivex.Single

/**
 * Starts payments (postpaid invoice or prepaid top-up, by bank link or card), each answered with
 * the bank or card page to open, and tells the last started payment's outcome.
 */
interface PaymentRepository {
    fun initPostpaid(billingAccount: String, invoiceReference: String, invoiceDocumentId: String?,
                     amount: Float, bank: String): Single<PaymentRequest>

    fun initPrepaid(billingAccount: String, msisdn: String, amount: Float, bank: String): Single<PaymentRequest>

    fun initPostpaidCreditCard(ban: String, amount: Float, creditCardId: Int?, saveCard: Boolean?,
                               invoiceReference: String): Single<PaymentRequest>

    fun initPrepaidCreditCard(ban: String, msisdn: String, amount: Float, creditCardId: Int?,
                              saveCard: Boolean?): Single<PaymentRequest>

    fun observePaymentStatus(): Single<CompletePayment>
}
