/*
 * Declares a bring-into-view request that takes a rect and a continuation and returns an Object.
 */
package ui;

import kotlin.Unit;

import navigation.SettingsNavigationEvent;

import usecase.NumberDuplicateUseCase;

public interface BringIntoViewRequester {
    Object bringIntoView(SettingsNavigationEvent rect, NumberDuplicateUseCase<? super Unit> continuation);

    public final class BringIntoViewRequesterDefaults {
        public static Object bringIntoView(BringIntoViewRequester requester, SettingsNavigationEvent rect, NumberDuplicateUseCase continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bringIntoView");
            }
            // Bit 1 of mask replaces rect with null, and continuation passes through unchanged. A
            // non-null marker throws before delegating.
            return requester.bringIntoView((mask & 1) != 0 ? null : rect, continuation);
        }
    }
}
