/*
 * Intercepts code that calls registerForActivityResult on a Fragment or any Fragment subclass, for
 * both the two-argument overload and the overload with an explicit registry. Each around advice
 * logs a debug message and swaps the contract for the one returned by
 * QuatatoServices.getAuthState().wrapContract, then proceeds with the call. If anything in that
 * path throws, including the proceeded call itself, it logs the error and proceeds a second time
 * with the original arguments. A finally block then logs a closing debug message, whichever path
 * ran.
 */
package com.quatato.android.aspects;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;

import com.quatato.QuatatoServices;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Rewrites Fragment.registerForActivityResult calls so the launcher is registered with a
 * Quatato-wrapped contract, falling back to the app's own contract if anything fails.
 */
@Aspect
@SuppressWarnings("unused")
public class AndroidXFragmentRegisterForActivityResultAspect
{
    /**
     * Returned from the supplier passed with the caught throwable when either advice falls back.
     */
    private static final String ADVISED_ERROR = "ActivityResultLauncher androidx.fragment.app.Fragment+.registerForActivityResult Quatato Advice encountered an error. Proceeding with original App ActivityResultContract.";

    /**
     * Logged from each finally block, so it appears after both the wrapped path and the fallback
     * path.
     */
    private static String advisedMessage(@NonNull String fragmentName)
    {
        return
            "ActivityResultLauncher androidx.fragment.app.Fragment+.registerForActivityResult\n" +
            "has been advised by Quatato for Identity Transfer.\n" +
            "Fragment: " + fragmentName;
    }

    /**
     * Logged before wrapping; fragmentName is the runtime class name of the Fragment the call was
     * made on.
     */
    private static String advisingMessage(@NonNull String fragmentName)
    {
        return
            "ActivityResultLauncher androidx.fragment.app.Fragment+.registerForActivityResult\n" +
            "is being advised by Quatato for Identity Transfer.\n" +
            "Fragment: " + fragmentName;
    }

    /**
     * A call pointcut, so the advice is woven in at the calling code rather than inside Fragment;
     * args binds the two call arguments by position.
     */
    @Pointcut("call(androidx.activity.result.ActivityResultLauncher androidx.fragment.app.Fragment+.registerForActivityResult(androidx.activity.result.contract.ActivityResultContract, androidx.activity.result.ActivityResultCallback)) && args(contract, callback)")
    void pcRegisterForActivityResultFromFragment(@NonNull final ActivityResultContract<?, ?> contract, @NonNull final ActivityResultCallback<?> callback) { }

    @Around(value = "pcRegisterForActivityResultFromFragment(contract, callback)", argNames = "contract, callback")
    public ActivityResultLauncher<?> aroundRegisterFromFragment(
        final ProceedingJoinPoint joinPoint,
        @NonNull ActivityResultContract<?, ?> contract,
        @NonNull ActivityResultCallback<?> callback) throws Throwable
    {

        try
        {
            // The message is passed as a supplier, so the string is built only if the data store
            // uses it.
            QuatatoServices.getDataStore().debug(null, () -> advisingMessage(joinPoint.getTarget().getClass().getName()));

            // Proceed with the contract wrapped by Quatato.
            ActivityResultContract<?, ?> wrappedContract = QuatatoServices.getAuthState().wrapContract(contract);
            // The array replaces the call's arguments in order and must match the
            // registerForActivityResult parameter order: contract, then callback.
            ActivityResultLauncher<?> retVal = (ActivityResultLauncher<?>) joinPoint.proceed(new Object[]{wrappedContract, callback});

            return retVal;
        }
        // This is the falling back on possible error case.
        catch (Throwable error)
        {
            try {
                // A failure while logging is caught separately so that it cannot prevent the
                // fallback proceed below.
                QuatatoServices.getDataStore().error(error, () -> ADVISED_ERROR);
            }
            catch (Throwable ignore)
            {
                error.printStackTrace();
            }

            // Runs the call with the unmodified contract; if this also throws, the throwable
            // reaches the caller after the finally block runs.
            return (ActivityResultLauncher<?>) joinPoint.proceed(new Object[]{contract, callback});
        }
        finally
        {
            try {
                // Logging errors here are only printed, so they never replace the returned
                // launcher or the exception in flight.
                QuatatoServices.getDataStore().debug(null, () -> advisedMessage(joinPoint.getTarget().getClass().getName()));
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * Same approach for the overload that takes an ActivityResultRegistry, which is passed through
     * unchanged.
     */
    @Pointcut("call(androidx.activity.result.ActivityResultLauncher androidx.fragment.app.Fragment+.registerForActivityResult(androidx.activity.result.contract.ActivityResultContract, androidx.activity.result.ActivityResultRegistry, androidx.activity.result.ActivityResultCallback)) && args(contract, registry, callback)")
    void pcRegisterForActivityResultFromFragmentWithRegistry(@NonNull final ActivityResultContract<?, ?> contract, @NonNull final ActivityResultRegistry registry, @NonNull final ActivityResultCallback<?> callback) { }

    @Around(value = "pcRegisterForActivityResultFromFragmentWithRegistry(contract, registry, callback)", argNames = "contract, registry, callback")
    public ActivityResultLauncher<?> aroundRegisterFromFragmentWithRegistry(
        final ProceedingJoinPoint joinPoint,
        @NonNull ActivityResultContract<?, ?> contract,
        @NonNull ActivityResultRegistry registry,
        @NonNull ActivityResultCallback<?> callback) throws Throwable
    {

        try
        {
            QuatatoServices.getDataStore().debug(null, () -> advisingMessage(joinPoint.getTarget().getClass().getName()));
            // Proceed with the contract wrapped by Quatato.
            ActivityResultContract<?, ?> wrappedContract = QuatatoServices.getAuthState().wrapContract(contract);
            // Argument order here is contract, registry, callback, matching the three-argument
            // overload.
            ActivityResultLauncher<?> retVal = (ActivityResultLauncher<?>) joinPoint.proceed(new Object[]{wrappedContract, registry, callback});

            return retVal;
        }
        // This is the falling back on possible error case.
        catch (Throwable error)
        {
            try {
                QuatatoServices.getDataStore().error(error, () -> ADVISED_ERROR);
            }
            catch (Throwable ignore)
            {
                error.printStackTrace();
            }

            // Fallback with the original contract and the same registry and callback.
            return (ActivityResultLauncher<?>) joinPoint.proceed(new Object[]{contract, registry, callback});
        }
        finally
        {
            try {
                QuatatoServices.getDataStore().debug(null, () -> advisedMessage(joinPoint.getTarget().getClass().getName()));
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
    }
}
