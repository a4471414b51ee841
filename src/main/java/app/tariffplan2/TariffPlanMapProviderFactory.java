/*
 * Dagger factory for the Mapper from TariffPlanEntity to String. Each get calls
 * createTariffPlanMapper on the held TariffPlanDaoProvider, and checkNotNull makes a null result
 * fail immediately instead of being injected.
 */
package app.tariffplan2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mapping.Mapper;

public final class TariffPlanMapProviderFactory implements Factory<Mapper<TariffPlanEntity, String>> {
    private final TariffPlanDaoProvider daoProvider;

    public TariffPlanMapProviderFactory(TariffPlanDaoProvider tariffPlanDaoProvider) {
        this.daoProvider = tariffPlanDaoProvider;
    }

    public static TariffPlanMapProviderFactory create(TariffPlanDaoProvider tariffPlanDaoProvider) {
        return new TariffPlanMapProviderFactory(tariffPlanDaoProvider);
    }

    public static Mapper<TariffPlanEntity, String> provideTariffPlanMap(TariffPlanDaoProvider tariffPlanDaoProvider) {
        return Preconditions.checkNotNull(tariffPlanDaoProvider.createTariffPlanMapper());
    }

    @Override
    public Mapper<TariffPlanEntity, String> get() {
        return provideTariffPlanMap(this.daoProvider);
    }
}
