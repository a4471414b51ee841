/*
 * Converts card lists to and from JSON text with a fresh Gson on each call; null maps to null in
 * both directions, so an absent list survives a store-and-load round trip.
 */
package app.creditcard;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

final public class CreditCardListConverter {

    public final String toJson(ArrayList<CreditCardsEntity.CreditCard> memberInJsonArray) {
        if(memberInJsonArray != null) {
            return (new Gson().toJson(memberInJsonArray));
        } else {
            return null;
        }
    }

    public final ArrayList<CreditCardsEntity.CreditCard> fromJson(String memberInString) {
        if(memberInString != null ) {
            Type type = new CreditCardListTypeToken().getType();
            return new Gson().fromJson(memberInString, type);
        } else {
            return null;
        }
    }
}
