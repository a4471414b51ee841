/*
 * Dagger factory for the Mapper from TariffPlanResponse to TariffPlanEntity. get delegates to
 * createTariffPlanLookup on the held TariffPlanDaoProvider on every call. checkNotNull rejects a
 * null mapper at once instead of injecting it.
 */
package app.tariffplan2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mapping.Mapper;
import tariffs.TariffPlanResponse;

public final class TariffPlanLookupFactory implements Factory<Mapper<TariffPlanResponse, TariffPlanEntity>> {
    private final TariffPlanDaoProvider daoProvider;

    public TariffPlanLookupFactory(TariffPlanDaoProvider tariffPlanDaoProvider) {
        this.daoProvider = tariffPlanDaoProvider;
    }

    public static TariffPlanLookupFactory create(TariffPlanDaoProvider tariffPlanDaoProvider) {
        return new TariffPlanLookupFactory(tariffPlanDaoProvider);
    }

    public static Mapper<TariffPlanResponse, TariffPlanEntity> provideTariffPlanLookup(TariffPlanDaoProvider tariffPlanDaoProvider) {
        // The factory caches nothing, so any reuse of one mapper depends on
        // createTariffPlanLookup.
        return Preconditions.checkNotNull(tariffPlanDaoProvider.createTariffPlanLookup());
    }

    @Override
    public Mapper<TariffPlanResponse, TariffPlanEntity> get() {
        return provideTariffPlanLookup(this.daoProvider);
    }
}
