/*
 * Trade-in feature: it supplies a dashboard card and a factory-built summary card and asks for
 * camera and storage permissions. It subscribes a DeviceHealthConfigParser on initialise and
 * unsubscribes that class on shutDown. launch refuses unless the feature state is ENABLED, then
 * marks trade as enabled. With no arguments it records session and journey IDs, installs a
 * TradeTestManager and picks the store or standard trade flow from a boolean resource. It then
 * starts an asynchronous IMEI upload, schedules licence verification two seconds later and runs
 * the play. With arguments it delegates to the hub's "DeviceTests" feature instead.
 */
package com.fenvilix.healthchecker.feature;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.diagnosticssdk.DiagnosticsSDK;
import com.google.gson.Gson;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.common.utils.StorageUtils;
import com.fenvilix.features.base.ConfigFeatureBase;
import com.fenvilix.framework.cardbuilder.CardBuilder;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.dashboard.cards.FeatureCard;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.webservices.core.dto.SubscriptionCodeDTO;
import com.fenvilix.framework.webservices.core.dto.device.DeviceDTO;
import com.fenvilix.framework.webservices.core.v5.device.UpdateDeviceService;
import com.fenvilix.framework.webservices.core.v5.subscription.SubscriptionCodeVerifyService;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.TradeTestManager;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.config.DeviceHealthConfigParser;
import com.fenvilix.healthchecker.ui.plays.StoreTradeInFlow;
import com.fenvilix.healthchecker.ui.plays.TradeFlow;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import analytics.AnalyticsLogger;

import app.ui.cards.TradeInCardFactory;

import flags.FeatureFlags;

public class TradeInFeature extends ConfigFeatureBase {

   public static final String TAG = "TradeInFeature";
   public static final String BUTTON_TESTS_SCENE = "BUTTONTESTSONLY";
   public static final String GENERIC_RESULTS_SCENE = "RESULTS";
   /**
    * The feature ID is the enum name, while the page title comes from a string resource.
    */
   public static String ID = ConfigFeature.TradeIn.toString();

   /**
    * Holds the stored IMEIs along with the trade and session settings; it is created once in the
    * constructor.
    */
   private final DiagnosticsSettingsAdapter diagnosticsSettingsAdapter;

   /**
    * Shared by every verifyLicenceKey call on this instance and only ever incremented, so non-OK
    * responses cause at most two retries over the instance's lifetime.
    */
   private int verifyCount = 0;

   public TradeInFeature(Context context) {
      super(context);
      diagnosticsSettingsAdapter = new DiagnosticsSettingsAdapter(context);
   }

   /**
    * Returns early when an IMEI is already stored or the PHONE permission is missing. Otherwise it
    * reads IMEI, IMEI2, MEID and total RAM and PUTs them asynchronously under the tag code.
    */
   private void checkAndUpdateImeiAndMeid() {
      if (!TextUtils.isEmpty(diagnosticsSettingsAdapter.getDeviceImei()) || !PermissionHelper.hasPermission(context, UserPermission.PHONE)) {
         return;
      }

      // The IMEIs are held in final locals so the callback stores exactly the values that were
      // sent.
      final DeviceDTO device = new DeviceDTO();
      final String imei = DeviceUtils.getDeviceIMEI(context);
      final String imei2 = DeviceUtils.getDeviceIMEI2(context);
      device.setIMEI(imei);
      device.setIMEI2(imei2);
      device.setMEID(DeviceUtils.getDeviceMEID(context));
      device.setRAM(StorageUtils.getTotalRAM(context));

      UpdateDeviceService service = new UpdateDeviceService(context);

      service.put(settingsAdapter.getTagCode(), device).enqueue(new Callback<Void>() {
         @Override
         public void onFailure(Call<Void> call, Throwable t) {
            // A failure is only logged; the IMEI stays unstored, so the next no-argument launch
            // tries the upload again.
            Log.e(ID, t.toString());
         }

         @Override
         public void onResponse(Call<Void> call, Response<Void> response) {
            // Retrofit calls onResponse for any HTTP status, so only a successful status stores
            // the IMEI and stops the upload being repeated.
            if (!response.isSuccessful()) {
               Log.e(ID, "Device update failed: " + response.code());
               return;
            }
            // Storing the IMEI here makes the isEmpty check at the top return early on later
            // launches.
            diagnosticsSettingsAdapter.setDeviceImei(imei);
            diagnosticsSettingsAdapter.setDeviceImei2(imei2);
            AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.IMEI_TEST_COMPLETE);
         }
      });
   }

   /**
    * An empty pin marks the licence invalid at once. Otherwise an HTTP 200 stores the body as
    * JSON, and the licence is valid when the body has a pin. A non-OK response retries: with
    * verifyCount 0, fail, retry (1), fail, retry (2), fail, and since 2 is not below 2 the licence
    * is set invalid. A network failure in onFailure only logs and leaves the flag as it was.
    */
   private void verifyLicenceKey() {
      String key = new SettingsAdapter(context).getLicensePin();
      final SettingsAdapter licenceSettings = new SettingsAdapter(context);

      if(!TextUtils.isEmpty(key)) {
         SubscriptionCodeVerifyService service = new SubscriptionCodeVerifyService(context);

         service.verifySubscriptionCode(key).enqueue(new Callback<SubscriptionCodeDTO>() {

            @Override
            public void onFailure(Call<SubscriptionCodeDTO> call, Throwable t) {
               Log.d(TAG, ErrorUtils.getErrorMessage(context, t));
            }

            @Override
            public void onResponse(Call<SubscriptionCodeDTO> call, Response<SubscriptionCodeDTO> response) {
               boolean isValid = false;
               if (response.isSuccessful() && response.code() == HttpURLConnection.HTTP_OK) {
                  Gson gson = new Gson();
                  String json = gson.toJson(response.body());
                  licenceSettings.setLicenceResponse(json);
                  assert response.body() != null;
                  isValid = response.body().getPin() != null;
               } else if (verifyCount < 2) {
                  verifyCount++;
                  // The retry re-reads the pin from settings and issues a new request.
                  verifyLicenceKey();
                  return;
               }
               licenceSettings.setIsLicenceKeyValid(isValid);
            }
         });
      } else {
         licenceSettings.setIsLicenceKeyValid(false);
      }
   }

   @Override
   public List<ICardView> getCards() {
      return new CardBuilder()
         .add(new FeatureCard(context, R.layout.feature_card, getFeatureId(), ConfigFeature.TradeIn)
            .title(context.getResources().getString(R.string.trade_in__tradein_card_title))
            .imageResId(R.drawable.ic_trade_card)
            .subTitle(context.getString(R.string.trade_in__find_out))
            .image(context.getResources().getString(R.string.trade_in_image_url)))
         .build();
   }

   @Override
   public ConfigFeature getConfigFeature() {
      return ConfigFeature.TradeIn;
   }

   @Override
   public String getFeatureId() {
      return ID;
   }

   @Override
   public String getPageTitle() {
      return context.getString(R.string.common__trade_in);
   }

   @Override
   public List<ICardView> getSummaryCards() {

      return new CardBuilder()
         .add(TradeInCardFactory.createTradeInCard(context))
         .build();
   }

   @Override
   public UserPermission[] getUserPermissions() {
      // PHONE is not in this list, so the IMEI upload runs only if that permission is already
      // held.
      return UserPermission.builder().add(UserPermission.CAMERA).add(UserPermission.STORAGE).build();
   }

   @Override
   public void initialise() {
      Log.d(TAG, "initialise()");
      // A new parser is created on each call; shutDown removes it by class.
      Hub.getInstance(context).events().subscribe(new DeviceHealthConfigParser());
   }

   @Override
   public boolean launch(String... arguments) {

      // A feature that is not ENABLED returns false before any settings are changed.
      if(!settingsAdapter.getFeatureState(getConfigFeature()).equals(ConfigFeatureState.ENABLED)) {
         Log.d(TAG,  "launch() -> disabled");
         return false;
      }
      // Device state is cleared only when more than one config feature exists; a
      // NullPointerException from either lookup is caught so that launch continues.
      try {
         if(FeatureCollection.getInstance(context).getAllConfigFeatures().size()>1) {
            DiagnosticsSDK.getInstance().clearDeviceState();
         }
      }
      catch (NullPointerException npe) { }
      // The flag is set before the branch on arguments, so the delegated path sees it too.
      diagnosticsSettingsAdapter.setTradeEnabled(true);

      PlayBuilder playBuilder = new PlayBuilder();
      if (arguments == null || arguments.length == 0) {

         Log.d(TAG,  "inside tradeEnabled()");

         new SettingsAdapter(context).setCurrentFeature(context.getString(R.string.trade_in__tradein_card_title));

         // This local shadows the inherited settingsAdapter, and it copies the session and journey
         // IDs from FeatureFlags.
         DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
         settingsAdapter.setTestSessionId(new FeatureFlags(context).getTestSessionId());
         settingsAdapter.setJourneyId(new FeatureFlags(context).getJourneyId());
         DiagnosticsSession.get(context).setTestSessionManager(new TradeTestManager(context));

         Play p;

         // A boolean resource picks between the store flow and the standard flow, and both paths
         // leave a TradeTestManager installed.
         if (context.getResources().getBoolean(R.bool.isStoreTradeInFlow)) {
            p = new StoreTradeInFlow().getPlay(context);
         } else {
            DiagnosticsSession.get(context).setTestSessionManager(new TradeTestManager(context));
            p = new TradeFlow().getPlay(context);
         }

         playBuilder.play(p);

         // The IMEI upload is attempted only on API 23 (M) and later.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndUpdateImeiAndMeid();
         }

         // Handler() posts to the calling thread's Looper; 2000 ms later, and only if
         // showLicenceKeyScreen is true, the licence is verified, after the player has been
         // started below.
         new Handler().postDelayed(() -> {
            if (context.getResources().getBoolean(R.bool.showLicenceKeyScreen)) {
               verifyLicenceKey();
            }
         }, 2000);
         if (playBuilder.hasParts()) {
            PlayerActivity.run(context, playBuilder.build());
            return true;
         }
         return false;
      }


      // Only the first argument is forwarded, and the hub's result becomes this launch's result.
      return Hub.getInstance(context).launch("DeviceTests", arguments[0]);
   }
   @Override
   public void shutDown() {
      Log.d(TAG, "shutDown()");
      // Removal is by class, so the parser instance from initialise is found without keeping a
      // reference to it.
      Hub.getInstance(context).events().unSubscribe(DeviceHealthConfigParser.class);
   }
}
