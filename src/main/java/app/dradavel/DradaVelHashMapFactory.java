/*
 * Dagger factory for a map from string to a Subject of Option<DradaVelEntity>, obtained from
 * DradaVelModule.provideInFlightRequestsMap; the factory is one shared instance, but each get()
 * calls the module again, so whether the map itself is shared depends on that module.
 */
package app.dradavel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import option.Option;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

public final class DradaVelHashMapFactory implements Factory<HashMap<String, Subject<Option<DradaVelEntity>>>> {
    public static DradaVelHashMapFactory create() {
        return DradaVelHashMapFactory.SingletonHolder.getInstance();
    }

    public static HashMap<String, Subject<Option<DradaVelEntity>>> newInstance() {
        return Preconditions.checkNotNull(DradaVelModule.provideInFlightRequestsMap());
    }

    @Override
    public HashMap<String, Subject<Option<DradaVelEntity>>> get() {
        return newInstance();
    }

    private static final class SingletonHolder {
        private static final DradaVelHashMapFactory instance = new DradaVelHashMapFactory();

        static DradaVelHashMapFactory getInstance() {
            return instance;
        }
    }
}
