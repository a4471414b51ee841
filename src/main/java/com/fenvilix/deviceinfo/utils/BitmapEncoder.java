/*
 * Turns text into a barcode image with ZXing: the encode overloads produce a BitMatrix through
 * MultiFormatWriter, and createBitmap paints that matrix into an ARGB_8888 Bitmap. Each
 * encodeBitmap overload chains the two steps, and the hints variant passes its EncodeHintType map
 * straight through. The class holds no state, so one instance can serve any number of calls.
 */
package com.fenvilix.deviceinfo.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import java.util.Map;

import com.google.zxing.common.BitMatrix;

public class BitmapEncoder {

    /**
     * Builds the whole image in one int array and writes it with a single setPixels call rather
     * than one write per pixel; the bitmap has exactly the matrix's size, so any scaling must
     * already have happened during encoding.
     */
    public Bitmap createBitmap(BitMatrix matrix) {
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major layout: pixel (x, y) lives at y * width + x, so x = 3, y = 2 in a 10-wide
            // matrix is index 23, which matches the stride passed to setPixels.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set modules become opaque black and unset ones opaque white; both values carry
                // full alpha, so nothing is transparent.
                pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    /**
     * Rethrows WriterException unchanged and wraps any other exception in WriterException, so callers only ever have to
     * catch WriterException.
     */
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            return writer.encode(contents, format, width, height);
        } catch (WriterException writerException) {
            throw writerException;
        } catch (Exception e) {
            throw new WriterException(e);
        }
    }

    /**
     * Same exception handling as the overload above, with the hints map handed to
     * MultiFormatWriter as given.
     */
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            return writer.encode(contents, format, width, height, hints);
        } catch (WriterException writerException) {
            throw writerException;
        } catch (Exception e) {
            throw new WriterException(e);
        }
    }

    public Bitmap encodeBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        BitMatrix matrix = encode(contents,format,width,height);

        return createBitmap(matrix);
    }

    /**
     * Any WriterException from encoding propagates before a Bitmap is created.
     */
    public Bitmap encodeBitmap(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {

        BitMatrix matrix = encode(contents,format,width,height,hints);

        return createBitmap(matrix);
    }
}
