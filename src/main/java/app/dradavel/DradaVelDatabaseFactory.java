/*
 * Dagger factory for DradaVelDatabase, built from an Android Context by
 * DradaVelModule.provideDradaVelDatabase.
 */
package app.dradavel;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import lv.bite.manabite.data.repositories.devicesonrentrepository.DradaVelDatabase;

/**
 * Each get() resolves the context and asks DradaVelModule for the database; reuse across
 * calls is up to that module.
 */
public final class DradaVelDatabaseFactory implements Factory<DradaVelDatabase> {
    /**
     * Stored unresolved; the context is fetched only inside get().
     */
    private final Provider<Context> contextProvider;

    public DradaVelDatabaseFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static DradaVelDatabaseFactory create(Provider<Context> contextProvider) {
        return new DradaVelDatabaseFactory(contextProvider);
    }

    /**
     * Usable without a provider; checkNotNull throws NullPointerException if the module returns
     * null.
     */
    public static DradaVelDatabase newInstance(Context contextProvider) {
        return Preconditions.checkNotNull(DradaVelModule.provideDradaVelDatabase(contextProvider));
    }

    @Override
    public DradaVelDatabase get() {
        return newInstance(contextProvider.get());
    }
}
