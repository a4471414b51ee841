/*
 * Builds Retrofit service proxies from a ServiceConfig. getOkHttpClient sets the config's timeouts
 * and adds an HMAC signing network interceptor, a logging interceptor and a JSON header
 * interceptor, plus Stetho when its class is on the classpath. createService wraps that client in
 * Retrofit with the config's base URL, converter and callback executor. The convenience overloads
 * fill the config from a Context, taking the base URL from the Hub settings or an argument and the
 * key source from an argument or GlobalKeys. The static debug and logLevel values decide logging
 * only for clients built after they are set.
 */
package com.fenvilix.framework.webservices.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.state.GsonProvider;
import com.fenvilix.framework.webservices.retrofit.hmac.HmacInterceptor;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.GlobalKeys;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.IHmac;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This is OkHttpClient implementation of web services. Here we are binding Interceptors ... any interceptor we want to bind should be bind here.(Yes for HmacInterceptor also it is implemented here)
 */
public class ServiceGenerator {

    /**
     * This global level is used only when debug is true and the config sets no level of its own.
     */
    static volatile HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;

    /**
     * Volatile, so a change made on one thread is seen by clients built on another. It is read
     * once per getOkHttpClient call.
     */
    static volatile boolean debug = false;


    /**
     * header() replaces any value already present, so these two values win over ones set on the
     * request by the service interface.
     */
    private static Response addJsonHeaders(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();

        // add json headers
        requestBuilder.header("Content-Type", "application/json");
        requestBuilder.header("Accept", "application/json");

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    private static void addStethoInterceptor(OkHttpClient.Builder builder) {
        try {
            // Looked up by reflection, so the Stetho library is optional. A missing class is
            // skipped silently, and any other failure is only printed.
            Class<?> klazz = Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor");
            Interceptor interceptor = (Interceptor) klazz.newInstance();
            builder.addNetworkInterceptor(interceptor);
        } catch (ClassNotFoundException e) {
            //Ignore if the class isn't there
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <S> S createService(Context context, IHmac hmac, Class<S> type) {
        // The base URL comes from the server URL in the Hub settings.
        return createService(type, ServiceConfig.Create(context).hmac(hmac).endPoint(Hub.getSettings(context).getServerUrl()));
    }

    public static <S> S createService(Context context, IHmac hmac, Executor executor, Class<S> type) {
        // Passing an executor also gives the config a background thread pool, and callbacks run on
        // this executor instead of the main thread.
        return createService(type, ServiceConfig.Create(context).executor(executor).hmac(hmac).endPoint(Hub.getSettings(context).getServerUrl()));
    }

    public static <S> S createService(Context context, Class<S> type) {
        // Signs with GlobalKeys instead of the config's default DeviceKeys.
        return createService(type, ServiceConfig.Create(context).hmac(new GlobalKeys()).endPoint(Hub.getSettings(context).getServerUrl()));
    }

    public static <S> S createService(Context context, String baseUrl, IHmac hmac, Class<S> type) {
        return createService(type, ServiceConfig.Create(context).hmac(hmac).endPoint(baseUrl));
    }

    public static <S> S createService(Context context, String baseUrl, Class<S> type) {
        return createService(type, ServiceConfig.Create(context).hmac(new GlobalKeys()).endPoint(baseUrl));
    }

    public static <S> S createService(Class<S> type, ServiceConfig config) {

        OkHttpClient client = getOkHttpClient(config).build();

        // Retrofit rejects a null or malformed base URL here, and a base URL that has a path must
        // end in '/'.
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(client)
                .baseUrl(config.baseUrl);

        GsonConverterFactory.create();

        // A default config supplies a Gson converter built on GsonProvider's instance. With a null
        // factory, Retrofit keeps only its built-in converters.
        if (config.converterFactory != null) {
            builder.addConverterFactory(config.converterFactory);
        }

        // A default config posts callbacks to the main looper. If executor(null) was called,
        // Retrofit uses its own platform default.
        if (config.callbackExecutor != null) {
            builder.callbackExecutor(config.callbackExecutor);
        }

        return builder.build().create(type);
    }

    public static boolean getDebug() {
        return debug;
    }

    public static Gson getGson() {
        return GsonProvider.getGson();
    }

    public static HttpLoggingInterceptor.Level getLogLevel() {
        return logLevel;
    }

    public static OkHttpClient.Builder getOkHttpClient(ServiceConfig config) {
        // As a network interceptor, HmacInterceptor signs each request actually sent, including
        // redirects and retries, each time with a fresh timestamp.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(config.timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(config.timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(config.timeoutSeconds, TimeUnit.SECONDS)
                .addNetworkInterceptor(new HmacInterceptor(config));

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        // Logging stays off unless debug is set. When it is set, the config's level wins over the
        // global one.
        if (debug) {
            level = config.logLevel != null ? config.logLevel : logLevel;
        }
        logging.setLevel(level);

        // Application interceptors run in the order they are added, so the log shows the request
        // before addJsonHeaders sets its headers.
        httpClient.addInterceptor(logging);

        httpClient.addInterceptor(ServiceGenerator::addJsonHeaders);

        addStethoInterceptor(httpClient);

        return httpClient;
    }

    public static void setDebug(boolean debug) {
        ServiceGenerator.debug = debug;
    }

    public static void setLogLevel(HttpLoggingInterceptor.Level logLevel) {
        ServiceGenerator.logLevel = logLevel;
    }
}
