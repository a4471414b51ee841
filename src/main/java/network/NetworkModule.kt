/*
 * Dagger bindings that assemble the HTTP stack: one Retrofit builder with RxJava2 and Gson
 * factories, Retrofit instances per base URL, and OkHttp clients layered over one shared base
 * builder. Each client is derived by building the Base builder and calling newBuilder, then
 * appending auth and logging interceptors, so the shared builder is never changed. @Named strings
 * pair each provider with its consumers, and a mismatch makes Dagger fail the graph at compile
 * time.
 */
package network

import android.content.Context
import app.auth3.LimitedAuthInterceptor
import app.authentication.di.AuthenticationRepository
import app.config.endpoints.EndpointsProvider
import app.factories.GetUserLanguageInteractor
import app.features.repository.FeaturesRepository
import app.interactors.LogoutInteractor
import app.logging.Logger
import app.network.auth.AuthInterceptor
import app.res.BooleanValues
import dagger.Module
import dagger.Provides
import dagger.Reusable
import java.util.concurrent.TimeUnit
import javax.inject.Named
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {
    companion object {
        /**
         * In seconds; applied only to the read and connect timeouts, so write and call timeouts
         * keep OkHttp's defaults.
         */
        private const val HTTP_TIMEOUT = 30L
    }

    @Provides
    @Reusable
    fun provideRxJava2CallAdapterFactory(): RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

    @Provides
    @Reusable
    fun provideGsonConverterFactory(): GsonConverterFactory = GsonConverterFactory.create()

    /**
     * Every Retrofit provider below starts from this builder, so a factory added here applies to
     * all of them.
     */
    @Provides
    @Reusable
    fun provideRetrofitBuilder(
        rxJava2CallAdapterFactory: RxJava2CallAdapterFactory,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit.Builder = Retrofit.Builder()
        .addCallAdapterFactory(rxJava2CallAdapterFactory)
        .addConverterFactory(gsonConverterFactory)

    @Provides
    @Reusable
    fun provideRetrofit(
        endpointsProvider: EndpointsProvider, okHttpClient: OkHttpClient,
        retrofitBuilder: Retrofit.Builder
    ): Retrofit = retrofitBuilder
        .baseUrl(endpointsProvider.apiUrl)
        .client(okHttpClient)
        .build()

    /**
     * The only Retrofit here aimed at authUrl; the unqualified, SecondRetrofit and Retrofit
     * bindings all use apiUrl.
     */
    @Provides
    @Reusable
    @Named("AlternateRetrofit")
    fun provideAlternateRetrofit(
        endpointsProvider: EndpointsProvider, okHttpClient: OkHttpClient,
        retrofitBuilder: Retrofit.Builder
    ): Retrofit = retrofitBuilder
        .baseUrl(endpointsProvider.authUrl)
        .client(okHttpClient)
        .build()

    /**
     * Named "Retrofit"; nothing asks for this binding. It targets the API base URL, as the
     * unqualified Retrofit does.
     */
    @Provides
    @Reusable
    @Named("Retrofit")
    fun provideThirdRetrofit(
        endpointsProvider: EndpointsProvider, okHttpClient: OkHttpClient,
        retrofitBuilder: Retrofit.Builder
    ): Retrofit = retrofitBuilder
        .baseUrl(endpointsProvider.apiUrl)
        .client(okHttpClient)
        .build()

    @Provides
    @Reusable
    @Named("SecondRetrofit")
    fun provideSecondRetrofit(
        endpointsProvider: EndpointsProvider, okHttpClient: OkHttpClient,
        retrofitBuilder: Retrofit.Builder
    ): Retrofit = retrofitBuilder
        .baseUrl(endpointsProvider.apiUrl)
        .client(okHttpClient)
        .build()

    /**
     * Root of every client in this module: 30-second read and connect timeouts plus the
     * unqualified Interceptor, added first so that later interceptors see its changes to the
     * request.
     */
    @Provides
    @Reusable
    @Named("Base")
    fun provideBaseClientBuilder(
        headersInterceptor: Interceptor
    ): OkHttpClient.Builder = OkHttpClient.Builder().apply {
        readTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
        connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
        addInterceptor(headersInterceptor)
    }

    /**
     * build().newBuilder() copies the Base configuration into a fresh builder, so the logging
     * interceptor never piles up on the shared Base builder.
     */
    @Provides
    @Reusable
    @Named("LoggingClient")
    fun provideLoggingClient(
        @Named("Base") okHttpClientBuilder: OkHttpClient.Builder,
        @Named("Logging") httpLoggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient = okHttpClientBuilder.build().newBuilder()
        .addInterceptor(httpLoggingInterceptor)
        .build()

    /**
     * Base configuration only, with no auth or logging interceptor.
     */
    @Provides
    @Reusable
    @Named("HttpClient")
    fun provideOkHttpClient(
        @Named("Base") okHttpClientBuilder: OkHttpClient.Builder
    ): OkHttpClient = okHttpClientBuilder.build()

    /**
     * Requests pass through the Base, RefreshToken and Logging interceptors, in that order.
     */
    @Provides
    @Reusable
    @Named("RefreshTokenClient")
    fun provideRefreshTokenOkHttpClient(
        @Named("RefreshTokenBuilder") okHttpClientBuilder: OkHttpClient.Builder
    ): OkHttpClient = okHttpClientBuilder.build()

    /**
     * Full body logging is switched on only when DEBUG_MODE is true.
     */
    @Provides
    @Reusable
    @Named("Logging")
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor()
                .apply {
                    if (config.BuildConfig.DEBUG_MODE) {
                        setLevel(HttpLoggingInterceptor.Level.BODY)
                    } else {
                        HttpLoggingInterceptor.Level.NONE
                    }
                }

    /**
     * The logout interactor is passed still wrapped in dagger.Lazy, not as a resolved instance.
     */
    @Provides
    @Reusable
    @Named("MainToken")
    fun provideAuthInterceptor(
        logger: Logger,
        authenticationRepository: AuthenticationRepository,
        featuresRepository: FeaturesRepository,
        logoutInteractor: dagger.Lazy<LogoutInteractor>,
        context: Context
    ): Interceptor =
        AuthInterceptor(logger, authenticationRepository, featuresRepository, logoutInteractor, context)

    @Provides
    @Reusable
    @Named("RefreshToken")
    fun provideRefreshTokenInterceptor(
        logger: Logger,
        authenticationRepository: AuthenticationRepository
    ): Interceptor =
        LimitedAuthInterceptor(logger, authenticationRepository)

    @Provides
    @Reusable
    @Named("LanguageHeader")
    fun provideLanguageInterceptor(
        logger: Logger,
        getUserLanguageInteractor: GetUserLanguageInteractor
    ): Interceptor =
        LanguageHeaderInterceptor(getUserLanguageInteractor, logger)

    /**
     * Unqualified builder made of Base, then MainToken auth, then logging. OkHttp runs application
     * interceptors in the order they were added, so the logger sees the request after auth has
     * changed it.
     */
    @Reusable
    @Provides
    fun withAuthAndLoggingInterceptors(
        @Named("Base") okHttpClientBuilder: OkHttpClient.Builder,
        @Named("MainToken") authInterceptor: Interceptor,
        @Named("Logging") httpLoggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient.Builder = okHttpClientBuilder.build().newBuilder()
            .addInterceptor(authInterceptor)
            .addInterceptor(httpLoggingInterceptor)

    /**
     * Same layering as the unqualified builder but with RefreshToken auth; only RefreshTokenClient
     * uses it in this module.
     */
    @Reusable
    @Provides
    @Named("RefreshTokenBuilder")
    fun withRefreshTokenAndLoggingInterceptors(
        @Named("Base") okHttpClientBuilder: OkHttpClient.Builder,
        @Named("RefreshToken") authInterceptor: Interceptor,
        @Named("Logging") httpLoggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient.Builder = okHttpClientBuilder.build().newBuilder()
            .addInterceptor(authInterceptor)
            .addInterceptor(httpLoggingInterceptor)
}
