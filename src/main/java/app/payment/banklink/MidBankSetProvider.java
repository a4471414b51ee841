/*
 * Dependency-free Dagger factory for MidBankSet; the single factory comes from getInstance, while
 * get and createBankSet construct a new MidBankSet each time they are called.
 */
package app.payment.banklink;

import dagger.internal.Factory;

public final class MidBankSetProvider implements Factory<MidBankSet> {

    // Holds the shared instance, created on first use.
    private static final class Holder {
        private static final MidBankSetProvider INSTANCE = new MidBankSetProvider();
    }

    public static MidBankSetProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static MidBankSet createBankSet() {
        return new MidBankSet();
    }

    @Override
    public MidBankSet get() {
        return createBankSet();
    }
}
