package reflection;

import java.lang.reflect.Method;

import probe.ProbeTarget;

public class ReflectionCheck {
    /**
     * Returns true when ProbeTarget has no public method a(byte[]).
     */
    public static boolean isMethodAbsent() {
        boolean result = true;

        // Any exception, including NoSuchMethodException or SecurityException, leaves result true,
        // so a failed lookup counts as absent.
        try {
            final Method m = ProbeTarget.class.getMethod("a", byte[].class);
            if (m != null) {
                result = false;
            }
        } catch (Exception e) {
            // method 'a' not found
        }
        return result;
    }
}
