/*
 * A Dagger factory for the Subject that emits an Option of the WelbeRo list. getInstance() returns
 * one shared factory through a lazy holder, and every get() calls
 * WelbeRoModule.provideDeviceListSubject.
 */
package app.welbero;

import java.util.List;

import option.Option;
import io.reactivex.subjects.Subject;

public final class DeviceListProviderFactory implements dagger.internal.Factory<Subject<Option<List<WelbeRo>>>> {
    public static DeviceListProviderFactory getInstance() {
        return DeviceListProviderHolder.getInstance();
    }

    public static Subject<Option<List<WelbeRo>>> provide() {
        // Throws a NullPointerException if the module returns null, so callers never receive a
        // null Subject.
        return dagger.internal.Preconditions.checkNotNullFromProvides(WelbeRoModule.provideDeviceListSubject());
    }

    @Override
    public Subject<Option<List<WelbeRo>>> get() {
        return provide();
    }

    private static final class DeviceListProviderHolder {
        /**
         * Created when the holder class first loads, on the first getInstance() call.
         */
        private static final DeviceListProviderFactory INSTANCE = new DeviceListProviderFactory();

        static DeviceListProviderFactory getInstance() {
            return INSTANCE;
        }
    }
}
