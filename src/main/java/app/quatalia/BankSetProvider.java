/*
 * Dagger factory that binds the BankSet interface by building both an ExtendedBankSet and a
 * BalticBankSet and letting QuataLiaModule pick between them. get resolves both Providers on every
 * call, even though a single BankSet is returned, and newInstance passes the pair to the module's
 * selector.
 */
package app.quatalia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BankSetProvider implements Factory<BankSet> {
    private final Provider<ExtendedBankSet> extendedBankSetProvider;
    private final Provider<BalticBankSet> balticBankSetProvider;

    public BankSetProvider(Provider<ExtendedBankSet> provider, Provider<BalticBankSet> provider2) {
        this.extendedBankSetProvider = provider;
        this.balticBankSetProvider = provider2;
    }

    public static BankSetProvider create(Provider<ExtendedBankSet> provider, Provider<BalticBankSet> provider2) {
        return new BankSetProvider(provider, provider2);
    }

    /**
     * A null result from the selector makes Dagger's check throw a NullPointerException, so get
     * never hands out a null BankSet.
     */
    public static BankSet newInstance(ExtendedBankSet extendedBankSet, BalticBankSet balticBankSet) {
        // QuataLiaModule decides which BankSet comes back from these two. Its result passes
        // through checkNotNullProvided before it is returned.
        return Preconditions.checkNotNullFromProvides(QuataLiaModule.Companion.selectQuataLiaProvider(extendedBankSet, balticBankSet));
    }

    @Override
    public BankSet get() {
        // The extended set is passed first and the Baltic set second, matching the selector's
        // parameter order.
        return newInstance(this.extendedBankSetProvider.get(), this.balticBankSetProvider.get());
    }
}
