/*
 * A Dagger factory for the Mapper from WelbeRo to String. It hands out one shared factory
 * instance, while every get() asks WelbeRoModule.provideBillingAccountMap again.
 */
package app.welbero;

import mapping.Mapper;

public final class BillingAccountMapFactory implements dagger.internal.Factory<Mapper<WelbeRo, String>> {
    public static BillingAccountMapFactory getInstance() {
        return BillingAccountMapHolder.getInstance();
    }

    public static Mapper<WelbeRo, String> provide() {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(WelbeRoModule.provideBillingAccountMap());
    }

    @Override
    public Mapper<WelbeRo, String> get() {
        return provide();
    }

    /**
     * The holder class is loaded only on the first getInstance() call, and class initialization
     * creates INSTANCE exactly once.
     */
    private static final class BillingAccountMapHolder {
        private static final BillingAccountMapFactory INSTANCE = new BillingAccountMapFactory();

        static BillingAccountMapFactory getInstance() {
            return INSTANCE;
        }
    }
}
