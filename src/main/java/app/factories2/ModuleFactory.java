/*
 * Supplies whatever CoroutineScope the holder's createCoroutineScope() returns on each get(); this
 * stateless factory is itself shared through create().
 */
package app.factories2;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleFactory implements Factory<CoroutineScope> {
    public ModuleFactory() {
    }

    public static ModuleFactory create() {
        return SingletonHolder.getInstance();
    }

    public static CoroutineScope newInstance() {
        // A null from createCoroutineScope() becomes a NullPointerException here instead of a null
        // injected scope.
        return Preconditions.checkNotNullFromProvides(SalesForceHolder.createCoroutineScope());
    }

    @Override
    public CoroutineScope get() {
        return newInstance();
    }

    private static final class SingletonHolder {
        private static final ModuleFactory INSTANCE = new ModuleFactory();

        private SingletonHolder() {
        }

        static ModuleFactory getInstance() {
            return INSTANCE;
        }
    }
}
