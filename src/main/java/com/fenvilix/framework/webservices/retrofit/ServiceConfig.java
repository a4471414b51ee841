/*
 * Collects the settings ServiceGenerator reads when it builds an OkHttp client and a Retrofit
 * instance: base URL, timeout, converter factory, callback executor, log level, extra headers and
 * the HMAC key source. Each setter returns this, so calls can be chained after Create.
 * HmacInterceptor keeps this object and reads the header map and the HMAC source on every request.
 * Headers added or keys swapped after a service is built therefore still reach later requests.
 */
package com.fenvilix.framework.webservices.retrofit;

import android.content.Context;
import android.os.Process;

import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.IHmac;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceConfig {

    private final HashMap<String, String> headers;
    private IHmac hmac;
    String baseUrl;
    Executor threadPool;
    Executor callbackExecutor;
    int timeoutSeconds;
    Converter.Factory converterFactory;
    HttpLoggingInterceptor.Level logLevel;

    public static ServiceConfig Create(Context context) {
        return new ServiceConfig(context);
    }

    private ServiceConfig(Context context) {

        // DeviceKeys is the default key source. Every createService overload replaces it through
        // hmac(...).
        hmac = new DeviceKeys(context);
        // ServiceGenerator uses this one value for the connect, read and write timeouts.
        timeoutSeconds = 60;
        converterFactory = GsonConverterFactory.create(ServiceGenerator.getGson());
        // Callbacks run on the main thread, as Retrofit does on Android.
        callbackExecutor = new android.os.Handler(android.os.Looper.getMainLooper())::post;

        headers = new HashMap<>();
        // A null level makes ServiceGenerator fall back to its global level when debug is on.
        logLevel = null;
    }

    private static void runWithIdlePriority(Runnable runnable) {
        // This runs on the new pool thread, so only that thread's priority changes before the task
        // runs.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }

    private static Thread newIdleThread(Runnable runnable) {
        return new Thread(() -> runWithIdlePriority(runnable), "Retrofit-Idle");
    }

    ServiceConfig executor(Executor callbackExecutor) {
        // Each call creates a new cached pool whose threads are named Retrofit-Idle and run at
        // background priority.
        this.threadPool = Executors.newCachedThreadPool(ServiceConfig::newIdleThread);
        this.callbackExecutor = callbackExecutor;
        return this;
    }

    public ServiceConfig converterFactory(Converter.Factory converterFactory) {
        this.converterFactory = converterFactory;
        return this;
    }

    public ServiceConfig endPoint(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public IHmac getHmac() {
        return hmac;
    }

    public ServiceConfig header(String headerKey, String headerValue) {
        // A repeated key replaces the earlier value. HmacInterceptor skips entries whose value is
        // null or empty.
        headers.put(headerKey, headerValue);
        return this;
    }

    public ServiceConfig hmac(IHmac hmac) {
        this.hmac = hmac;
        return this;
    }

    public ServiceConfig logLevel(HttpLoggingInterceptor.Level logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public ServiceConfig timeout(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        return this;
    }
}
