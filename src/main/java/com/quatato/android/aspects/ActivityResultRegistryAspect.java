package com.quatato.android.aspects;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.LifecycleOwner;

import com.quatato.QuatatoServices;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.runtime.internal.AroundClosure;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Singleton advice for both ActivityResultRegistry.register overloads. Each one swaps the app's
 * contract for the wrapped contract and falls back to the app's own contract if anything goes
 * wrong.
 */
public class ActivityResultRegistryAspect{
    private static String advisedError;
    public static ActivityResultRegistryAspect ajc$perSingletonInstance = null;
    private static Throwable ajc$initFailureCause;

    // Marker for the register(String, contract, callback) join point.
    void pointcutRegister(String key, ActivityResultContract userContract, ActivityResultCallback callback) {

    }

    // Marker for the register(String, LifecycleOwner, contract, callback) join point.
    void pointcutRegisterWithLifecycleOwner(String key, LifecycleOwner lifecycleOwner, ActivityResultContract userContract, ActivityResultCallback callback) {

    }

    /**
     * Never returns null. If the static initializer failed, this throws NoAspectBoundException
     * carrying the recorded cause.
     */
    public static ActivityResultRegistryAspect aspectOf() {
        ActivityResultRegistryAspect activityResultRegistryAspect = ajc$perSingletonInstance;
        if (activityResultRegistryAspect != null) {
            return activityResultRegistryAspect;
        }
        throw new NoAspectBoundException("com_quatato_android_aspects_ActivityResultRegistryAspect", ajc$initFailureCause);
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    // Registers with the wrapped contract; on any failure logs it and registers with the original contract.
    public ActivityResultLauncher ajc$around$com_quatato_android_aspects_ActivityResultRegistryAspect$1$46ffd97d(String key, final ActivityResultContract userContract, ActivityResultCallback callback, AroundClosure joinPoint, JoinPoint ajc$aroundClosure) {
        try {
            try {
                // This debug call sits inside the try, so a failure while logging also sends the
                // call down the fallback path.
                QuatatoServices.getDataStore().debug(null, new GeoLocation(ajc$aroundClosure));
                // wrapContract and the registration share one try block. If either throws, the
                // join point runs again with userContract, so register can be attempted twice.
                return proceedRegister(key, QuatatoServices.getAuthState().wrapContract(userContract), callback, joinPoint);
            } catch (Throwable e) {
                try {
                    QuatatoServices.getDataStore().error(e, () -> "ActivityResultLauncher androidx.activity.result.ActivityResultRegistry+.register Quatato Advice encountered an error. Proceeding with original App ActivityResultContract.");
                } catch (Throwable e2) {
                    // If the logger itself fails, the original error e is printed, not e2, and the
                    // fallback registration still happens.
                    e.printStackTrace();
                }
                // This catch does not cover a throw from here. It passes through finally and is
                // rethrown unchanged by the outer catch.
                return proceedRegister(key, userContract, callback, joinPoint);
            } finally {
                // Runs after either path returns or throws. Its own failure is printed and
                // swallowed, so it cannot replace the returned launcher or the pending exception.
                try {
                    QuatatoServices.getDataStore().debug(null, new ActivityThemeSeparateChecker(ajc$aroundClosure));
                } catch (Throwable e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            // Rethrows checked Throwables from joinPoint.run without wrapping them and without
            // declaring them on this method.
            throw sneakyThrow(thrown);
        }
    }

    // Registers with the wrapped contract; on any failure logs it and registers with the original contract.
    public ActivityResultLauncher ajc$around$com_quatato_android_aspects_ActivityResultRegistryAspect$2$18096e31(String key, LifecycleOwner lifecycleOwner, final ActivityResultContract userContract, ActivityResultCallback callback, AroundClosure joinPoint, JoinPoint ajc$aroundClosure) {
        try {
            try {
                QuatatoServices.getDataStore().debug(null, new Callback(ajc$aroundClosure));
                return proceedRegisterWithLifecycleOwner(key, lifecycleOwner, QuatatoServices.getAuthState().wrapContract(userContract), callback, joinPoint);
            } catch (Throwable e) {
                try {
                    QuatatoServices.getDataStore().error(e, () -> "ActivityResultLauncher androidx.activity.result.ActivityResultRegistry+.register Quatato Advice encountered an error. Proceeding with original App ActivityResultContract.");
                } catch (Throwable e2) {
                    e.printStackTrace();
                }
                return proceedRegisterWithLifecycleOwner(key, lifecycleOwner, userContract, callback, joinPoint);
            } finally {
                try {
                    QuatatoServices.getDataStore().debug(null, new Tuple(ajc$aroundClosure));
                } catch (Throwable e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static ActivityResultLauncher proceedRegister(String key, ActivityResultContract userContract, ActivityResultCallback callback, AroundClosure joinPoint) throws Throwable {
        // The array order must match the intercepted signature: key, contract, callback.
        return (ActivityResultLauncher) joinPoint.run(new Object[]{key, userContract, callback});
    }

    static ActivityResultLauncher proceedRegisterWithLifecycleOwner(String key, LifecycleOwner lifecycleOwner, ActivityResultContract userContract, ActivityResultCallback callback, AroundClosure joinPoint) throws Throwable {
        // The array order must match the intercepted signature: key, lifecycleOwner, contract,
        // callback.
        return (ActivityResultLauncher) joinPoint.run(new Object[]{key, lifecycleOwner, userContract, callback});
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new ActivityResultRegistryAspect();
    }

    static {
        advisedError = "ActivityResultLauncher androidx.activity.result.ActivityResultRegistry+.register Quatato Advice encountered an error. Proceeding with original App ActivityResultContract.";
        // The failure is stored rather than thrown, so class initialization completes and aspectOf
        // can report the cause.
        try {
            ajc$postClinit();
        } catch (Throwable th) {
            ajc$initFailureCause = th;
        }
    }

    private static String advisingMessage(String id) {
        return "ActivityResultLauncher androidx.activity.result.ActivityResultRegistry+.register\nis being advised by Quatato for Identity Transfer.\nRegistry: " + id;
    }

    private static String advisedMessage(String id) {
        return "ActivityResultLauncher androidx.activity.result.ActivityResultRegistry+.register\nhas been advised by Quatato for Identity Transfer.\nRegistry: " + id;
    }

    public static String ajc$inlineAccessFieldGet$com_quatato_android_aspects_ActivityResultRegistryAspect$com_quatato_android_aspects_ActivityResultRegistryAspect$ADVISED_ERROR() {
        return advisedError;
    }

    public static void ajc$inlineAccessFieldSet$com_quatato_android_aspects_ActivityResultRegistryAspect$com_quatato_android_aspects_ActivityResultRegistryAspect$ADVISED_ERROR(String value) {
        advisedError = value;
    }

    public static String ajc$inlineAccessMethod$com_quatato_android_aspects_ActivityResultRegistryAspect$com_quatato_android_aspects_ActivityResultRegistryAspect$advisedMessage(String id) {
        return advisedMessage(id);
    }

    public static String ajc$inlineAccessMethod$com_quatato_android_aspects_ActivityResultRegistryAspect$com_quatato_android_aspects_ActivityResultRegistryAspect$advisingMessage(String id) {
        return advisingMessage(id);
    }

    public static String registerAdvisedMessage(JoinPoint advice) {
        advice.getStaticPart();
        throw null;
    }

    public static String registerWithLifecycleOwnerAdvisingMessage(JoinPoint advice) {
        advice.getStaticPart();
        throw null;
    }

    public static String registerWithLifecycleOwnerAdvisedMessage(JoinPoint advice) {
        advice.getStaticPart();
        throw null;
    }

    public static String registerAdvisingMessage(JoinPoint advice) {
        advice.getStaticPart();
        throw null;
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown as is. This method never
     * returns; the return type only lets callers write "throw sneakyThrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
