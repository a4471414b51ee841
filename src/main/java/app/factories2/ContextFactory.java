/*
 * Supplies UserPropertiesMapper objects: get() asks the stored provider for a Logger and hands it
 * to newInstance, so every get() call builds a fresh mapper, while newInstance also serves callers
 * that already hold a Logger.
 */
package app.factories2;

import app.logging.Logger;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContextFactory implements Factory<UserPropertiesMapper> {
    private final Provider<Logger> loggerProvider;

    public ContextFactory(Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    public static ContextFactory create(Provider<Logger> loggerProvider) {
        return new ContextFactory(loggerProvider);
    }

    public static UserPropertiesMapper newInstance(Logger logger) {
        return new UserPropertiesMapper(logger);
    }

    @Override
    public UserPropertiesMapper get() {
        return newInstance(loggerProvider.get());
    }
}
