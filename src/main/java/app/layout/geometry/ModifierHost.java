/*
 * Modifier element that receives LayoutCoordinates through attachModifier.
 */
package app.layout.geometry;

import modifier.UiModifier;

public interface ModifierHost extends UiModifier.Element {

    void attachModifier(LayoutCoordinates layoutCoordinates);
}
