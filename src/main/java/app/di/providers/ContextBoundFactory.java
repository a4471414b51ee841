/*
 * Dagger factory that builds a ContextRegistry from the Context its provider supplies. get
 * resolves the provider and passes the result to provide, which constructs a new registry, so each
 * get call yields a separate ContextRegistry instance.
 */
package app.di.providers;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ContextBoundFactory implements Factory<ContextRegistry> {
    private final Provider<Context> contextProvider;

    public ContextBoundFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextBoundFactory create(Provider<Context> contextProvider) {
        return new ContextBoundFactory(contextProvider);
    }

    public static ContextRegistry provide(Context context) {
        return new ContextRegistry(context);
    }

    @Override
    public ContextRegistry get() {
        return provide(contextProvider.get());
    }
}
