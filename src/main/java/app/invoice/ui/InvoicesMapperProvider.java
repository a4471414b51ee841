/*
 * Dagger factory for InvoicesMapper, which is built from a TextFormatter and a
 * TranslationsProvider. create wraps the two Providers, and get resolves both, in that order, and
 * passes them to newInstance, giving a new mapper on every call.
 */
package app.invoice.ui;

import app.format.TextFormatter;
import dagger.internal.Factory;
import javax.inject.Provider;
import translations.TranslationsProvider;

public final class InvoicesMapperProvider implements Factory<InvoicesMapper> {
    private final Provider<TextFormatter> textFormatter;
    private final Provider<TranslationsProvider> translationsProvider;

    public InvoicesMapperProvider(Provider<TextFormatter> provider, Provider<TranslationsProvider> provider2) {
        this.textFormatter = provider;
        this.translationsProvider = provider2;
    }

    public static InvoicesMapperProvider create(Provider<TextFormatter> provider, Provider<TranslationsProvider> provider2) {
        return new InvoicesMapperProvider(provider, provider2);
    }

    public static InvoicesMapper newInstance(TextFormatter textFormatter, TranslationsProvider translationsProvider) {
        return new InvoicesMapper(textFormatter, translationsProvider);
    }

    @Override
    public InvoicesMapper get() {
        // Both Providers are read each time, so the mapper receives whatever instances they
        // currently return.
        return newInstance(this.textFormatter.get(), this.translationsProvider.get());
    }
}
