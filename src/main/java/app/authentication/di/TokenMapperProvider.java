package app.authentication.di;

import mapping.Mapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Asks AuthenticationModule for the mapper from AccessToken to its AuthenticationType on every
 * get.
 */
public final class TokenMapperProvider implements Factory<Mapper<AccessToken, AccessToken.AuthenticationType>> {
    private final AuthenticationModule module;

    public TokenMapperProvider(AuthenticationModule module) {
        this.module = module;
    }

    @Override
    public Mapper<AccessToken, AccessToken.AuthenticationType> get() {
        return provide(module);
    }

    public static TokenMapperProvider create(AuthenticationModule module) {
        return new TokenMapperProvider(module);
    }

    public static Mapper<AccessToken, AccessToken.AuthenticationType> provide(AuthenticationModule module) {
        // A null from the module fails here rather than at a later use.
        return Preconditions.checkNotNull(module.provideExtractKeyFunctionFactory());
    }
}
