package app.storage;

import app.logging.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new PropertyValidationExceptionHandler from the Logger on every get. It is constructed
 * directly rather than through a module.
 */
public final class StorageFactory implements Factory<PropertyValidationExceptionHandler> {
    private final Provider<Logger> provider;

    public StorageFactory(Provider<Logger> provider) {
        this.provider = provider;
    }

    @Override
    public PropertyValidationExceptionHandler get() {
        return provideStorage(provider.get());
    }

    public static StorageFactory create(Provider<Logger> provider) {
        return new StorageFactory(provider);
    }

    public static PropertyValidationExceptionHandler provideStorage(Logger provider) {
        return new PropertyValidationExceptionHandler(provider);
    }
}
