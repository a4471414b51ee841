/*
 * Produces the mapper that AuthenticationServicesFactory receives as its email token mapper. get
 * defers to the static provide, which calls provideAuthenticationMapper and throws a
 * NullPointerException on a null result. create only wraps the module.
 */
package app.authentication.di;

import mapping.Mapper;

import app.network.di.AuthResponse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Asks AuthenticationModule for the AuthResponse-to-AuthenticationToken mapper on every get.
 */
public final class RequestHandlerProvider implements Factory<Mapper<AuthResponse, AuthenticationToken>> {
    private final AuthenticationModule module;

    public RequestHandlerProvider(AuthenticationModule module) {
        this.module = module;
    }

    @Override
    public Mapper<AuthResponse, AuthenticationToken> get() {
        return provide(module);
    }

    public static RequestHandlerProvider create(AuthenticationModule module) {
        return new RequestHandlerProvider(module);
    }

    public static Mapper<AuthResponse, AuthenticationToken> provide(AuthenticationModule module) {
        return Preconditions.checkNotNull(module.provideAuthenticationMapper());
    }
}
