/*
 * Bank set of four banks, Swedbank, SEB, Luminor DNB and Citadele, built as a new mutable list on
 * each call.
 */
package app.payment.banklink;

import app.quatalia.BankSet;
import banks.Bank;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class MidBankSet implements BankSet {
    @Override // app.quatalia.BankSet
    public ArrayList<Bank> getBanks() {
        return CollectionsKt.arrayListOf(Bank.SWEDBANK, Bank.SEB, Bank.LUMINOR_DNB, Bank.CITADELE);
    }
}
