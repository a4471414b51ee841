/*
 * Stateless Dagger factory for OneTimeLoginHashMapper. One shared factory instance is reachable
 * through getInstance, but each get() builds a new mapper.
 */
package app.user2;

import dagger.internal.Factory;

public final class UserSingletonFactory implements Factory<OneTimeLoginHashMapper> {


   public static UserSingletonFactory getInstance() {
        return UserSingletonFactory.SingletonHolder.getInstance();
    }

    public static OneTimeLoginHashMapper newInstance() {
        return new OneTimeLoginHashMapper();
    }

    @Override
    public OneTimeLoginHashMapper get() {
        return newInstance();
    }

    /**
     * The holder class defers creating the shared instance until getInstance is first called.
     */
    private static final class SingletonHolder {
        private static final UserSingletonFactory INSTANCE = new UserSingletonFactory();


          static UserSingletonFactory getInstance(){
            return INSTANCE;
        }
    }
}
