/*
 * Dagger factory for BalticBankSet, needing no dependencies. getInstance returns the one shared
 * factory, and each get or createBankSet call creates a separate BalticBankSet.
 */
package app.quatalia;

import dagger.internal.Factory;

public final class BalticBankSetProvider implements Factory<BalticBankSet> {

    // Holds the shared instance, created on first use.
    private static final class Holder {
        private static final BalticBankSetProvider INSTANCE = new BalticBankSetProvider();
    }

    public static BalticBankSetProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static BalticBankSet createBankSet() {
        return new BalticBankSet();
    }

    @Override
    public BalticBankSet get() {
        return createBankSet();
    }
}
