/*
 * Signs each outgoing request with an HMAC scheme. intercept takes the current time in
 * milliseconds and builds a string from the method, that timestamp and the URL path. It signs the
 * string with the key and secret of the ServiceConfig's current IHmac. It then adds Authorization
 * and X-date headers, plus the config's extra headers, before passing the request on.
 */
package com.fenvilix.framework.webservices.retrofit.hmac;

import android.text.TextUtils;
import android.util.Base64;

import com.fenvilix.framework.webservices.retrofit.ServiceConfig;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.Hmac;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.IHmac;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HmacInterceptor implements Interceptor {

    private final ServiceConfig serviceConfig;

    public HmacInterceptor(ServiceConfig serviceConfig) {
        this.serviceConfig = serviceConfig;
    }

    private String normalizePath(String requestPath) {
        String path = requestPath;
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        // Removes at most one leading and one trailing slash. For example, "/api/items/" becomes
        // "api/items".
        if (path.substring(0, 1).equals("/")) {
            path = path.substring(1);
        }

        int lastIndex = path.lastIndexOf('/');
        if (lastIndex == path.length() - 1) {
            path = path.substring(0, path.length() - 1);
        }

        return path;
    }

    /**
     * Returns Base64 of "key:digest" without line breaks, where digest is the HMAC-MD5 of the
     * string to sign. Any failure throws an IllegalStateException that carries the cause.
     */
    private String computeSignature(String signatureString, String key, String secret) {
        final Hmac hmac = new Hmac();
        try {
            String digest = hmac.getHmacMD5(secret, signatureString);

            byte[] dataBytes = (key + ":" + digest).getBytes("UTF-8");

            return Base64.encodeToString(dataBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("Could not compute the HMAC signature", e);
        }
    }

    private String buildStringToSign(String timeStamp, String method, Request request) {
        String path = request.url().uri().getPath();

        // For example, GET, timestamp T and path "/v1/users" give "GET\nT\n/v1/users\n". That
        // string starts with a letter and ends with a newline, so normalizePath leaves it
        // unchanged.
        return normalizePath(String.format("%1$s\n%2$s\n%3$s\n", method, timeStamp, path));
    }

    private String createAuthorization(Request request, IHmac hmac, String timeStamp) throws IOException {
        String stringToSignString = buildStringToSign(timeStamp, request.method(), request);
        try {
            return computeSignature(stringToSignString, hmac.getKey(), hmac.getSecret());
        } catch (IllegalStateException e) {
            // Rewrapped as IOException, the only checked exception intercept may throw, so a
            // signing failure reaches the caller as an ordinary network failure.
            throw new IOException(e.getMessage(), e.getCause());
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Epoch milliseconds as a decimal string. The same value goes into the signed string and
        // into the X-date header.
        String timestamp = Calendar.getInstance().getTimeInMillis() + "";

        String authorization = createAuthorization(original, serviceConfig.getHmac(), timestamp);

        // addHeader appends rather than replaces, so an Authorization or X-date header already on
        // the request stays beside the new one.
        Request.Builder requestBuilder = original.newBuilder()
                .url(original.url().toString())
                // add headers
                .addHeader("Authorization", authorization)
                .addHeader("X-date", timestamp);

        for (Map.Entry<String, String> entry : serviceConfig.getHeaders().entrySet()) {
            // Null or empty values are skipped. A config header whose name is already on the
            // request is appended, so it is sent twice.
            if (!TextUtils.isEmpty(entry.getValue())) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }
}
