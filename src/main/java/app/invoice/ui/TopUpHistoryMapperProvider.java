/*
 * Dagger factory for TopUpHistoryMapper, taking the same two dependencies as the invoices mapper
 * factory: a TextFormatter and a TranslationsProvider. get resolves the TextFormatter first and
 * the TranslationsProvider second and passes them to newInstance, so each call yields a separate
 * mapper.
 */
package app.invoice.ui;

import app.format.TextFormatter;
import dagger.internal.Factory;
import javax.inject.Provider;
import translations.TranslationsProvider;

public final class TopUpHistoryMapperProvider implements Factory<TopUpHistoryMapper> {
    private final Provider<TextFormatter> textFormatter;
    private final Provider<TranslationsProvider> translationsProvider;

    public TopUpHistoryMapperProvider(Provider<TextFormatter> provider, Provider<TranslationsProvider> provider2) {
        this.textFormatter = provider;
        this.translationsProvider = provider2;
    }

    public static TopUpHistoryMapperProvider create(Provider<TextFormatter> provider, Provider<TranslationsProvider> provider2) {
        return new TopUpHistoryMapperProvider(provider, provider2);
    }

    /**
     * Direct construction path for callers already holding the two objects; the argument order is
     * formatter, then translations.
     */
    public static TopUpHistoryMapper newInstance(TextFormatter textFormatter, TranslationsProvider translationsProvider) {
        return new TopUpHistoryMapper(textFormatter, translationsProvider);
    }

    @Override
    public TopUpHistoryMapper get() {
        return newInstance(this.textFormatter.get(), this.translationsProvider.get());
    }
}
