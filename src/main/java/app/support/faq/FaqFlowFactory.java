/*
 * Supplies the Subject that carries the whole FAQ list, wrapped in Option, by delegating to the
 * module's createAllFaqSubject on each get call. A null from the module becomes an immediate
 * NullPointerException through checkNotNull.
 */
package app.support.faq;

import java.util.List;

import option.Option;
import io.reactivex.subjects.Subject;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaqFlowFactory
        implements Factory<Subject<Option<List<CustomerSupportFaq>>>> {
    private final CustomerSupportFaqProvider module;

    public FaqFlowFactory(CustomerSupportFaqProvider module) {
        this.module = module;
    }

    public static FaqFlowFactory create(CustomerSupportFaqProvider module) {
        return new FaqFlowFactory(module);
    }

    public static Subject<Option<List<CustomerSupportFaq>>> provideFlow(CustomerSupportFaqProvider module) {
        return Preconditions.checkNotNull(module.createAllFaqSubject());
    }

    @Override
    public Subject<Option<List<CustomerSupportFaq>>> get() {
        return provideFlow(module);
    }
}
