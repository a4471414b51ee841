package app.payment;

import app.cache2.SingleValueCache;

/**
 * The pending payment's store in PaymentDatabase: it holds the last started payment, whose hash
 * the payment status is asked for.
 */
public abstract class PaymentDao implements SingleValueCache<Payment> {
}
