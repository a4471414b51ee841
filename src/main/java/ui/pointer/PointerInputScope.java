/*
 * Declares the scope a pointer input handler runs in: its size, the current event, waiting for the
 * next event in a chosen pass, and blocks bounded by a timeout. Suspending methods take a
 * Continuation and return Object. PointerInputScopeDefaults fills in the default pass for
 * awaitPointerEvent.
 */
package ui.pointer;

import androidx.compose.ui.platform.ViewConfiguration;
import coroutines.Continuation;
import functions.BinaryFunction;
import unit.Density;

public interface PointerInputScope extends Density {

    long getSize();

    PointerEvent getCurrentEvent();

    Object awaitPointerEvent(PlanType pointerEventPass, Continuation<? super PointerEvent> continuation);

    <T> Object withTimeoutOrNull(long timeMillis, BinaryFunction<? super PointerInputScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation);

    long getDuration();

    ViewConfiguration getViewConfiguration();

    <T> Object withTimeout(long timeMillis, BinaryFunction<? super PointerInputScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation);

    public final class PointerInputScopeDefaults {
        public static Object awaitPointerEvent(PointerInputScope pointerInputScope, PlanType pointerEventPass, Continuation continuation, int i, Object object) {
            // A non-null last argument marks a super call, which this helper rejects.
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: awaitPointerEvent");
            }
            // Bit 0 of the mask marks the pass as omitted, so i = 1 substitutes PlanType.Main,
            // while i = 0 keeps the caller's pass.
            if ((i & 1) != 0) {
                pointerEventPass = PlanType.Main;
            }
            return pointerInputScope.awaitPointerEvent(pointerEventPass, continuation);
        }
    }
}
