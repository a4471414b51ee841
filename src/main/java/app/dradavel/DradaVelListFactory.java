/*
 * Dagger factory for a Subject emitting Option-wrapped lists of DradaVelEntity, made by
 * DradaVelModule.createSubject; create() returns one lazily built factory while each get() asks
 * the module again.
 */
package app.dradavel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import option.Option;
import io.reactivex.subjects.Subject;

import java.util.List;

public final class DradaVelListFactory implements Factory<Subject<Option<List<DradaVelEntity>>>> {
    public static DradaVelListFactory create() {
        return DradaVelListFactory.SingletonHolder.getInstance();
    }

    public static Subject<Option<List<DradaVelEntity>>> newInstance() {
        // checkNotNull turns a null from the module into a NullPointerException.
        return Preconditions.checkNotNull(DradaVelModule.createSubject());
    }

    @Override
    public Subject<Option<List<DradaVelEntity>>> get() {
        return DradaVelListFactory.newInstance();
    }

    private static final class SingletonHolder {
        private static final DradaVelListFactory instance = new DradaVelListFactory();

        static DradaVelListFactory getInstance() {
            return instance;
        }
    }
}
