package app.invoice.ui;

import app.format.TextFormatter;
import di.BindingFactory;
import provision.InstanceSource;
import translations.TranslationsProvider;

/**
 * Builds a new InvoicesMapper on every get(). TopUpHistoryMapperProvider takes the same two
 * dependencies.
 */
public final class InvoicesMapperProvider implements BindingFactory<InvoicesMapper> {
    private final InstanceSource<TextFormatter> textFormatter;
    private final InstanceSource<TranslationsProvider> translationsProvider;

    public InvoicesMapperProvider(InstanceSource<TextFormatter> provider, InstanceSource<TranslationsProvider> provider2) {
        this.textFormatter = provider;
        this.translationsProvider = provider2;
    }

    public static InvoicesMapperProvider create(InstanceSource<TextFormatter> provider, InstanceSource<TranslationsProvider> provider2) {
        return new InvoicesMapperProvider(provider, provider2);
    }

    public static InvoicesMapper newInstance(TextFormatter textFormatter, TranslationsProvider translationsProvider) {
        return new InvoicesMapper(textFormatter, translationsProvider);
    }

    @Override
    public InvoicesMapper get() {
        // The formatter comes first, then translations, matching the InvoicesMapper constructor.
        return newInstance(this.textFormatter.get(), this.translationsProvider.get());
    }
}
