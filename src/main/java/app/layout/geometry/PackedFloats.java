package app.layout.geometry;

import geometry.PackedSize;
import geometry.Sizes;

public final class PackedFloats {

    // Packs the first float into the high 32 bits and the second into the low 32 bits.
    public static final long packFloats(float first, float second) {
        long highBits = (long) Float.floatToIntBits(first);
        // Masking the low word stops sign extension of a negative bit pattern from overwriting the
        // high half.
        return PackedScale.wrap(highBits << 32 | ((long)Float.floatToIntBits(second) & 0xffffffffL));
    }

    public static final long scaleDimensions(long size, long scale) {
        // Multiplies width by scaleX and height by scaleY; e.g. 100x50 scaled by (2, 0.5) gives
        // 200x25.
        return Sizes.of(PackedSize.width(size) * PackedScale.scaleX(scale), PackedSize.height(size) * PackedScale.scaleY(scale));
    }
}
