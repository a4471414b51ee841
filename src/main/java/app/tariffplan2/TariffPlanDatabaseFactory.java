/*
 * Dagger factory for TariffPlanDatabase that works through an instance method: get passes a
 * Context from the injected provider to createTariffPlanDatabase on the held
 * TariffPlanDaoProvider. checkNotNull fails at once on a null result instead of injecting it. Each
 * get repeats the call.
 */
package app.tariffplan2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import lv.bite.manabite.data.repositories.norsavel.TariffPlanDatabase;

public final class TariffPlanDatabaseFactory implements Factory<TariffPlanDatabase> {
    /**
     * A module object used directly, not a javax Provider, so the same instance serves every get.
     */
    private final TariffPlanDaoProvider daoProvider;
    private final Provider<Context> contextProvider;

    public TariffPlanDatabaseFactory(TariffPlanDaoProvider tariffPlanDaoProvider, Provider<Context> provider) {
        this.daoProvider = tariffPlanDaoProvider;
        this.contextProvider = provider;
    }

    public static TariffPlanDatabaseFactory create(TariffPlanDaoProvider tariffPlanDaoProvider, Provider<Context> provider) {
        return new TariffPlanDatabaseFactory(tariffPlanDaoProvider, provider);
    }

    public static TariffPlanDatabase provideTariffPlanDatabase(TariffPlanDaoProvider tariffPlanDaoProvider, Context context) {
        return Preconditions.checkNotNull(tariffPlanDaoProvider.createTariffPlanDatabase(context));
    }

    @Override
    public TariffPlanDatabase get() {
        return provideTariffPlanDatabase(this.daoProvider, this.contextProvider.get());
    }
}
