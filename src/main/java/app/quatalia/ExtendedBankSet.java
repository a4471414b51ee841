/*
 * Bank set of Swedbank, SEB, Luminor DNB and Citadele, the same four as MidBankSet, built anew on
 * each call.
 */
package app.quatalia;

import banks.Bank;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class ExtendedBankSet implements BankSet {
    @Override // app.quatalia.BankSet
    public ArrayList<Bank> getBanks() {
        return CollectionsKt.arrayListOf(Bank.SWEDBANK, Bank.SEB, Bank.LUMINOR_DNB, Bank.CITADELE);
    }
}
