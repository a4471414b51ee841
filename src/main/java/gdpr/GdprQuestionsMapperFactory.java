/*
 * Provides GdprQuestionsMapper instances. The factory itself is a single shared object reached
 * through create(), while get() builds a fresh mapper each time.
 */
package gdpr;

import app.gdpr.GdprQuestionsMapper;
import dagger.internal.Factory;

public final class GdprQuestionsMapperFactory implements Factory<GdprQuestionsMapper> {
    public static GdprQuestionsMapperFactory create() {
        return Holder.getInstance();
    }

    public static GdprQuestionsMapper provideInstance() {
        return new GdprQuestionsMapper();
    }

    @Override
    public GdprQuestionsMapper get() {
        return provideInstance();
    }

    /**
     * Holder is initialized lazily and only once by the JVM, so every create() call returns this
     * same instance.
     */
    private static final class Holder {
        private static final GdprQuestionsMapperFactory instance = new GdprQuestionsMapperFactory();

        static GdprQuestionsMapperFactory getInstance() {
            return instance;
        }
    }
}
