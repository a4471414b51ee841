/*
 * Supplies the subject of Option-wrapped token lists by calling
 * AuthenticationModule.createAllTokensSubject. A null result fails with a NullPointerException.
 * Only the module is kept, so each get asks the module again.
 */
package app.authentication.di;

import java.util.List;

import io.reactivex.subjects.Subject;

import option.Option;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthenticationTokensProvider implements Factory<Subject<Option<List<AuthenticationToken>>>> {
    private final AuthenticationModule module;

    public AuthenticationTokensProvider(AuthenticationModule module) {
        this.module = module;
    }

    @Override
    public Subject<Option<List<AuthenticationToken>>> get() {
        return provide(module);
    }

    public static AuthenticationTokensProvider create(AuthenticationModule module) {
        return new AuthenticationTokensProvider(module);
    }

    public static Subject<Option<List<AuthenticationToken>>> provide(AuthenticationModule module) {
        return Preconditions.checkNotNull(module.createAllTokensSubject());
    }
}
