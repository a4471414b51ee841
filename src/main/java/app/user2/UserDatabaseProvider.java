/*
 * Dagger factory for the UserDatabase: get() takes a Context from its provider and passes it to
 * the module's provideUserDatabase. The static provideUserDatabase lets callers that already hold
 * a Context build the database without a factory instance.
 */
package app.user2;

import android.content.Context;

import javax.inject.Provider;
import lv.bite.manabite.data.repositories.userrepository.UserDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserDatabaseProvider implements Factory<UserDatabase> {
    private final UserModule module;
    private final Provider<Context> contextProvider;

    public UserDatabaseProvider(UserModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static UserDatabaseProvider create(UserModule module, Provider<Context> contextProvider) {
        return new UserDatabaseProvider(module, contextProvider);
    }

    public static UserDatabase provideUserDatabase(UserModule userModule, Context context) {
        // Throws if the module returns null, so a missing database is reported here.
        return Preconditions.checkNotNullFromProvides(userModule.provideUserDatabase(context));
    }

    @Override
    public UserDatabase get() {
        // A new Context is requested and the module is called again on each get().
        return provideUserDatabase(this.module, this.contextProvider.get());
    }
}
