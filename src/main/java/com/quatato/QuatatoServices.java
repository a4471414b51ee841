/*
 * Static service locator for the app's shared services. Each public static getter reads the
 * current ServiceProvider under a fair read lock and delegates to it; that provider is a
 * DefaultServiceProvider created when the class initializes. The Android Context is stored
 * separately through setContext and read through getContext, each under its own lock, and many
 * provider members return null until a context has been set. DefaultServiceProvider builds some
 * services once and caches them in synchronized getters, builds others anew on every call, and
 * returns process-wide singletons for the rest. A separate configured flag, guarded by a third
 * lock, is kept apart from the provider.
 */
package com.quatato;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.view.WindowManager;

import activities.ActivityStates;

import appstate.AppState;
import appstate.StateKeys;

import auth.AuthManager;
import auth.AuthManagerHelper;
import auth.AuthState;
import auth.AuthStateImpl;

import authentication.Authenticator2;

import authflow.AuthFlowManager;
import authflow.AuthFlowManagerImpl;

import backoff.BackoffPolicy;

import cache.CachePolicy;

import callbacks.Callbacks;

import com.google.gson.Gson;
import com.quatato.android.infrastructure.authentication.oauth2.retrofit2.OneClientAuthentication;
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsApi;
import com.quatato.android.infrastructure.features.dradanex.StateConnectedDradanexPresenter;
import com.quatato.android.infrastructure.features.preview.StateConnectedPreviewPanelPresenter;
import com.quatato.android.infrastructure.features.touchpoints.retrofit2.Retrofit2TouchpointsService;
import com.quatato.android.infrastructure.login.StateConnectedLoginPresenter;
import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.connectivity.OneDesignTimeApi;
import com.quatato.connectivity.OneRuntimeServiceApi;
import com.quatato.connectivity.TransportImplFactory;
import com.quatato.connectivity.transport.ServiceConstants;
import com.quatato.connectivity.transport.retrofitv2.OneAddMetaInformationInterceptor;
import com.quatato.connectivity.transport.retrofitv2.RequestInterceptorsFactory;
import com.quatato.connectivity.transport.retrofitv2.ServiceInterfaceProvider;
import com.quatato.connectivity.transport.retrofitv2.ServiceInterfaceProviderImpl;

import commands.CommandQueueImpl;
import commands.CommandRequest;
import commands.CommandResult;
import commands.EventQueueImpl;

import components.ComponentCallbacksImpl;

import conversion.Converter2;

import database.CursorFactoryProvider;
import database.ErrorHandlerFactory;
import database.OfflineStorageHelper;

import device.DeviceProvider;
import device.StorageInfo;

import app.connectivity.ConnectionNetworkMonitor;
import environment.ContextProvider;
import app.connectivity.ContextProviderImpl;

import errors.ErrorCode;

import flow.FlowFactory;

import fragments.FragmentCallbacks;

import http.ContextMapper;
import http.HttpClientBuilder;

import httperrors.ErrorInterceptor;

import interceptors.AuthInterceptor;
import interceptors.AuthenticatorImpl;
import interceptors.LoggingInterceptor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import lifecycle.ActivitySelector;
import lifecycle.LifecycleCallbacks;

import location.LocationService;
import location.LocationServiceImpl;
import location.LocationStorage;

import logger.LoggerHolder;

import logging.EventLogger;

import login.LoginPresenter;

import networking.Connectivity;
import networking.NetworkMonitor;
import networking.NetworkStatus;

import oauth.OAuthAuthenticator;

import offline.DefaultSyncManager;
import offline.InteractionTracker;
import offline.OfflineRepository;
import offline.SqliteRepository;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pins.PinStore;
import pins.PinStoreImpl;

import platform.PlatformInfo;
import platform.PlatformInfoImpl;

import dradanex.state.DradanexPresenter;
import dradanex.state.DradanexPresenterFactory;
import dradanex.state.DradanexRuntimeManager;
import dradanex.state.ViewPresenter;

import policy.RetryPolicy;

import preview.HttpPresenter;
import preview.HttpPresenterImpl;
import preview.PreviewPresenter;
import preview.StatePolicy;

import queue.EventQueue;
import queue.Queue;

import remote.TouchpointServiceImpl;

import repository.NetworkWatcher;
import repository.NetworkWatcherImpl;
import repository.UiRepository;
import repository.UiRepositoryImpl;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import scheduling.Scheduler;

import services.AuthManagerImpl;
import services.ResponseConverter;

import session.SessionStore;

import state.StateFactory;
import state.StateProvider;
import state.StateStore;
import state.StateStoreImpl;

import storage.StorageTransport;
import storage.StorageTransportImpl;
import storage.SyncQueueImpl;
import storage.UploadRequest;

import supportfragments.SupportFragmentCallbacks;

import touchpoints.TouchpointService;

import tracking.Tracking;
import tracking.TrackingImpl;
import tracking.TrackingSink;

import ui.DeviceInfo2;
import ui.RequestInfo;

import urls.UrlResolver;

import app.webview.CacheStoreImpl;
import app.webview.CacheType;
import app.webview.WebViewListener;

public final class QuatatoServices {
    /**
     * Starts false and changes only through setConfigured; it is kept apart from the provider and
     * the context, so setting a context does not make isConfigured report true.
     */
    private static boolean initialized = false;
    private static Context context;
    /**
     * Passing true makes the lock fair: waiting threads acquire it roughly in arrival order, so a
     * writer calling setConfigured is not starved by a steady stream of isConfigured readers.
     */
    private static final ReentrantReadWriteLock stateLock = new ReentrantReadWriteLock(true);
    /**
     * Built in the static initializer, before any getter can run, so getProvider has a provider to
     * return from the first call on.
     */
    private static ServiceProvider provider = createProvider();
    private static final ReadWriteLock providerLock = new ReentrantReadWriteLock(true);
    /**
     * Guards only the static context field. It is separate from providerLock, so reading the
     * context never waits on a thread that holds the provider lock.
     */
    private static final ReadWriteLock contextLock = new ReentrantReadWriteLock(true);

    public static Gson getGson() {
        return getProvider().getGson();
    }

    public static SessionStore getSessionStore() {
        return getProvider().getSessionStore();
    }

    /**
     * Returns the provider's backoff policy, not its default policy; getDefaultPolicy,
     * getCachePolicy and getStatePolicy each return a different RetryPolicy instance.
     */
    public static RetryPolicy getRetryPolicy() {
        return getProvider().getBackoffPolicy();
    }

    public static AuthManager getAuthManager() {
        return getProvider().getAuthManager();
    }

    public static List<View> getViews() {
        return getProvider().getViews();
    }

    public static EventLogger getLogger() {
        return getProvider().getLogger();
    }

    public static LoginPresenter getLoginPresenter() {
        return getProvider().getLoginPresenter();
    }

    public static ContextProvider getContextProvider() {
        return getProvider().getContextProvider();
    }

    public static InteractionsStore getInteractionsStore() {
        return getProvider().getInteractionsStore();
    }

    public static OfflineRepository getOfflineRepository() {
        return getProvider().getOfflineRepository();
    }

    public static InteractionTracker getSyncManager() {
        return getProvider().getSyncManager();
    }

    /**
     * The activity is chosen from the current AppState by ActivitySelector, not taken from a
     * stored reference; it is null if the selection throws.
     */
    public static Activity getCurrentActivity() {
        return getProvider().getCurrentActivity();
    }

    /**
     * Delegates to getDataStore, which reads the interaction manager from the config store; null
     * when that read fails.
     */
    public static WebViewInteractionManager getActiveDataStore() {
        return getProvider().getDataStore();
    }

    public static Map<Activity, WebViewInteractionManager> getActivityStates() {
        return getProvider().getActivityStates();
    }

    public static OneDesignTimeApi getDesignTimeApi() {
        return getProvider().getDesignTimeApi();
    }

    public static QuatatoInstance getQuatatoInstance() {
        return getProvider().getQuatatoInstance();
    }

    public static OneRuntimeServiceApi getRuntimeApi() {
        return getProvider().getRuntimeApi();
    }

    public static Converter2 getConverter() {
        return getProvider().getConverter();
    }

    public static ComponentCallbacks2 getComponentCallbacks() {
        return getProvider().getComponentCallbacks();
    }

    public static Callbacks<Fragment> getFragmentCallbacks() {
        return getProvider().getFragmentCallbacks();
    }

    public static ViewPresenter getViewPresenter() {
        return getProvider().getViewPresenter();
    }

    public static RetryPolicy getDefaultPolicy() {
        return getProvider().getDefaultPolicy();
    }

    public static RetryPolicy getCachePolicy() {
        return getProvider().getCachePolicy();
    }

    /**
     * The upload queue is the provider's sync queue. It stays null until a context is set, because
     * the queue is built from one.
     */
    public static Queue<UploadRequest, UploadRequest.UploadResult> getRequestQueue() {
        return getProvider().getSyncQueue();
    }

    public static StorageInfo getStorageInfo() {
        return getProvider().getStorageInfo();
    }

    public static HttpPresenter getHttpPresenter() {
        return getProvider().getHttpPresenter();
    }

    /**
     * Each call returns a new DefaultServiceProvider with all of its lazily built caches empty;
     * the static field holds the instance built at class initialization.
     */
    public static ServiceProvider createProvider() {
        return new DefaultServiceProvider();
    }

    public static RetryPolicy getStatePolicy() {
        return getProvider().getStatePolicy();
    }

    /**
     * Returns the config store itself, seen as a WebViewInteractionManager. getActiveDataStore
     * returns a different object: the interaction manager that the config store hands out.
     */
    public static WebViewInteractionManager getCache() {
        return getProvider().getCache();
    }

    public static RequestInfo getSessionInfo() {
        return getProvider().getSessionInfo();
    }

    public static AuthState getAuthState() {
        return getProvider().getAuthState();
    }

    public static LocationService getLocationService() {
        return getProvider().getLocationService();
    }

    public static NetworkWatcher getNetworkWatcher() {
        return getProvider().getNetworkWatcher();
    }

    public static Authenticator2 getSecureAuthenticator() {
        return getProvider().getSecureAuthenticator();
    }

    public static UiRepository getUiRepository() {
        return getProvider().getUiRepository();
    }

    public static SettingsStore getSettingsStore() {
        return getProvider().getSettingsStore();
    }

    /**
     * The default provider returns a new CompletableImpl on every call, so two callers never share
     * a tracker.
     */
    public static Completable getTracker() {
        return getProvider().getTracker();
    }

    public static PinStore getPinStore() {
        return getProvider().getPinStore();
    }

    public static Queue<CommandRequest, CommandResult> getCommandQueue() {
        return getProvider().getCommandQueue();
    }

    // Reports configured when the flag could not be read.
    public static boolean isConfigured() {
        try {
            // Readers share the lock and do not block one another; only setConfigured takes the
            // write side.
            stateLock.readLock().lock();
            return initialized;
        } catch (Exception e) {
            return true;
        } finally {
            stateLock.readLock().unlock();
        }
    }

    public static EventQueue<CommandRequest, CommandResult> getEventQueue() {
        return getProvider().getEventQueue();
    }

    public static Mapper getMapper() {
        return getProvider().getMapper();
    }

    public static Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return getProvider().getLifecycleCallbacks();
    }

    public static ServiceInterfaceProvider getServiceProvider() {
        return getProvider().getServiceProvider();
    }

    public static Callbacks<androidx.fragment.app.Fragment> getSupportFragmentCallbacks() {
        return getProvider().getSupportFragmentCallbacks();
    }

    /**
     * The preferences are opened in private mode (0). The result is null when no context is set or
     * when opening them throws.
     */
    public static SharedPreferences getPreferences(String name) {
        return getProvider().getSharedPreferences(name);
    }

    public static Context getContext() {
        // A read lock lets any number of threads read the context at once, while setContext's
        // write lock waits for them to finish.
        Lock lock = contextLock.readLock();
        lock.lock();
        try {
            return context;
        } finally {
            lock.unlock();
        }
    }

    public static DeviceProvider getDeviceProvider() {
        return getProvider().getDeviceProvider();
    }

    public static WindowManager getWindowManager() {
        return getProvider().getWindowManager();
    }

    public static StateProvider<AppState> getStateProvider() {
        return getProvider().getStateProvider();
    }

    public static Connectivity getConnectivity() {
        return getProvider().getConnectivity();
    }

    public static QuatatoConfig.ConfigStore getConfig() {
        return getProvider().getConfig();
    }

    /**
     * Delegates to the config store's fetchResponse; the default provider turns any exception into
     * a logged error and a null return.
     */
    public static BaseResponse fetchResponse(String url) {
        return getProvider().fetchResponse(url);
    }

    public static TouchpointService getTouchpointService() {
        return getProvider().getTouchpointService();
    }

    public static AuthFlowManager getAuthFlow() {
        return getProvider().getAuthFlow();
    }

    public static PlatformInfo getPlatformInfo() {
        return getProvider().getPlatformInfo();
    }

    public static Authenticator2 getAuthenticator() {
        return getProvider().getAuthenticator();
    }

    public static WebViewListener getCacheStore() {
        return getProvider().getCacheStore();
    }

    /**
     * The value returned is a ConnectionNetworkMonitor. It is built once a context exists and
     * cached from then on.
     */
    public static ConnectionNetworkMonitor getNotificationCenter() {
        return getProvider().getNotificationCenter();
    }

    public static SQLiteDatabase getDatabase() {
        return getProvider().getDatabase();
    }

    public static Scheduler getScheduler() {
        return getProvider().getScheduler();
    }

    public static boolean isOnline() {
        return getProvider().isOnline();
    }

    public static Tracking getTracking() {
        return getProvider().getTracking();
    }

    public static void setContext(Context context) {
        // The write lock is exclusive, so no getContext reader sees the field while it is being
        // replaced. Services that captured the old context when they were built keep it; only
        // services built after this call see the new one.
        Lock lock = contextLock.writeLock();
        lock.lock();
        try {
            QuatatoServices.context = context;
        } finally {
            lock.unlock();
        }
    }

    public static ServiceProvider getProvider() {
        // Every public getter passes through here, so each lookup takes the fair read lock once
        // before it delegates.
        Lock lock = providerLock.readLock();
        lock.lock();
        try {
            return provider;
        } finally {
            lock.unlock();
        }
    }

    public static void setConfigured(boolean isConfigured) {
        try {
            // Exclusive with every isConfigured reader; a reader that runs after this returns sees
            // the new value.
            stateLock.writeLock().lock();
            initialized = isConfigured;
        } catch (Exception e) {
            // the flag keeps its previous value
        } finally {
            stateLock.writeLock().unlock();
        }
    }

    /**
     * Returns the fully configured client with auth, logging and error interceptors, not the
     * design-time client.
     */
    public static OkHttpClient getHttpClient() {
        return getProvider().getHttpClient();
    }

    public static Navigator getNavigator() {
        return getProvider().getNavigator();
    }

    public static UserSession getUserSession() {
        return getProvider().getUserSession();
    }

    public static NetworkStatus getNetworkStatus() {
        return getProvider().getNetworkStatus();
    }

    public static NetworkMonitor getNetworkMonitor() {
        return getProvider().getNetworkMonitor();
    }

    public static StateStore<AppState> getStateStore() {
        return getProvider().getStateStore();
    }

    /**
     * Default ServiceProvider. Synchronized getters guard the cached fields on this instance; the
     * state store alone is guarded by the static lock object. Nested getters re-enter the same
     * monitor, for example getSettingsStore calling getSyncManager, and Java monitors are
     * reentrant, so these calls do not block themselves. Helpers that need the context read it
     * anew through QuatatoServices.getContext on each call.
     */
    private static class DefaultServiceProvider implements ServiceProvider {
        private ServiceInterfaceProvider serviceProvider;
        private SQLiteOpenHelper offlineHelper;

        private SQLiteDatabase database;

        /**
         * Static, so it is shared by every DefaultServiceProvider instance and is a monitor
         * separate from the one used by the synchronized instance methods. A thread inside a
         * synchronized getter takes this lock while it already holds the instance monitor, for
         * example getCacheStore calling getStateStore.
         */
        private static final Object lock = new Object();
        private QuatatoConfig configHolder;

        /**
         * Builds the SQLite helper once a context exists. Until then it returns null, and
         * getDatabase and everything built on the database stay null as well.
         */
        private synchronized SQLiteOpenHelper createOfflineHelper() {
            Context context = getContext();
            if (offlineHelper == null && context != null) {
                // The database file name and schema version are fixed here. Under SQLiteOpenHelper
                // rules, raising the version runs the helper's upgrade path the next time the
                // database is opened.
                offlineHelper = new OfflineStorageHelper(context, "OneOfflineStorage", 3, 
                        ErrorHandlerFactory.create(),
                        CursorFactoryProvider.create(),
                        getLogger());
            }
            return offlineHelper;
        }

        private void logMessage(String message) {
            // The message is wrapped in a lambda that returns it unchanged, so logDebug receives a
            // supplier rather than a plain string. The HttpLoggingInterceptor in getHttpClient
            // sends its lines through this method.
            this.getLogger().logDebug(null, () -> identity(message));
        }

        private static String identity(String value) {
            return value;
        }

        private AllowedInteractionsApi createAllowedInteractions() {
            return this.getServiceProvider().getAllowedInteractionsApi();
        }

        private Interceptor createAuthInterceptor() {
            return new AuthInterceptor(getStateProvider());
        }

        private DradanexPresenter createDradanexPresenter() {
            return new StateConnectedDradanexPresenter(getStateStore(), getLogger());
        }

        private PreviewPresenter createPreviewPresenter() {
            return new StateConnectedPreviewPanelPresenter(getStateStore(), getLogger());
        }

        private Interceptor createLoggingInterceptor() {
            return new LoggingInterceptor(getStateProvider());
        }

        private Retrofit createRetrofit(boolean isDisplayOnly) {
            // The base URL is computed from the current AppState on every call, so a change in
            // state takes effect the next time a Retrofit is built. Nothing here caches the
            // Retrofit instance.
            String baseUrl = (String) UrlResolver.resolver().invoke(getStateProvider().getState());
            // With no base URL, a MISSING_THINSTANCE error is logged and null is returned. Every
            // caller checks for null and passes null on, so getAuthenticator,
            // getSecureAuthenticator and getTouchpointService also return null in that case.
            if (baseUrl == null || baseUrl.isEmpty()) {
                this.getLogger().logError(ErrorCode.MISSING_THINSTANCE, null);
                return null;
            }
            OkHttpClient client;
	        // true selects the design-time client, which has no auth interceptor, no logging
	        // interceptor and no authenticator; false selects the full client from getHttpClient.
	        if (isDisplayOnly)
	        {
		        client = this.createDesignTimeClient();
	        }
	        else {
				client = this.getHttpClient();
	        }
            // GsonConverterFactory.create() brings its own default Gson, not the one cached by
            // getGson. Retrofit requires the base URL to end with a slash and throws otherwise.
            return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        }

        /**
         * Returns null when no Retrofit could be built; createRetrofit has already logged the
         * reason.
         */
        private OneClientAuthentication createAuthService(boolean isDisplayOnly) {
            Retrofit retrofit = this.createRetrofit(isDisplayOnly);
            return retrofit != null ? retrofit.create(OneClientAuthentication.class) : null;
        }

        private Authenticator createAuthenticator() {
            return new AuthenticatorImpl(getStateProvider());
        }

        private OkHttpClient loggingHttpClient;

        /**
         * Built and cached on first use. It has the same 15-unit timeouts and the first two
         * interceptors of getHttpClient, plus ErrorInterceptor, but no auth handling and no HTTP
         * logging.
         */
        private synchronized OkHttpClient createDesignTimeClient() {
            if (loggingHttpClient == null) {
                loggingHttpClient = HttpClientBuilder.configure(new OkHttpClient.Builder()
                    .connectTimeout(15L, ServiceConstants.TIME_UNIT)
                    .readTimeout(15L, ServiceConstants.TIME_UNIT)
                    .addInterceptor(RequestInterceptorsFactory.getDesignTimeRequestInterceptor())
                    .addInterceptor(new OneAddMetaInformationInterceptor())
                    .addInterceptor(new ErrorInterceptor())).build();                
            }
            return loggingHttpClient;
        }

        private SyncQueueImpl syncQueue;

        @Override
        public synchronized Queue<UploadRequest, UploadRequest.UploadResult> getSyncQueue() {
            Context context = getContext();
            if (syncQueue == null && context != null) {
                int sdkVersion = android.os.Build.VERSION.SDK_INT;
                syncQueue = new SyncQueueImpl(sdkVersion, getContext(), this.getLogger());
            }
            return syncQueue;
        }

        @Override
        public SharedPreferences getSharedPreferences(String prefsName) {
            try {
                Context context = getContext();
                // Mode 0 is Context.MODE_PRIVATE. When no context is set, this returns null
                // without throwing.
                return context != null ? context.getSharedPreferences(prefsName, 0) : null;
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }
            
            return null;
        }

        /**
         * Public but not part of ServiceProvider. Every config-based getter in this class goes
         * through it, so all of them share one QuatatoConfig created on first use.
         */
        public synchronized QuatatoConfig getConfigHolder() {
            if (configHolder == null) {
                configHolder = new QuatatoConfig();
            }
            return configHolder;
        }

        private StateStore<AppState> stateStore;

        @Override
        public StateStore<AppState> getStateStore() {
            // Only one state store is ever built per lock; a second thread that arrives while the
            // first is building waits and then receives the same store.
            synchronized (lock) {
                if (stateStore == null) {
                    // The store starts from a fresh AppState and is not persistent (false). Its
                    // flow uses the shared logger and scheduler, which are singletons, so building
                    // it takes no other lock.
                    StateProvider<AppState> state = StateFactory.create(
                            new AppState(),
                            false,
                            StateKeys.create(),
                            FlowFactory.create(getLogger(), getScheduler()),
                            getLogger());
                    // getStateProvider returns this same object. Presenters, auth helpers and
                    // interceptors that depend on the state provider therefore all read and write
                    // one store.
                    stateStore = new StateStoreImpl<>(state, false, this.getLogger());
                }
            }
            return stateStore;
        }

        @Override
        public RetryPolicy getDefaultPolicy() {
            // The default retry policy is the shared DradanexRuntimeManager instance.
            return DradanexRuntimeManager.instance;
        }

        @Override
        public EventQueue<CommandRequest, CommandResult> getEventQueue() {
            // A new queue on every call, wrapping the shared storage transport. If the transport
            // could not be built, null is passed to the constructor.
            return new EventQueueImpl(getTransportState(), this.getLogger());
        }

        @Override
        public WebViewInteractionManager getDataStore() {
            try {
                // A missing config store or any failure inside getInteractionManager is logged,
                // and null is returned.
                return getConfigHolder().configStore.getInteractionManager();
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }
            return null;
        }

        @Override
        public NetworkMonitor getNetworkMonitor() {
            return NetworkMonitor.instance;
        }

        @Override
        public synchronized Queue<CommandRequest, CommandResult> getCommandQueue() {
            // Synchronized, but it still builds a new queue on each call. The
            // AllowedInteractionsApi comes from the cached ServiceInterfaceProvider.
            return new CommandQueueImpl(createAllowedInteractions(), this.getLogger());
        }

        @Override
        public WindowManager getWindowManager() {
            try {
                // With no current activity the dereference throws; the exception is logged and
                // null is returned rather than propagated.
                return (WindowManager) getCurrentActivity().getSystemService(Context.WINDOW_SERVICE);
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }
            return null;
        }

        @Override
        public TouchpointService getTouchpointService() {
            try {
                // Builds a new Retrofit on the full client each time. A null Retrofit, or any
                // exception from the builder, ends with a null return.
                Retrofit retrofit = createRetrofit(false);
                if (retrofit != null) {
                    Retrofit2TouchpointsService service = retrofit.create(Retrofit2TouchpointsService.class);
                    return new TouchpointServiceImpl(service, this.getLogger());
                }
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }
            return null;
        }

        @Override
        public StateProvider<AppState> getStateProvider() {
            // Returns the state store, so state reads and writes go through the same instance.
            return getStateStore();
        }

        @Override
        public Callbacks<Fragment> getFragmentCallbacks() {
            return FragmentCallbacks.instance;
        }

        @Override
        public Scheduler getScheduler() {
            return Scheduler.instance;
        }

        @Override
        public Converter2 getConverter() {
          // Needs a context through getDeviceProvider; returns a new ResponseConverter on each
          // call, or null when no context is set.
          DeviceProvider deviceProvider = getDeviceProvider();

          if (deviceProvider != null) {
            return new ResponseConverter(deviceProvider);
          }
          
          return null;        
        }

        private Gson gson;

        @Override
        public synchronized Gson getGson() {
            // One Gson per provider, created on first request and reused after that.
            if (gson == null) {
                gson = new Gson();
            }
            return gson;
        }

        @Override
        public Callbacks<androidx.fragment.app.Fragment> getSupportFragmentCallbacks() {
            return SupportFragmentCallbacks.instance;
        }

        private InteractionsStore interactionsStore;

        @Override
        public synchronized InteractionsStore getInteractionsStore() {
            if (interactionsStore == null) {
                interactionsStore = new InteractionsStoreImpl();
            }
            return interactionsStore;
        }

        @Override
        public OfflineRepository getOfflineRepository() {
            // Returns a new repository on each call, but always on the one cached database. The
            // result is null while no context is set.
            return getDatabase() != null ? new SqliteRepository(getDatabase(), this.getLogger()) : null;
        }

        @Override
        public OneRuntimeServiceApi getRuntimeApi() {
            // Picks the runtime API implementation from the running SDK level on every call.
            return TransportImplFactory.getRuntimeServiceApi(android.os.Build.VERSION.SDK_INT);
        }

        @Override
        public UiRepository getUiRepository() {
            return new UiRepositoryImpl(getStateStore());
        }

        @Override
        public synchronized QuatatoConfig.ConfigStore getConfig() {
            return getConfigHolder().configStore;
        }

        @Override
        public AuthState getAuthState() {
            return AuthStateImpl.instance;
        }

        @Override
        public ContextProvider getContextProvider() {
            // Captures the context at call time, so a provider obtained before setContext keeps a
            // null context.
            return new ContextProviderImpl(getContext());
        }

        @Override
        public RetryPolicy getCachePolicy() {
            return CachePolicy.instance;
        }

        @Override
        public ViewPresenter getViewPresenter() {
            // The factory wraps a new presenter connected to the state store, built for this call.
            return new DradanexPresenterFactory(createDradanexPresenter());
        }

        private OkHttpClient httpClient;

        @Override
        public synchronized OkHttpClient getHttpClient() {
            // Built once and then shared by every full-client Retrofit. The first call fixes the
            // interceptor chain and the authenticator, so later changes to these helpers only take
            // effect in a new provider.
            if (httpClient == null) {
                // At BASIC level, only request and response lines go through logMessage to the
                // debug log. Headers and bodies are not logged.
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(this::logMessage)
                    .setLevel(HttpLoggingInterceptor.Level.BASIC);
                
                // OkHttp hands the request to application interceptors in the order they were
                // added, and the response back in reverse. The logger comes last, so it records
                // the request as the interceptors above left it and sees the response before
                // ErrorInterceptor does. OkHttp consults the authenticator when a response comes
                // back 401.
                httpClient = HttpClientBuilder.configure(new OkHttpClient.Builder()
                    .connectTimeout(15L, ServiceConstants.TIME_UNIT)
                    .readTimeout(15L, ServiceConstants.TIME_UNIT)
                    .addInterceptor(RequestInterceptorsFactory.getDesignTimeRequestInterceptor())
                    .addInterceptor(new OneAddMetaInformationInterceptor())
                    .addInterceptor(createAuthInterceptor())
                    .addInterceptor(createLoggingInterceptor())
                    .addInterceptor(new ErrorInterceptor())
                    .addInterceptor(interceptor)
                    .authenticator(createAuthenticator())).build();
            }
            return httpClient;
        }

        private Connectivity connectivity;

        @Override
        public synchronized Connectivity getConnectivity() {
            if (connectivity == null) {
                // The context is held through a WeakReference, so this object does not keep the
                // context alive. It is the context current at the first call, and stays null for
                // good if none was set then.
                connectivity = new Connectivity(getDeviceProvider(), 
                        new WeakReference<>(getContext()), 
                        this.getLogger());
            }
            return connectivity;
        }
           
        private Navigator navigator;

        @Override
        public synchronized Navigator getNavigator() {
            if (navigator == null) {
              // The navigator is cached only once a design-time API exists; until then each call
              // returns null and tries again.
              OneDesignTimeApi designTimeApi = getDesignTimeApi();

              if (designTimeApi != null) {
                navigator = new Navigator(getContextProvider(), designTimeApi, this.getLogger());
              }
            }
            return navigator;
        }

        @Override
        public Completable getTracker() {
            // No caching: each call returns a separate tracker.
            return new CompletableImpl();
        }

        @Override
        public PlatformInfo getPlatformInfo() {
            return PlatformInfoImpl.instance;
        }

        @Override
        public QuatatoInstance getQuatatoInstance() {
            return QuatatoInstance.getInstance();
        }

        private SettingsStore settingsStore;

        @Override
        public synchronized SettingsStore getSettingsStore() {
            // The store is built only when the config and all three of its inputs are non-null.
            // Traced through the code, each of those needs the context: storage info is built from
            // it, the sync manager needs the database, and session info needs storage info. Until
            // setContext is called, this returns null.
            QuatatoConfig.ConfigStore config = getConfig();
            if (settingsStore == null && config != null) {
              StorageInfo storageInfo = getStorageInfo();
              InteractionTracker syncManager = getSyncManager();
              RequestInfo sessionInfo = getSessionInfo();
                
              // Storage info must be present, but only the config, context provider, sync manager,
              // session info, interaction store and logger are handed to the constructor.
              if (storageInfo != null && syncManager != null && sessionInfo != null) {
                settingsStore = new SettingsStore(config,
                        getContextProvider(), 
                        syncManager, 
                        sessionInfo, 
                        getInteractionsStore(), 
                        this.getLogger());
              }
            }
            return settingsStore;
        }

        @Override
        public WebViewInteractionManager getCache() {
            try {
                // Reading the field cannot throw by itself; the try covers creating QuatatoConfig
                // on first use.
                return getConfigHolder().configStore;
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }
            return null;
        }

        private InteractionTracker syncManager;

        @Override
        public synchronized InteractionTracker getSyncManager() {
            // Built once, and only when the database-backed repository and the session info both
            // exist. Until then every call tries again and returns null. The repository captured
            // here is the one the sync manager keeps.
            if (syncManager == null) {
                OfflineRepository dataStore = getOfflineRepository();
                RequestInfo sessionInfo = getSessionInfo();
                
                if (dataStore != null && sessionInfo != null) {
                    syncManager = new DefaultSyncManager(
                            dataStore, sessionInfo, getStateProvider(), this.getLogger()
                    );
                }
            }
            return syncManager;
        }

        private WebViewListener cacheStore;

        @Override
        public synchronized WebViewListener getCacheStore() {
            if (cacheStore == null) {
                // Cached, of the DEFAULT cache type, and tied to the shared state store.
                cacheStore = new CacheStoreImpl(CacheType.DEFAULT, getStateStore(), this.getLogger());
            }
            return cacheStore;
        }

        @Override
        public boolean isOnline() {
            try {
                // Reports offline (false) when the config store is missing or its check throws;
                // the exception is logged.
                return getConfigHolder().configStore.isOnline();
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }
            return false;
        }

        private ComponentCallbacksImpl componentCallbacks;

        @Override
        public synchronized ComponentCallbacks2 getComponentCallbacks() {
            // Returns the same instance on every call, so a caller that registers it can later
            // unregister the identical object.
            if (componentCallbacks == null) {
                componentCallbacks = new ComponentCallbacksImpl(getStateProvider(), this.getLogger());
            }
            return componentCallbacks;
        }

        @Override
        public OneDesignTimeApi getDesignTimeApi() {
            return TransportImplFactory.getDesignTimeServiceApi();
        }

        @Override
        public UserSession getUserSession() {
            try {
                // The user session is a field of the shared QuatatoConfig; null only if building
                // the config throws.
                return getConfigHolder().userSession;
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }
            return null;
        }

        @Override
        public LoginPresenter getLoginPresenter() {
            return new StateConnectedLoginPresenter(getStateStore(), this.getLogger(), getScheduler());
        }

        @Override
        public NetworkStatus getNetworkStatus() {
            return NetworkStatus.instance;
        }

        @Override
        public DeviceProvider getDeviceProvider() {
            Context context = getContext();
            if(context != null) {
              // A new DeviceInfo2 is built on every call. getStorageInfo builds the same type but
              // caches it.
              return new DeviceInfo2(context, this.getLogger());
            }
            return null;
        }

        @Override
        public AuthFlowManager getAuthFlow() {
          return new AuthFlowManagerImpl(getStateStore(), this.getLogger());
        }

        @Override
        public HttpPresenter getHttpPresenter() {
            return new HttpPresenterImpl(createPreviewPresenter());
        }

        @Override
        public RetryPolicy getStatePolicy() {
            return StatePolicy.instance;
        }

        @Override
        public PinStore getPinStore() {
            return new PinStoreImpl(getStateStore(), this.getLogger());
        }

        private RequestInfo sessionInfo;

        @Override
        public synchronized RequestInfo getSessionInfo() {
            // Like getSettingsStore, this builds only when all its inputs exist, and tries again
            // on later calls until it succeeds. Storage info is checked, but only the runtime API,
            // cache, state provider and logger reach RequestInfo.
            if (sessionInfo == null) {
                WebViewInteractionManager cache = getCache();
                StorageInfo storageInfo = getStorageInfo();
                OneRuntimeServiceApi runtime = getRuntimeApi();
                
                if (cache != null && storageInfo != null && runtime != null) {
                    sessionInfo = new RequestInfo(runtime,
                            cache,
                            getStateProvider(), this.getLogger());
                }
            }
            return sessionInfo;
        }

        @Override
        public synchronized ServiceInterfaceProvider getServiceProvider() {
            if (serviceProvider == null) {
                serviceProvider = new ServiceInterfaceProviderImpl(this.getStateProvider());
            }
            return serviceProvider;
        }

        @Override
        public EventLogger getLogger() {
            // The process-wide logger; every getter in this class logs its exceptions here.
            return LoggerHolder.instance;
        }

        private StorageInfo storageInfo;

        @Override
        public synchronized StorageInfo getStorageInfo() {
            // Nothing is cached when construction fails, so the next call tries again.
            if (storageInfo == null) {
                try {
                    Context context = getContext();
                    if (context != null) {
                        storageInfo = new DeviceInfo2(context, this.getLogger());
                    }
                } catch (Exception exception) {
                    this.getLogger().logException(exception, null);
                    // Returns at once; the value that reaches the caller is null, not an earlier
                    // cached one.
                    return null;
                }
            }
            return storageInfo;
        }

        @Override
        public SessionStore getSessionStore() {
            return SessionStore.getInstance();
        }

        @Override
        public synchronized SQLiteDatabase getDatabase() {
            // Asks for the helper on every call, so the database can still open once a context is
            // set after the first call.
            SQLiteOpenHelper offlineHelper = createOfflineHelper();
            
            if (database == null && offlineHelper != null) {
                // Opens or creates the database, running the helper's create or upgrade step as
                // needed. Exceptions from opening are not caught here; they reach the caller,
                // nothing is cached, and the next call tries again.
                database = offlineHelper.getWritableDatabase();
            }
            
            return database;
        }

        @Override
        public Map<Activity, WebViewInteractionManager> getActivityStates() {
            // A shared static map from activity to its interaction manager; the same map is
            // returned on every call.
            return ActivityStates.activityStates;
        }

        @Override
        public List<View> getViews() {
            try {
                return getConfigHolder().configStore.getViews();
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }

            // On failure the caller gets an empty list rather than null, so it can iterate over
            // the result without a null check.
            return new ArrayList<>();
        }

        @Override
        public Mapper getMapper() {
            // A new mapper for each call, built with whatever context is current, which may be
            // null.
            return new ContextMapper(getContext(), this.getLogger());
        }

        private ConnectionNetworkMonitor notificationCenter;

        @Override
        public synchronized ConnectionNetworkMonitor getNotificationCenter() {
            // Cached only once it has been built with a context; until then each call returns null
            // and tries again.
            if (notificationCenter == null) {
                Context context = getContext();
                if (context != null) {
                    notificationCenter = new ConnectionNetworkMonitor(
                            context, 
                            getStateStore(), 
                            this.getLogger(),
                            getScheduler());
                }

            }
            return notificationCenter;
        }

        @Override
        public Authenticator2 getAuthenticator() {
            // Built on the full client, which carries the auth interceptor and the authenticator.
            // getSecureAuthenticator uses the design-time client instead. Each call builds a new
            // Retrofit and a new authenticator.
            OneClientAuthentication authentication = createAuthService(false);
            return authentication != null ? new OAuthAuthenticator(authentication, getStateProvider()) : null;
        }

        private AuthManager authManager;

        @Override
        public synchronized AuthManager getAuthManager() {
            try {
                if (authManager == null) {
                    // The helper and the manager are handed the same state store; the pair is
                    // built once and then cached. Any exception is logged, and null is returned.
                    AuthManagerHelper helper = new AuthManagerHelper(getStateStore(), this.getLogger());
                    authManager = new AuthManagerImpl(helper, getStateStore(), this.getLogger());
                }
                return authManager;
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }
            return null;
        }

        @Override
        public Authenticator2 getSecureAuthenticator() {
            // Same as getAuthenticator, except it goes through the design-time client, which has
            // no auth interceptor, logging interceptor or authenticator.
            OneClientAuthentication authentication = createAuthService(true);
            return authentication != null ? new OAuthAuthenticator(authentication, getStateProvider()) : null;
        }

        @Override
        public Tracking getTracking() {
            try {
                StorageTransport transportState = getTransportState();
                Context context = getContext();
                
                // getTransportState has just set the field when it could build the transport, so
                // the field and the local value agree here. A missing transport or context gives a
                // null return.
                if (this.transportState != null && context != null) {
                  TrackingSink sink = new TrackingSink(transportState);
                  return new TrackingImpl(context, sink, this.getLogger());
                }
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }
            return null;
        }

        private StorageTransport transportState;

        /**
         * Public but not part of ServiceProvider. The event queue, tracking, location service and
         * network watcher all wrap this one cached transport. It stays null until a context
         * exists.
         */
        public synchronized StorageTransport getTransportState() {
            try {
                if (transportState == null) {
                    Context context = getContext();
                    
                    if (context != null) {
                        transportState = new StorageTransportImpl(context, this.getLogger());
                    }
                }
                return transportState;
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }
            return null;
        }

        private LifecycleCallbacks lifecycleCallbacks;

        @Override
        public synchronized Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
            if (lifecycleCallbacks == null) {
                // Cached so that every caller gets the same callbacks instance, which is bound to
                // the shared state provider.
                lifecycleCallbacks = new LifecycleCallbacks(getStateProvider(), this.getLogger());
            }
            return lifecycleCallbacks;
        }

        @Override
        public Activity getCurrentActivity() {
            try {
                // Reads a current snapshot of the state; any failure, including a failing
                // selector, is logged and gives null.
                AppState appState = getStateProvider().getState();
                return ActivitySelector.select(appState);
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }
            
            return null;
        }

        @Override
        public LocationService getLocationService() {
            try {
                StorageTransport transportState = getTransportState();
                Context context = getContext();
                
                // A new LocationStorage and service are built on each call, both on the shared
                // transport; both the transport and the context must be present.
                if (transportState != null && context != null) {
                    LocationStorage locationStorage = new LocationStorage(transportState, this.getLogger());
                    return new LocationServiceImpl(context, locationStorage, this.getLogger());
                }
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }
            return null;
        }

        @Override
        public NetworkWatcher getNetworkWatcher() {
            try {
                StorageTransport transportState = getTransportState();
                Context context = getContext();
                
                // The context must be present, yet only the transport and the logger are handed to
                // the watcher.
                if (transportState != null && context != null) {
                    return new NetworkWatcherImpl(transportState, this.getLogger());
                }
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }
            return null;
        }

        @Override
        public BaseResponse fetchResponse(String url) {
            try {
                // Passes the URL straight to the config store. Any exception is logged, and the
                // caller sees null.
                return getConfigHolder().configStore.fetchResponse(url);
            } catch (Exception exception) {
                this.getLogger().logException(exception, null);
            }
            return null;
        }

        @Override
        public RetryPolicy getBackoffPolicy() {
            // The shared backoff policy; QuatatoServices.getRetryPolicy exposes it.
            return BackoffPolicy.instance;
        }
    }

    /**
     * Every service QuatatoServices hands out comes from one of these members.
     * DefaultServiceProvider returns null from many of them when the context, config or a
     * dependency is not ready, so callers check results.
     */
    public interface ServiceProvider {
        /**
         * The default provider returns null here until a context has been set.
         */
        Queue<UploadRequest, UploadRequest.UploadResult> getSyncQueue();

        SharedPreferences getSharedPreferences(String name);

        StateStore<AppState> getStateStore();

        RetryPolicy getDefaultPolicy();

        EventQueue<CommandRequest, CommandResult> getEventQueue();

        WebViewInteractionManager getDataStore();

        NetworkMonitor getNetworkMonitor();

        Queue<CommandRequest, CommandResult> getCommandQueue();

        WindowManager getWindowManager();

        TouchpointService getTouchpointService();

        StateProvider<AppState> getStateProvider();

        Callbacks<Fragment> getFragmentCallbacks();

        Scheduler getScheduler();

        Converter2 getConverter();

        Gson getGson();

        Callbacks<androidx.fragment.app.Fragment> getSupportFragmentCallbacks();

        InteractionsStore getInteractionsStore();

        OfflineRepository getOfflineRepository();

        OneRuntimeServiceApi getRuntimeApi();

        UiRepository getUiRepository();

        QuatatoConfig.ConfigStore getConfig();

        AuthState getAuthState();

        ContextProvider getContextProvider();

        RetryPolicy getCachePolicy();

        ViewPresenter getViewPresenter();

        /**
         * The default provider builds this client once and reuses it; Retrofit instances on the
         * full path share it.
         */
        OkHttpClient getHttpClient();

        Connectivity getConnectivity();

        Navigator getNavigator();

        Completable getTracker();

        PlatformInfo getPlatformInfo();

        QuatatoInstance getQuatatoInstance();

        SettingsStore getSettingsStore();

        WebViewInteractionManager getCache();

        InteractionTracker getSyncManager();

        WebViewListener getCacheStore();

        boolean isOnline();

        ComponentCallbacks2 getComponentCallbacks();

        OneDesignTimeApi getDesignTimeApi();

        UserSession getUserSession();

        LoginPresenter getLoginPresenter();

        NetworkStatus getNetworkStatus();

        DeviceProvider getDeviceProvider();

        AuthFlowManager getAuthFlow();

        HttpPresenter getHttpPresenter();

        RetryPolicy getStatePolicy();

        PinStore getPinStore();

        RequestInfo getSessionInfo();

        ServiceInterfaceProvider getServiceProvider();

        EventLogger getLogger();

        StorageInfo getStorageInfo();

        SessionStore getSessionStore();

        SQLiteDatabase getDatabase();

        Map<Activity, WebViewInteractionManager> getActivityStates();

        List<View> getViews();

        Mapper getMapper();

        ConnectionNetworkMonitor getNotificationCenter();

        Authenticator2 getAuthenticator();

        AuthManager getAuthManager();

        Authenticator2 getSecureAuthenticator();

        Tracking getTracking();

        Application.ActivityLifecycleCallbacks getLifecycleCallbacks();

        Activity getCurrentActivity();

        LocationService getLocationService();

        NetworkWatcher getNetworkWatcher();

        BaseResponse fetchResponse(String url);

        /**
         * The only member whose QuatatoServices getter has a different name: getRetryPolicy.
         */
        RetryPolicy getBackoffPolicy();
    }
}
