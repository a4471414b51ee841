/*
 * Builds the KeyedCache that stores AuthenticationToken values keyed by their AuthenticationType.
 * get resolves four dependencies and passes them, in the same order, to
 * AuthenticationModule.provideAuthenticationTokenStore: a mapper from token to type, the
 * AuthenticationDatabase, a subject of an Option over the token list, and a map from type to a
 * subject of an Option over one token. create only stores the providers and resolves nothing. The
 * static provide serves a caller that already holds resolved instances.
 */
package app.authentication.di;

import mapping.Mapper;

import javax.inject.Provider;

import java.util.HashMap;
import java.util.List;

import app.cache.KeyedCache;

import lv.bite.manabite.data.repositories.authenticationrepository.AuthenticationDatabase;

import io.reactivex.subjects.Subject;

import option.Option;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthenticationRepositoryProvider implements Factory<KeyedCache<AuthenticationToken.AuthenticationType, AuthenticationToken>> {
    private final AuthenticationModule module;

    /**
     * Maps a token to its AuthenticationType, which gives the key each token is stored under.
     */
    private final Provider<Mapper<AuthenticationToken, AuthenticationToken.AuthenticationType>> mapperProvider;

    private final Provider<AuthenticationDatabase> databaseProvider;

    /**
     * Subject whose items are Option-wrapped lists of tokens; it reaches the module as the tokens
     * argument.
     */
    private final Provider<Subject<Option<List<AuthenticationToken>>>> tokensProvider;

    /**
     * Map from each AuthenticationType to its own subject of Option-wrapped single tokens; it
     * reaches the module as the requests argument.
     */
    private final Provider<HashMap<AuthenticationToken.AuthenticationType, Subject<Option<AuthenticationToken>>>> pendingRequestsProvider;

    public AuthenticationRepositoryProvider(AuthenticationModule module,
                                            Provider<Mapper<AuthenticationToken, AuthenticationToken.AuthenticationType>> mapperProvider,
                                            Provider<AuthenticationDatabase> databaseProvider,
                                            Provider<Subject<Option<List<AuthenticationToken>>>> tokensProvider,
                                            Provider<HashMap<AuthenticationToken.AuthenticationType, Subject<Option<AuthenticationToken>>>> pendingRequestsProvider) {
        this.module = module;
        this.mapperProvider = mapperProvider;
        this.databaseProvider = databaseProvider;
        this.tokensProvider = tokensProvider;
        this.pendingRequestsProvider = pendingRequestsProvider;
    }

    @Override
    public KeyedCache<AuthenticationToken.AuthenticationType, AuthenticationToken> get() {
        // Every provider is resolved on every call, and this factory holds no store itself.
        // Whether two calls share one store therefore depends on how the binding and the supplied
        // providers are scoped.
        return provide(module, mapperProvider.get(), databaseProvider.get(), tokensProvider.get(), pendingRequestsProvider.get());
    }

    public static AuthenticationRepositoryProvider create(AuthenticationModule module,
                                                          Provider<Mapper<AuthenticationToken, AuthenticationToken.AuthenticationType>> mapperProvider,
                                                          Provider<AuthenticationDatabase> databaseProvider,
                                                          Provider<Subject<Option<List<AuthenticationToken>>>> tokensProvider,
                                                          Provider<HashMap<AuthenticationToken.AuthenticationType, Subject<Option<AuthenticationToken>>>> pendingRequestsProvider) {
        return new AuthenticationRepositoryProvider(module, mapperProvider, databaseProvider, tokensProvider, pendingRequestsProvider);
    }

    public static KeyedCache<AuthenticationToken.AuthenticationType, AuthenticationToken> provide(AuthenticationModule module, Mapper<AuthenticationToken, AuthenticationToken.AuthenticationType> mapper, AuthenticationDatabase database, Subject<Option<List<AuthenticationToken>>> tokens, HashMap<AuthenticationToken.AuthenticationType, Subject<Option<AuthenticationToken>>> requests) {
        // A null store from the module turns into a NullPointerException here rather than reaching
        // a consumer.
        return Preconditions.checkNotNull(module.provideAuthenticationTokenStore(mapper, database, tokens, requests));
    }
}
