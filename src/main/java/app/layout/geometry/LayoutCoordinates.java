/*
 * Describes a placed layout node: its packed size, whether it is attached, its parent, and
 * conversions of long-packed positions between local, parent and window space. DefaultImpls
 * provides a static helper that fills in an omitted clipBounds argument and then forwards to the
 * instance method localBoundingBoxOf.
 */
package app.layout.geometry;

import geometry.BoundingRect;

public interface LayoutCoordinates {
    long getPackedSize();

    boolean isAttached();

    long localPositionOf(LayoutCoordinates source, long position);

    BoundingRect localBoundingBoxOf(LayoutCoordinates layoutCoordinates, boolean clipBounds);

    long toParentPosition(long position);

    LayoutCoordinates getParentCoordinates();

    long windowToLocal(long position);

    long localToWindow(long position);

    final class DefaultImpls {
        // Bit 2 of the mask marks clipBounds as omitted, so it defaults to true.
        public static BoundingRect localBoundingBoxOf(LayoutCoordinates layoutCoordinates, LayoutCoordinates sourceCoordinates, boolean clipBounds, int mask, Object obj) {
            // A non-null trailing argument marks a super call with default arguments, which this
            // helper refuses by throwing instead of dispatching.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: localBoundingBoxOf");
            } else {
                if ((mask & 2) != 0) {
                    clipBounds = true;
                }

                // With mask 2 the call always uses clipBounds true whatever was passed; with mask
                // 0 the passed value is kept.
                return layoutCoordinates.localBoundingBoxOf(sourceCoordinates, clipBounds);
            }
        }
    }
}
