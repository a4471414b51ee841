package app.invoice.ui;

import app.format.TextFormatter;
import di.BindingFactory;
import provision.InstanceSource;
import translations.TranslationsProvider;

/**
 * Builds a new TopUpHistoryMapper on every get(). It takes the same two dependencies as
 * InvoicesMapperProvider but produces a different mapper.
 */
public final class TopUpHistoryMapperProvider implements BindingFactory<TopUpHistoryMapper> {
    private final InstanceSource<TextFormatter> textFormatter;
    private final InstanceSource<TranslationsProvider> translationsProvider;

    public TopUpHistoryMapperProvider(InstanceSource<TextFormatter> provider, InstanceSource<TranslationsProvider> provider2) {
        this.textFormatter = provider;
        this.translationsProvider = provider2;
    }

    public static TopUpHistoryMapperProvider create(InstanceSource<TextFormatter> provider, InstanceSource<TranslationsProvider> provider2) {
        return new TopUpHistoryMapperProvider(provider, provider2);
    }

    public static TopUpHistoryMapper newInstance(TextFormatter textFormatter, TranslationsProvider translationsProvider) {
        return new TopUpHistoryMapper(textFormatter, translationsProvider);
    }

    @Override
    public TopUpHistoryMapper get() {
        // The formatter comes first, then translations, in the order TopUpHistoryMapper's
        // constructor takes them.
        return newInstance(this.textFormatter.get(), this.translationsProvider.get());
    }
}
