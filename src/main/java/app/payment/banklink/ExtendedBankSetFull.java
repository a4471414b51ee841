/*
 * Bank set listing seven banks, the three in BalticBankSet plus Citadele, Siauliu, Medicinos and
 * Revolut, returned as a new mutable list on each call.
 */
package app.payment.banklink;

import app.quatalia.BankSet;
import banks.Bank;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class ExtendedBankSetFull implements BankSet {
    @Override // app.quatalia.BankSet
    public ArrayList<Bank> getBanks() {
        return CollectionsKt.arrayListOf(Bank.SWEDBANK, Bank.SEB, Bank.LUMINOR_DNB, Bank.CITADELE, Bank.SIAULIU, Bank.MEDICINOS, Bank.REVOLUT);
    }
}
