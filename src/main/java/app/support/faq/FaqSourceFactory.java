/*
 * Supplies the Mapper that converts a FaqResponse into a list of CustomerSupportFaq, taken from
 * the module's createFaqMapper on every get call. checkNotNull throws a NullPointerException if
 * the module returns null, so consumers never receive a null mapper.
 */
package app.support.faq;

import mapping.Mapper;

import java.util.List;

import app.faq.FaqResponse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class  FaqSourceFactory
        implements Factory<Mapper<FaqResponse, List<CustomerSupportFaq>>> {
    private final CustomerSupportFaqProvider module;

    public FaqSourceFactory(CustomerSupportFaqProvider module) {
        this.module = module;
    }

    public static FaqSourceFactory create(CustomerSupportFaqProvider module) {
        return new FaqSourceFactory(module);
    }

    public static Mapper<FaqResponse, List<CustomerSupportFaq>> provideSource(CustomerSupportFaqProvider module) {
        return Preconditions.checkNotNull(module.createFaqMapper());
    }

    @Override
    public Mapper<FaqResponse, List<CustomerSupportFaq>> get() {
        return provideSource(module);
    }
}
