/*
 * Gson type token that captures ArrayList of CreditCard, so the generic element type survives
 * erasure.
 */
package app.creditcard;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class CreditCardListTypeToken extends TypeToken<ArrayList<CreditCardsEntity.CreditCard>> {
    CreditCardListTypeToken() {}
}
