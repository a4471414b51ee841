package app.factories2;

import app.logging.Logger;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Despite its name, this builds UserPropertiesMapper, whose only dependency is a Logger.
 */
public final class ContextFactory implements Factory<UserPropertiesMapper> {
    private final Provider<Logger> provider;

    public ContextFactory(Provider<Logger> provider) {
        this.provider = provider;
    }

    public static ContextFactory create(Provider<Logger> provider) {
        return new ContextFactory(provider);
    }

    public static UserPropertiesMapper newInstance(Logger logger) {
        return new UserPropertiesMapper(logger);
    }

    @Override
    public UserPropertiesMapper get() {
        // Returns a new mapper on every call.
        return newInstance(provider.get());
    }
}
