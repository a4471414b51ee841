/*
 * A Dagger factory for the HashMap from String keys to Subjects of Option of WelbeRo. One factory
 * instance is shared through a lazy holder, and each get() calls
 * WelbeRoModule.provideObservableMap.
 */
package app.welbero;

import java.util.HashMap;

import option.Option;
import io.reactivex.subjects.Subject;

public final class ObservableMapFactory implements dagger.internal.Factory<HashMap<String, Subject<Option<WelbeRo>>>> {
    public static ObservableMapFactory getInstance() {
        return ObservableMapHolder.getInstance();
    }

    public static HashMap<String, Subject<Option<WelbeRo>>> provide() {
        // A null result from the module becomes a NullPointerException here instead of reaching
        // the caller.
        return dagger.internal.Preconditions.checkNotNullFromProvides(WelbeRoModule.provideObservableMap());
    }

    @Override
    public HashMap<String, Subject<Option<WelbeRo>>> get() {
        return provide();
    }

    private static final class ObservableMapHolder {
        /**
         * The holder class loads, and creates this, only when getInstance() is first called.
         */
        private static final ObservableMapFactory INSTANCE = new ObservableMapFactory();

        static ObservableMapFactory getInstance() {
            return INSTANCE;
        }
    }
}
