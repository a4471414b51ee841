/*
 * A Dagger factory for WelbeRoResponseMapper that builds the mapper itself with its no-argument
 * constructor and has no dependencies to resolve.
 */
package app.welbero;

/**
 * One shared provider instance, but get() builds a new WelbeRoResponseMapper on every call.
 */
public final class ModelProvider implements dagger.internal.Factory<WelbeRoResponseMapper> {
    public static ModelProvider getInstance() {
        return ModelProviderHolder.getInstance();
    }

    public static WelbeRoResponseMapper create() {
        // Static, so generated code can build the mapper without going through the shared
        // provider.
        return new WelbeRoResponseMapper();
    }

    @Override
    public WelbeRoResponseMapper get() {
        return create();
    }

    private static final class ModelProviderHolder {
        /**
         * Class initialization of the holder creates this once, on the first getInstance() call.
         */
        private static final ModelProvider INSTANCE = new ModelProvider();

        static ModelProvider getInstance() {
            return INSTANCE;
        }
    }
}
