/*
 * Smallest bank set here: Swedbank, SEB and Luminor DNB, in a new mutable list per call.
 */
package app.quatalia;

import banks.Bank;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class BalticBankSet implements BankSet {
    @Override // app.quatalia.BankSet
    public ArrayList<Bank> getBanks() {
        return CollectionsKt.arrayListOf(Bank.SWEDBANK, Bank.SEB, Bank.LUMINOR_DNB);
    }
}
