package app.welbero;

/**
 * One shared provider instance, but get() builds a new GetTariffPlanInteractor on every call.
 */
public final class ModelProvider implements dagger.internal.Factory<GetTariffPlanInteractor> {
    public static ModelProvider getInstance() {
        return ModelProviderHolder.getInstance();
    }

    public static GetTariffPlanInteractor create() {
        return new GetTariffPlanInteractor();
    }

    @Override
    public GetTariffPlanInteractor get() {
        return create();
    }

    /**
     * The holder is initialised on the first getInstance() call. JVM class initialisation makes
     * this thread-safe.
     */
    private static final class ModelProviderHolder {
        private static final ModelProvider INSTANCE = new ModelProvider();

        static ModelProvider getInstance() {
            return INSTANCE;
        }
    }
}
