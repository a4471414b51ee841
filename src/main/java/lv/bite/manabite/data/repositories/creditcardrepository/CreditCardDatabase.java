/*
 * Declares the credit-card Room database and its single abstract DAO getter.
 */
package lv.bite.manabite.data.repositories.creditcardrepository;

import androidx.room.RoomDatabase;

import app.creditcard.CreditCardDaoBase;

public abstract class CreditCardDatabase extends RoomDatabase {
    public abstract CreditCardDaoBase getCreditCardDao();
}
