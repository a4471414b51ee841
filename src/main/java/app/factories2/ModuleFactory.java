package app.factories2;

import wl.k0_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless, so create() hands out one shared instance that is created lazily.
 */
public final class ModuleFactory implements Factory<k0_2> {
    public ModuleFactory() {
    }

    public static ModuleFactory create() {
        return SingletonHolder.getInstance();
    }

    public static k0_2 newInstance() {
        // Reads the scope from SalesForceHolder on every call; nothing is cached in this factory.
        return Preconditions.checkNotNullFromProvides(SalesForceHolder.getCoroutineScope());
    }

    @Override
    public k0_2 get() {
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
