package app.factories2;

import app.logging.Logger;

import bl.a_2;

import zi.d_2;

/**
 * Despite its name, this builds UserPropertiesMapper, whose only dependency is a Logger.
 */
public final class ContextFactory implements d_2<UserPropertiesMapper> {
    private final a_2<Logger> provider;

    public ContextFactory(a_2<Logger> provider) {
        this.provider = provider;
    }

    public static ContextFactory create(a_2<Logger> provider) {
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
