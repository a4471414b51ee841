/*
 * Provides GdprQuestionsToAnswersMapper instances. It needs no dependencies, so one shared factory
 * from create() serves every caller, and each get() returns a newly constructed mapper.
 */
package gdpr;

import app.gdpr.GdprQuestionsToAnswersMapper;
import dagger.internal.Factory;

public final class GdprQuestionsToAnswersMapperFactory implements Factory<GdprQuestionsToAnswersMapper> {
    public static GdprQuestionsToAnswersMapperFactory create() {
        return Holder.getInstance();
    }

    public static GdprQuestionsToAnswersMapper provideInstance() {
        return new GdprQuestionsToAnswersMapper();
    }

    @Override
    public GdprQuestionsToAnswersMapper get() {
        return provideInstance();
    }

    /**
     * The nested class defers creating the factory until create() first touches it. After that,
     * the same object is returned on every call.
     */
    private static final class Holder {
        private static final GdprQuestionsToAnswersMapperFactory instance = new GdprQuestionsToAnswersMapperFactory();

        static GdprQuestionsToAnswersMapperFactory getInstance() {
            return instance;
        }
    }
}
