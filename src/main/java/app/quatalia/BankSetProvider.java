package app.quatalia;

import di.BindingFactory;
import di.ProvisionChecks;
import provision.InstanceSource;

public final class BankSetProvider implements BindingFactory<BankSet> {
    private final InstanceSource<ExtendedBankSet> extendedBankSetProvider;
    private final InstanceSource<BalticBankSet> balticBankSetProvider;

    public BankSetProvider(InstanceSource<ExtendedBankSet> provider, InstanceSource<BalticBankSet> provider2) {
        this.extendedBankSetProvider = provider;
        this.balticBankSetProvider = provider2;
    }

    public static BankSetProvider create(InstanceSource<ExtendedBankSet> provider, InstanceSource<BalticBankSet> provider2) {
        return new BankSetProvider(provider, provider2);
    }

    public static BankSet newInstance(ExtendedBankSet extendedBankSet, BalticBankSet balticBankSet) {
        // QuataLiaModule decides which BankSet comes back from these two. Its result passes
        // through checkNotNullProvided before it is returned.
        return ProvisionChecks.checkNotNullProvided(QuataLiaModule.companion.provideBankSet(extendedBankSet, balticBankSet));
    }

    @Override
    public BankSet get() {
        // Both sources are asked for an instance on every call, even though only one BankSet comes
        // back.
        return newInstance(this.extendedBankSetProvider.get(), this.balticBankSetProvider.get());
    }
}
