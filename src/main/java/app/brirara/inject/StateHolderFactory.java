/*
 * Dagger factory with no inputs: one shared factory instance, reached through getInstance, hands
 * out a new FeaturesMapper from each get() call.
 */
package app.brirara.inject;

import dagger.internal.Factory;

public final class StateHolderFactory implements Factory<FeaturesMapper> {
    public static StateHolderFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    public static FeaturesMapper createState() {
        return new FeaturesMapper();
    }

    @Override
    public FeaturesMapper get() {
        return createState();
    }

    /**
     * Being a nested holder class, it creates INSTANCE only when getInstance is first called.
     */
    private static final class SingletonHolder {
        private static final StateHolderFactory INSTANCE = new StateHolderFactory();

        static StateHolderFactory getInstance() {
            return INSTANCE;
        }
    }
}
