package app.welbero;

import android.content.Context;

import lv.bite.manabite.data.repositories.devicesonleaserepository.WelbeRoDatabase;

/**
 * Produces the WelbeRoDatabase from an Android Context.
 */
public final class WelbeRoDatabaseFactory implements zi.d_2<WelbeRoDatabase> {
    private final bl.a_2<Context> contextProvider;

    public WelbeRoDatabaseFactory(bl.a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static WelbeRoDatabaseFactory create(bl.a_2<Context> contextProvider) {
        return new WelbeRoDatabaseFactory(contextProvider);
    }

    public static WelbeRoDatabase provide(Context contextProvider) {
        return zi.g_2.e(PlanType.provideWelbeRoDatabase(contextProvider));
    }

    @Override
    public WelbeRoDatabase get() {
        // The Context is fetched from its provider on every get(), then passed to
        // PlanType.provideWelbeRoDatabase.
        return provide(contextProvider.get());
    }
}
