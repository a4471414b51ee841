/*
 * Declares the reactive credit-card operations: Completable for actions without a result, Single
 * for one PaymentRequest, and Observable for a stream of CreditCardsEntity.
 */
package app.creditcard;

import app.payment.PaymentRequest;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

public interface CreditCardRepository {
    void setTransactionId(String str);

    Completable clear();

    Completable deleteCreditCard(int i);

    Single<PaymentRequest> fetchCreditCards();

    Observable<CreditCardsEntity> getCreditCards();

    Completable refreshCreditCards();

    Single<PaymentRequest> updateCreditCard();
}
