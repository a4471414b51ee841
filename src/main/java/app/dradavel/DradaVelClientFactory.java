/*
 * Dagger factory for DradaVelResponseMapper, which needs no dependencies, so newInstance() takes
 * no arguments.
 */
package app.dradavel;

import dagger.internal.Factory;

/**
 * create() shares one factory instance, while get() builds a new DradaVelResponseMapper on
 * every call.
 */
public final class DradaVelClientFactory implements Factory<DradaVelResponseMapper> {
    public static DradaVelClientFactory create() {
        return DradaVelClientFactory.SingletonHolder.getInstance();
    }

    public static DradaVelResponseMapper newInstance() {
        return new DradaVelResponseMapper();
    }

    @Override
    public DradaVelResponseMapper get() {
        return DradaVelClientFactory.newInstance();
    }

    /**
     * Holder idiom: the JVM creates the shared instance only when create() first touches this
     * class, once per class loader.
     */
    private static final class SingletonHolder {
        private static final DradaVelClientFactory instance = new DradaVelClientFactory();

        static DradaVelClientFactory getInstance() {
            return instance;
        }
    }
}
