/*
 * Dagger factory for ExtendedBankSet without dependencies; getInstance hands out one shared
 * factory, and every get delegates to createBankSet, which builds a new ExtendedBankSet.
 */
package app.quatalia;

import dagger.internal.Factory;

public final class ExtendedBankSetProvider implements Factory<ExtendedBankSet> {

    // Holds the shared instance, created on first use.
    private static final class Holder {
        private static final ExtendedBankSetProvider INSTANCE = new ExtendedBankSetProvider();
    }

    public static ExtendedBankSetProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static ExtendedBankSet createBankSet() {
        return new ExtendedBankSet();
    }

    @Override
    public ExtendedBankSet get() {
        return createBankSet();
    }
}
