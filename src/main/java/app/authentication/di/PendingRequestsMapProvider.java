/*
 * Supplies the map from AuthenticationType to a subject of Option-wrapped single tokens by calling
 * AuthenticationModule.createSubjectsMap. A null map fails through Preconditions.checkNotNull. The
 * factory holds only the module and asks it on every get, so whether consumers share one map
 * depends on the binding's scope.
 */
package app.authentication.di;

import java.util.HashMap;

import io.reactivex.subjects.Subject;

import option.Option;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PendingRequestsMapProvider implements Factory<HashMap<AuthenticationToken.AuthenticationType, Subject<Option<AuthenticationToken>>>> {
    private final AuthenticationModule module;

    public PendingRequestsMapProvider(AuthenticationModule module) {
        this.module = module;
    }

    @Override
    public HashMap<AuthenticationToken.AuthenticationType, Subject<Option<AuthenticationToken>>> get() {
        return provide(module);
    }

    public static PendingRequestsMapProvider create(AuthenticationModule module) {
        return new PendingRequestsMapProvider(module);
    }

    public static HashMap<AuthenticationToken.AuthenticationType, Subject<Option<AuthenticationToken>>> provide(AuthenticationModule module) {
        return Preconditions.checkNotNull(module.createSubjectsMap());
    }
}
