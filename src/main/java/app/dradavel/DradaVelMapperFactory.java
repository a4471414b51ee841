/*
 * Dagger factory for a mapper from DradaVelEntity to String, supplied by
 * DradaVelModule.provideDradaVelKeyMapper; create() shares a single factory and each get() calls
 * the module.
 */
package app.dradavel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mapping.Mapper;

public final class DradaVelMapperFactory implements Factory<Mapper<DradaVelEntity, String>> {
    public static DradaVelMapperFactory create() {
        return DradaVelMapperFactory.SingletonHolder.getInstance();
    }

    public static Mapper<DradaVelEntity, String> newInstance() {
        // checkNotNull throws NullPointerException rather than return a null mapper.
        return Preconditions.checkNotNull(DradaVelModule.provideDradaVelKeyMapper());
    }

    @Override
    public Mapper<DradaVelEntity, String> get() {
        return newInstance();
    }

    private static final class SingletonHolder {
        private static final DradaVelMapperFactory instance = new DradaVelMapperFactory();

        static DradaVelMapperFactory getInstance() {
            return instance;
        }
    }
}
