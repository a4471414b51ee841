/*
 * Dagger factory for the string-keyed DradaVelEntity cache: each get() resolves the database from
 * its provider and hands it to DradaVelModule.provideKeyValueCache, so any reuse across calls
 * depends on that module.
 */
package app.dradavel;

import app.cache2.KeyValueCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import lv.bite.manabite.data.repositories.devicesonrentrepository.DradaVelDatabase;

public final class DradaVelCacheFactory implements Factory<KeyValueCache<String, DradaVelEntity>> {
    private final Provider<DradaVelDatabase> databaseProvider;

    public DradaVelCacheFactory(Provider<DradaVelDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static DradaVelCacheFactory create(Provider<DradaVelDatabase> databaseProvider) {
        return new DradaVelCacheFactory(databaseProvider);
    }

    public static KeyValueCache<String, DradaVelEntity> newInstance(DradaVelDatabase databaseProvider) {
        // checkNotNull throws NullPointerException if the module returns null instead of passing
        // it on.
        return Preconditions.checkNotNull(DradaVelModule.provideKeyValueCache(databaseProvider));
    }

    @Override
    public KeyValueCache<String, DradaVelEntity> get() {
        return newInstance(databaseProvider.get());
    }
}
