package app.creditcard;

import app.payment.PaymentRequest;

import io.reactivex.b_2;
import io.reactivex.o_2;
import io.reactivex.w_2;

/**
 * Card operations, where setTransactionId is the only member that returns nothing.
 */
public interface CreditCardRepository {
    void setTransactionId(String str);

    b_2 clear();

    b_2 deleteCreditCard(int i);

    w_2<PaymentRequest> fetchCreditCards();

    o_2<CreditCardsEntity> getCreditCards();

    b_2 refreshCreditCards();

    w_2<PaymentRequest> updateCreditCard();
}
