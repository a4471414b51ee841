/*
 * Dagger factory for the response-to-user mapper. get() resolves the formatter provider and passes
 * the formatter to the static provideStore, which can also be called directly when a formatter is
 * already at hand.
 */
package app.user2;

import mapping.Mapper;
import javax.inject.Provider;
import user.GetUserResponse;
import app.format.TextFormatter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the GetUserResponse-to-User mapper from provideUserMapper. stringFormatUtilsProvider supplies
 * the TextFormatter it needs.
 */
public final class UserStoreProvider implements Factory<Mapper<GetUserResponse, User>> {
    private final UserModule module;
    private final Provider<TextFormatter> stringFormatUtilsProvider;

    public UserStoreProvider(UserModule module, Provider<TextFormatter> stringFormatUtilsProvider) {
        this.module = module;
        this.stringFormatUtilsProvider = stringFormatUtilsProvider;
    }

    public static UserStoreProvider create(UserModule module, Provider<TextFormatter> stringFormatUtilsProvider) {
        return new UserStoreProvider(module, stringFormatUtilsProvider);
    }

    public static Mapper<GetUserResponse, User> provideStore(UserModule userModule, TextFormatter textFormatter) {
        // checkNotNullFromProvides throws when provideUserMapper returns null, so a missing mapper
        // fails at injection time.
        return Preconditions.checkNotNullFromProvides(userModule.provideUserMapper(textFormatter));
    }

    @Override
    public Mapper<GetUserResponse, User> get() {
        // The formatter provider is queried again and a mapper is requested from the module on
        // each get().
        return provideStore(this.module, this.stringFormatUtilsProvider.get());
    }
}
