/*
 * A Retrofit converter factory that decodes response bodies declared as Bitmap. It declines every
 * other response type and every request body by returning null, so later factories handle them.
 */
package com.fenvilix.framework.webservices.retrofit.converters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter} which decodes images to {@link Bitmap} instances.
 */
public final class ImageConverterFactory extends Converter.Factory {

    private static Bitmap decodeBitmap(ResponseBody value) throws IOException {
        try {
            // BitmapFactory.decodeStream returns null when the bytes are not a decodable image, so
            // a call can complete with a null Bitmap.
            return BitmapFactory.decodeStream(value.byteStream());
        } finally {
            // The body is closed even when decoding throws, which releases the underlying
            // connection.
            value.close();
        }
    }

    /**
     * Create an instance.
     */
    public static ImageConverterFactory create() {
        return new ImageConverterFactory();
    }

    @Override
    public Converter<ResponseBody, Bitmap> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        // Only the exact Bitmap class matches. Subclasses and generic types fall through to the
        // next factory.
        if (type == Bitmap.class) {
            return ImageConverterFactory::decodeBitmap;
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
            Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Return null to delegate to the next request converter.
        return null;
    }

    /**
     * Private, so instances come only from create().
     */
    private ImageConverterFactory() {
    }
}
