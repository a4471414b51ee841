/*
 * Builds the AuthenticationDatabase for injection: get resolves a Context from the injected
 * provider and passes it to AuthenticationModule.provideAuthenticationDatabase. The static provide
 * does the same for a caller that already holds a Context.
 */
package app.authentication.di;

import android.content.Context;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.authenticationrepository.AuthenticationDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthenticationDatabaseProvider implements Factory<AuthenticationDatabase> {
    private final AuthenticationModule module;

    private final Provider<Context> contextProvider;

    public AuthenticationDatabaseProvider(AuthenticationModule module,
                                          Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AuthenticationDatabase get() {
        // The factory keeps no instance, so each call resolves a Context again and asks the module
        // again.
        return provide(module, contextProvider.get());
    }

    public static AuthenticationDatabaseProvider create(AuthenticationModule module,
                                                        Provider<Context> contextProvider) {
        return new AuthenticationDatabaseProvider(module, contextProvider);
    }

    public static AuthenticationDatabase provide(AuthenticationModule module, Context context) {
        // checkNotNull throws a NullPointerException if the module returns null, so callers never
        // get a null database.
        return Preconditions.checkNotNull(module.provideAuthenticationDatabase(context));
    }
}
