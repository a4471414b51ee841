/*
 * Modifier element notified through onCoordinatesChanged with a RemeasureHandle.
 */
package app.layout.geometry;

import modifier.UiModifier;

public interface CoordinatesListener extends UiModifier.Element {

    void onCoordinatesChanged(final RemeasureHandle handle);
}
