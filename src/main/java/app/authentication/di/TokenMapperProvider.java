/*
 * Produces the key-extraction mapper that AuthenticationRepositoryProvider takes as its first
 * dependency, so the token store can key each AuthenticationToken by its type. The static provide
 * calls AuthenticationModule.provideExtractKeyFunctionFactory and rejects a null result through
 * Preconditions.checkNotNull.
 */
package app.authentication.di;

import mapping.Mapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Asks AuthenticationModule for the mapper from AuthenticationToken to its AuthenticationType on every
 * get.
 */
public final class TokenMapperProvider implements Factory<Mapper<AuthenticationToken, AuthenticationToken.AuthenticationType>> {
    private final AuthenticationModule module;

    public TokenMapperProvider(AuthenticationModule module) {
        this.module = module;
    }

    @Override
    public Mapper<AuthenticationToken, AuthenticationToken.AuthenticationType> get() {
        return provide(module);
    }

    public static TokenMapperProvider create(AuthenticationModule module) {
        return new TokenMapperProvider(module);
    }

    public static Mapper<AuthenticationToken, AuthenticationToken.AuthenticationType> provide(AuthenticationModule module) {
        return Preconditions.checkNotNull(module.provideExtractKeyFunctionFactory());
    }
}
