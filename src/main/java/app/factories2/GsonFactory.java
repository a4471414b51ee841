/*
 * Supplies the Gson from the holder's createGson() on each get(); being stateless, the factory
 * itself is shared through create()'s nested holder.
 */
package app.factories2;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
    public GsonFactory() {
    }

    public static GsonFactory create() {
        return SingletonHolder.getInstance();
    }

    public static Gson newInstance() {
        // checkNotNullFromProvides throws NullPointerException when createGson() returns null, so
        // get() never hands out null.
        return Preconditions.checkNotNullFromProvides(SalesForceHolder.createGson());
    }

    @Override
    public Gson get() {
        return newInstance();
    }

    private static final class SingletonHolder {
        private static final GsonFactory INSTANCE = new GsonFactory();

        private SingletonHolder() {
        }

        static GsonFactory getInstance() {
            return INSTANCE;
        }
    }
}
