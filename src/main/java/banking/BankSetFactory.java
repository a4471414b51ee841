/*
 * Resolves two concrete candidate bank sets and returns only the selector's choice as a BankSet.
 * The selector is reached through the Companion of QuataLiaSelector.
 */
package banking;

import app.quatalia.BankSet;
import app.payment.banklink.ExtendedBankSetFull;
import app.payment.banklink.MidBankSet;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The BankSet binding is whatever QuataLiaSelector returns for the two candidate sets.
 */
public final class BankSetFactory implements Factory<BankSet> {
    /**
     * Both candidate providers are kept, because the choice happens only at get() time. Both sets
     * are therefore built even though only one is returned.
     */
    private final Provider<MidBankSet> midBankSet;
    private final Provider<ExtendedBankSetFull> extendedBankSetFull;

    public BankSetFactory(Provider<MidBankSet> aMidBankSet, Provider<ExtendedBankSetFull> aExtendedBankSetFull) {
        midBankSet = aMidBankSet;
        extendedBankSetFull = aExtendedBankSetFull;
    }

    public static BankSetFactory create(Provider<MidBankSet> aMidBankSet, Provider<ExtendedBankSetFull> aExtendedBankSetFull) {
        return new BankSetFactory(aMidBankSet, aExtendedBankSetFull);
    }

    public static BankSet provideInstance(MidBankSet aMidBankSet, ExtendedBankSetFull aExtendedBankSetFull) {
        // checkNotNull turns a null from the selector into a NullPointerException at this point,
        // instead of handing null to whatever injects BankSet.
        return Preconditions.checkNotNull(QuataLiaSelector.Companion.selectQuataLiaProvider(aMidBankSet, aExtendedBankSetFull));
    }

    @Override
    public BankSet get() {
        // The mid set is passed first and the extended set second, matching the selector's
        // parameter order.
        return provideInstance(midBankSet.get(), extendedBankSetFull.get());
    }
}
