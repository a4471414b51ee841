/*
 * Supplies a HashMap from String keys to per-item FAQ Subjects, obtained from the module's
 * createSubjectMap on every get call. checkNotNull rejects a null map with a NullPointerException,
 * and the factory keeps no copy, so each get call asks the module again.
 */
package app.support.faq;

import java.util.HashMap;

import option.Option;
import io.reactivex.subjects.Subject;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaqFlowMapFactory
        implements Factory<HashMap<String, Subject<Option<CustomerSupportFaq>>>> {
    private final CustomerSupportFaqProvider module;

    public FaqFlowMapFactory(CustomerSupportFaqProvider module) {
        this.module = module;
    }

    public static FaqFlowMapFactory create(CustomerSupportFaqProvider module) {
        return new FaqFlowMapFactory(module);
    }

    public static HashMap<String, Subject<Option<CustomerSupportFaq>>> provideFlowMap(CustomerSupportFaqProvider module) {
        return Preconditions.checkNotNull(module.createSubjectMap());
    }

    @Override
    public HashMap<String, Subject<Option<CustomerSupportFaq>>> get() {
        return provideFlowMap(module);
    }
}
