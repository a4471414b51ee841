/*
 * Hands out a new InboxMessageMapper on every get() call with no dependencies to resolve; because
 * the factory holds no state, create() returns one shared factory kept in a nested holder class.
 */
package app.factories2;

import dagger.internal.Factory;

/**
 * Factory used to create {@link InboxMessageMapper}
 */
public final class DefaultFactory implements Factory<InboxMessageMapper> {
    public DefaultFactory() {
    }

    public static DefaultFactory create() {
        return SingletonHolder.getInstance();
    }

    public static InboxMessageMapper newInstance() {
        return new InboxMessageMapper();
    }

    @Override
    public InboxMessageMapper get() {
        return newInstance();
    }

    private static final class SingletonHolder {
        private static final DefaultFactory INSTANCE = new DefaultFactory();

        private SingletonHolder() {
        }

        static DefaultFactory getInstance() {
            return INSTANCE;
        }
    }
}
