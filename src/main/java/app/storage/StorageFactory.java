/*
 * Dagger factory that builds a PropertyValidationExceptionHandler from the logger provider. Every
 * get and every provideStorage call constructs a new handler, so any sharing has to come from the
 * component's scoping.
 */
package app.storage;

import app.logging.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class StorageFactory implements Factory<PropertyValidationExceptionHandler> {
    private final Provider<Logger> loggerProvider;

    public StorageFactory(Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    @Override
    public PropertyValidationExceptionHandler get() {
        return provideStorage(loggerProvider.get());
    }

    public static StorageFactory create(Provider<Logger> loggerProvider) {
        return new StorageFactory(loggerProvider);
    }

    public static PropertyValidationExceptionHandler provideStorage(Logger logger) {
        return new PropertyValidationExceptionHandler(logger);
    }
}
