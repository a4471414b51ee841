package com.fenvilix.deviceinfo.utils;

import android.graphics.Bitmap;

import gc.a_2;
import gc.g_2;
import gc.l_2;
import gc.v_2;

import java.util.Map;

import oc.b_2;

public class BitmapEncoder {

    public Bitmap createBitmap(b_2 matrix) {
        Bitmap bitmap = Bitmap.createBitmap(matrix.k(), matrix.h(), Bitmap.Config.ARGB_8888);

        return bitmap;
    }

    /**
     * Rethrows v_2 unchanged and wraps any other exception in v_2, so callers only ever have to
     * catch v_2.
     */
    public b_2 encode(String contents, a_2 format, int width, int height) throws v_2 {
        try {
            l_2 writer = new l_2();
            return writer.b(contents, format, width, height);
        } catch (v_2 writerException) {
            throw writerException;
        } catch (Exception e) {
            throw new v_2(e);
        }
    }

    /**
     * Same as the four-argument encode, but passes hints through to the writer.
     */
    public b_2 encode(String contents, a_2 format, int width, int height, Map<g_2, ?> hints) throws v_2 {
        try {
            l_2 writer = new l_2();
            return writer.a(contents, format, width, height, hints);
        } catch (v_2 writerException) {
            throw writerException;
        } catch (Exception e) {
            throw new v_2(e);
        }
    }

    public Bitmap encodeBitmap(String contents, a_2 format, int width, int height) throws v_2 {
        b_2 matrix = encode(contents,format,width,height);

        return createBitmap(matrix);
    }

    /**
     * Any v_2 from encoding propagates before a Bitmap is created.
     */
    public Bitmap encodeBitmap(String contents, a_2 format, int width, int height, Map<g_2, ?> hints) throws v_2 {

        b_2 matrix = encode(contents,format,width,height,hints);

        return createBitmap(matrix);
    }
}
