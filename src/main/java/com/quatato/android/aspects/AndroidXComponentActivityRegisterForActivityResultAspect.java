package com.quatato.android.aspects;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;

import com.quatato.QuatatoServices;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.runtime.internal.AroundClosure;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Singleton advice for both ComponentActivity.registerForActivityResult overloads. The contract is
 * replaced by the wrapped one, and the app's contract is used if wrapping or registering fails.
 */
public class AndroidXComponentActivityRegisterForActivityResultAspect {
    private static String advisedError;
    public static AndroidXComponentActivityRegisterForActivityResultAspect ajc$perSingletonInstance = null;
    private static Throwable ajc$initFailureCause;

    // Marker for the registerForActivityResult(contract, callback) join point.
    void pointcutRegisterForActivityResult(ActivityResultContract contract, ActivityResultCallback callback) {

    }

    // Marker for the registerForActivityResult(contract, registry, callback) join point.
    void pointcutRegisterForActivityResultCustomRegistry(ActivityResultContract contract, ActivityResultRegistry registry, ActivityResultCallback callback) {

    }

    /**
     * Returns the instance built during static initialization. If construction failed, this throws
     * NoAspectBoundException with the stored cause rather than returning null.
     */
    public static AndroidXComponentActivityRegisterForActivityResultAspect aspectOf() {
        AndroidXComponentActivityRegisterForActivityResultAspect activityRegisterForActivityResultAspect = ajc$perSingletonInstance;
        if (activityRegisterForActivityResultAspect != null) {
            return activityRegisterForActivityResultAspect;
        }
        throw new NoAspectBoundException("com_quatato_android_aspects_AndroidXComponentActivityRegisterForActivityResultAspect", ajc$initFailureCause);
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    // Registers with the wrapped contract; on any failure logs it and registers with the original contract.
    public ActivityResultLauncher ajc$around$com_quatato_android_aspects_AndroidXComponentActivityRegisterForActivityResultAspect$1$fb7838b5(final ActivityResultContract contract, ActivityResultCallback callback, AroundClosure joinPoint, JoinPoint ajc$aroundClosure) {
        try {
            try {
                // The debug call is inside the guarded block, so a logging failure also triggers
                // the fallback to the app's contract.
                QuatatoServices.getDataStore().debug(null, new InitializeAudienceViewData(ajc$aroundClosure));
                // Wrapping and registration are guarded together. An exception from either one
                // re-runs the join point with the unwrapped contract, so registration may be
                // attempted a second time.
                return proceedRegisterForActivityResult(QuatatoServices.getAuthState().wrapContract(contract), callback, joinPoint);
            } catch (Throwable e) {
                try {
                    QuatatoServices.getDataStore().error(e, () -> "ActivityResultLauncher androidx.activity.ComponentActivity+.registerForActivityResult Quatato Advice encountered an error. Proceeding with original App ActivityResultContract.");
                } catch (Throwable e2) {
                    // When error logging fails, the first exception is printed, and the code below
                    // still registers with the original contract.
                    e.printStackTrace();
                }
                // An exception from this fallback escapes the inner catch, passes through finally
                // and is rethrown as is by the outer catch.
                return proceedRegisterForActivityResult(contract, callback, joinPoint);
            } finally {
                // Runs on success, on fallback and on failure alike. Any error it raises is
                // printed and dropped, so it never masks the result or the exception in flight.
                try {
                    QuatatoServices.getDataStore().debug(null, new AdvisedLogMessage(ajc$aroundClosure));
                } catch (Throwable e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            // Lets checked Throwables from joinPoint.run propagate unchanged even though this
            // method declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Registers with the wrapped contract; on any failure logs it and registers with the original contract.
    public ActivityResultLauncher ajc$around$com_quatato_android_aspects_AndroidXComponentActivityRegisterForActivityResultAspect$2$1531e852(final ActivityResultContract contract, ActivityResultRegistry registry, ActivityResultCallback callback, AroundClosure joinPoint, JoinPoint ajc$aroundClosure) {
        try {
            try {
                QuatatoServices.getDataStore().debug(null, new PhoneNumberKeyboardListener(ajc$aroundClosure));
                return proceedRegisterForActivityResultWithRegistry(QuatatoServices.getAuthState().wrapContract(contract), registry, callback, joinPoint);
            } catch (Throwable e) {
                try {
                    QuatatoServices.getDataStore().error(e, () -> "ActivityResultLauncher androidx.activity.ComponentActivity+.registerForActivityResult Quatato Advice encountered an error. Proceeding with original App ActivityResultContract.");
                } catch (Throwable e2) {
                    e.printStackTrace();
                }
                return proceedRegisterForActivityResultWithRegistry(contract, registry, callback, joinPoint);
            } finally {
                try {
                    QuatatoServices.getDataStore().debug(null, new Monitor(ajc$aroundClosure));
                } catch (Throwable e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static ActivityResultLauncher proceedRegisterForActivityResult(ActivityResultContract contract, ActivityResultCallback callback, AroundClosure joinPoint) throws Throwable {
        // The array must list the arguments in the intercepted order: contract, callback.
        return (ActivityResultLauncher) joinPoint.run(new Object[]{contract, callback});
    }

    static ActivityResultLauncher proceedRegisterForActivityResultWithRegistry(ActivityResultContract contract, ActivityResultRegistry registry, ActivityResultCallback callback, AroundClosure joinPoint) throws Throwable {
        // The array must list the arguments in the intercepted order: contract, registry,
        // callback.
        return (ActivityResultLauncher) joinPoint.run(new Object[]{contract, registry, callback});
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new AndroidXComponentActivityRegisterForActivityResultAspect();
    }

    static {
        advisedError = "ActivityResultLauncher androidx.activity.ComponentActivity+.registerForActivityResult Quatato Advice encountered an error. Proceeding with original App ActivityResultContract.";
        // Catching here keeps class initialization from failing. aspectOf then throws with this
        // cause instead.
        try {
            ajc$postClinit();
        } catch (Throwable th) {
            ajc$initFailureCause = th;
        }
    }

    private static String advisingMessage(String id) {
        return "ActivityResultLauncher androidx.activity.ComponentActivity+.registerForActivityResult\nis being advised by Quatato for Identity Transfer.\nActivity: " + id;
    }

    private static String advisedMessage(String id) {
        return "ActivityResultLauncher androidx.activity.ComponentActivity+.registerForActivityResult\nhas been advised by Quatato for Identity Transfer.\nActivity: " + id;
    }

    public static String ajc$inlineAccessFieldGet$com_quatato_android_aspects_AndroidXComponentActivityRegisterForActivityResultAspect$com_quatato_android_aspects_AndroidXComponentActivityRegisterForActivityResultAspect$ADVISED_ERROR() {
        return advisedError;
    }

    public static void ajc$inlineAccessFieldSet$com_quatato_android_aspects_AndroidXComponentActivityRegisterForActivityResultAspect$com_quatato_android_aspects_AndroidXComponentActivityRegisterForActivityResultAspect$ADVISED_ERROR(String value) {
        advisedError = value;
    }

    public static String ajc$inlineAccessMethod$com_quatato_android_aspects_AndroidXComponentActivityRegisterForActivityResultAspect$com_quatato_android_aspects_AndroidXComponentActivityRegisterForActivityResultAspect$advisedMessage(String id) {
        return advisedMessage(id);
    }

    public static String ajc$inlineAccessMethod$com_quatato_android_aspects_AndroidXComponentActivityRegisterForActivityResultAspect$com_quatato_android_aspects_AndroidXComponentActivityRegisterForActivityResultAspect$advisingMessage(String id) {
        return advisingMessage(id);
    }

    public static String registerForActivityResultAdvisedMessage(JoinPoint advice) {
        advice.getStaticPart();
        throw null;
    }

    public static String registerForActivityResultWithRegistryAdvisingMessage(JoinPoint advice) {
        advice.getStaticPart();
        throw null;
    }

    public static String registerForActivityResultWithRegistryAdvisedMessage(JoinPoint advice) {
        advice.getStaticPart();
        throw null;
    }

    public static String registerForActivityResultAdvisingMessage(JoinPoint advice) {
        advice.getStaticPart();
        throw null;
    }

    /**
     * Because of erasure the cast is unchecked, so the Throwable is thrown unwrapped. Control
     * never reaches a return.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
