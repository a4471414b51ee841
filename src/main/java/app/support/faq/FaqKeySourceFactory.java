/*
 * Supplies the Mapper that turns a CustomerSupportFaq into its String key, taken from the module's
 * createKeyExtractor on every get call. A null mapper from the module fails at once in
 * checkNotNull with a NullPointerException.
 */
package app.support.faq;

import mapping.Mapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaqKeySourceFactory
        implements Factory<Mapper<CustomerSupportFaq, String>> {
    private final CustomerSupportFaqProvider module;

    public FaqKeySourceFactory(CustomerSupportFaqProvider module) {
        this.module = module;
    }

    public static FaqKeySourceFactory create(CustomerSupportFaqProvider module) {
        return new FaqKeySourceFactory(module);
    }

    public static Mapper<CustomerSupportFaq, String> provideKeySource(CustomerSupportFaqProvider module) {
        return Preconditions.checkNotNull(module.createKeyExtractor());
    }

    @Override
    public Mapper<CustomerSupportFaq, String> get() {
        return provideKeySource(module);
    }
}
