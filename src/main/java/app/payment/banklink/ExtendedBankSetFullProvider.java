/*
 * Dagger factory for ExtendedBankSetFull with no dependencies. One factory instance is shared
 * through getInstance, but get and createBankSet still build a new bank set on every call.
 */
package app.payment.banklink;

import dagger.internal.Factory;

public final class ExtendedBankSetFullProvider implements Factory<ExtendedBankSetFull> {

    // Holds the shared instance, created on first use.
    private static final class Holder {
        private static final ExtendedBankSetFullProvider INSTANCE = new ExtendedBankSetFullProvider();
    }

    public static ExtendedBankSetFullProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static ExtendedBankSetFull createBankSet() {
        return new ExtendedBankSetFull();
    }

    @Override
    public ExtendedBankSetFull get() {
        return createBankSet();
    }
}
