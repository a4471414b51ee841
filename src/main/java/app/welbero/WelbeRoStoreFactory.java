package app.welbero;

import app.cache2.KeyValueCache;

import lv.bite.manabite.data.repositories.devicesonleaserepository.WelbeRoDatabase;

/**
 * Produces the key-value store for WelbeRo entries, built from the database supplied by the
 * provider.
 */
public final class WelbeRoStoreFactory implements dagger.internal.Factory<KeyValueCache<String, WelbeRo>> {
    private final javax.inject.Provider<WelbeRoDatabase> databaseProvider;

    public WelbeRoStoreFactory(javax.inject.Provider<WelbeRoDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static WelbeRoStoreFactory create(javax.inject.Provider<WelbeRoDatabase> databaseProvider) {
        return new WelbeRoStoreFactory(databaseProvider);
    }

    public static KeyValueCache<String, WelbeRo> provide(WelbeRoDatabase databaseProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(WelbeRoModule.provideWelbeRoStore(databaseProvider));
    }

    @Override
    public KeyValueCache<String, WelbeRo> get() {
        // The database is fetched from its provider on every get(), then passed to
        // WelbeRoModule.provideWelbeRoStore.
        return provide(databaseProvider.get());
    }
}
