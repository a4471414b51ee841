package app.welbero;

import app.cache2.KeyValueCache;

import lv.bite.manabite.data.repositories.devicesonleaserepository.WelbeRoDatabase;

/**
 * Produces the key-value store for WelbeRo entries, built from the database supplied by the
 * provider.
 */
public final class WelbeRoStoreFactory implements zi.d_2<KeyValueCache<String, WelbeRo>> {
    private final bl.a_2<WelbeRoDatabase> databaseProvider;

    public WelbeRoStoreFactory(bl.a_2<WelbeRoDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static WelbeRoStoreFactory create(bl.a_2<WelbeRoDatabase> databaseProvider) {
        return new WelbeRoStoreFactory(databaseProvider);
    }

    public static KeyValueCache<String, WelbeRo> provide(WelbeRoDatabase databaseProvider) {
        return zi.g_2.e(PlanType.provideWelbeRoStore(databaseProvider));
    }

    @Override
    public KeyValueCache<String, WelbeRo> get() {
        // The database is fetched from its provider on every get(), then passed to
        // PlanType.provideWelbeRoStore.
        return provide(databaseProvider.get());
    }
}
