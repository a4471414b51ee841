/*
 * Stateless factory for GdprInfoMapper. create() hands out one shared factory held in a nested
 * holder class, yet get() constructs a new mapper every call.
 */
package gdpr;

import app.gdpr.GdprInfoMapper;
import dagger.internal.Factory;

public final class GdprInfoMapperFactory implements Factory<GdprInfoMapper> {
    public static GdprInfoMapperFactory create() {
        return Holder.getInstance();
    }

    public static GdprInfoMapper provideInstance() {
        return new GdprInfoMapper();
    }

    @Override
    public GdprInfoMapper get() {
        return provideInstance();
    }

    /**
     * The JVM initializes Holder on first access, so the shared factory is created only when
     * create() first runs.
     */
    private static final class Holder {
        private static final GdprInfoMapperFactory instance = new GdprInfoMapperFactory();

        static GdprInfoMapperFactory getInstance() {
            return instance;
        }
    }
}
