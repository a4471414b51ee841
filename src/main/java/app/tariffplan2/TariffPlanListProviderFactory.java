/*
 * Dagger factory for the Subject of Option<List<TariffPlanEntity>>: get hands the held
 * TariffPlanDaoProvider to provideNorsaVel, which calls createTariffPlanRelay. checkNotNull turns
 * a null result into an immediate failure.
 */
package app.tariffplan2;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import option.Option;
import io.reactivex.subjects.Subject;

public final class TariffPlanListProviderFactory implements Factory<Subject<Option<List<TariffPlanEntity>>>> {
    private final TariffPlanDaoProvider daoProvider;

    public TariffPlanListProviderFactory(TariffPlanDaoProvider tariffPlanDaoProvider) {
        this.daoProvider = tariffPlanDaoProvider;
    }

    public static TariffPlanListProviderFactory create(TariffPlanDaoProvider tariffPlanDaoProvider) {
        return new TariffPlanListProviderFactory(tariffPlanDaoProvider);
    }

    public static Subject<Option<List<TariffPlanEntity>>> provideNorsaVel(TariffPlanDaoProvider tariffPlanDaoProvider) {
        // Called on every get; the factory keeps no subject of its own, so any sharing depends on
        // createTariffPlanRelay.
        return Preconditions.checkNotNull(tariffPlanDaoProvider.createTariffPlanRelay());
    }

    @Override
    public Subject<Option<List<TariffPlanEntity>>> get() {
        return provideNorsaVel(this.daoProvider);
    }
}
