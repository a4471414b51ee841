package app.welbero;

import android.content.Context;

import lv.bite.manabite.data.repositories.devicesonleaserepository.WelbeRoDatabase;

/**
 * Produces the WelbeRoDatabase from an Android Context.
 */
public final class WelbeRoDatabaseFactory implements dagger.internal.Factory<WelbeRoDatabase> {
    private final javax.inject.Provider<Context> contextProvider;

    public WelbeRoDatabaseFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static WelbeRoDatabaseFactory create(javax.inject.Provider<Context> contextProvider) {
        return new WelbeRoDatabaseFactory(contextProvider);
    }

    public static WelbeRoDatabase provide(Context contextProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(WelbeRoModule.provideWelbeRoDatabase(contextProvider));
    }

    @Override
    public WelbeRoDatabase get() {
        // The Context is fetched from its provider on every get(), then passed to
        // WelbeRoModule.provideWelbeRoDatabase.
        return provide(contextProvider.get());
    }
}
