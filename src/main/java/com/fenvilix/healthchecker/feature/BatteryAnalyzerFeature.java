/*
 * Offers the battery analyzer as a dashboard feature with one card and no summary cards, and
 * launches its play in PlayerActivity. launch records the current feature title and the device
 * IMEI in SettingsAdapter. When the showLicenceKeyScreen resource is set, it first checks the
 * stored licence PIN with the subscription service and records whether it is valid. In every path
 * the play is built from BatteryAnalyzerFlow only when no arguments were given.
 */
package com.fenvilix.healthchecker.feature;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.features.base.ConfigFeatureBase;
import com.fenvilix.framework.cardbuilder.CardBuilder;
import com.fenvilix.framework.hub.dashboard.cards.FeatureCard;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.webservices.core.dto.SubscriptionCodeDTO;
import com.fenvilix.framework.webservices.core.v5.subscription.SubscriptionCodeVerifyService;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.batteryanalyzer.BatteryAnalyzerFlow;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BatteryAnalyzerFeature extends ConfigFeatureBase {

    /**
     * Feature id taken from the BatteryAnalyzer enum constant's toString; the same string that
     * getPageTitle returns.
     */
    public static String ID = ConfigFeature.BatteryAnalyzer.toString();

    public BatteryAnalyzerFeature(Context context) {
        super(context);
    }

    @Override
    public List<ICardView> getCards() {
        return new CardBuilder()
                .add(new FeatureCard(context, R.layout.feature_card, getFeatureId(), ConfigFeature.BatteryAnalyzer)
                        .title(context.getResources().getString(R.string.health_checker__battery_analyzer_card_title))
                        .subTitle(context.getResources().getString(R.string.health_checker__battery_analyzer_card_subtitle))
                        .imageResId(R.drawable.ic_battery_analyser_card)
                        .image(context.getResources().getString(R.string.battery_analyzer_image_url)))
                .build();
    }

    @Override
    public ConfigFeature getConfigFeature() {
        return ConfigFeature.BatteryAnalyzer;
    }

    @Override
    public String getFeatureId() {
        return ID;
    }

    @Override
    public String getPageTitle() {
        return ConfigFeature.BatteryAnalyzer.toString();
    }

    @Override
    public List<ICardView> getSummaryCards() {
        // An empty card list: this feature contributes no summary cards.
        return new CardBuilder().build();
    }

    @Override
    public void initialise() {
    }

    @Override
    public boolean launch(String... args) {
        // Both values are stored before either launch path, so they are already set while a
        // licence check is still pending.
        SettingsAdapter settings = new SettingsAdapter(context);
            settings.setCurrentFeature(context.getString(R.string.health_checker__battery_analyzer_card_title));

        settings.setImei(DeviceUtils.getDeviceIMEI(context));

        // With the licence screen enabled, launch returns false at once. The play is started later
        // by verifyLicenceKey, either directly or from the network callback.
        if (context.getResources().getBoolean(R.bool.showLicenceKeyScreen)) {
            verifyLicenceKey(args);
            return false;
        } else {
            PlayBuilder builder = new PlayBuilder();

            // Any argument leaves the builder empty, so nothing runs, yet this path still returns
            // true.
            if (args == null || args.length == 0) {
                builder.play(new BatteryAnalyzerFlow().getPlay(context));
            }

            if (builder.hasParts()) {
                Play play = builder.build();
                PlayerActivity.run(context, play);
            }
            return true;
        }
    }

    private void verifyLicenceKey(final String... args) {
        // TextUtils.isEmpty treats null and "" alike, so an absent PIN skips the network call and
        // goes to the else branch.
        final String licenceKey = new SettingsAdapter(context).getLicensePin();
        final SettingsAdapter settings = new SettingsAdapter(context);
        if (!TextUtils.isEmpty(licenceKey)) {

            new SubscriptionCodeVerifyService(context)
                    .verifySubscriptionCode(licenceKey)
                    .enqueue(new Callback<SubscriptionCodeDTO>() {
                        // On a network failure only the error message is logged: the stored
                        // validity is left as it was and no play is started.
                        @Override
                        public void onFailure(Call<SubscriptionCodeDTO> call, Throwable t) {
                            Log.e("Fault Check", ErrorUtils.getErrorMessage(context, t));
                        }

                        @Override
                        public void onResponse(Call<SubscriptionCodeDTO> call, Response<SubscriptionCodeDTO> response) {
                            // The key counts as valid only for an HTTP 200 whose body has a
                            // non-null PIN; the whole body is first kept as JSON via
                            // setLicenceResponse. Any other response marks it invalid.
                            if (response.isSuccessful() && response.code() == 200) {
                                String data = new Gson().toJson(response.body());
                                settings.setLicenceResponse(data);

                                assert response.body() != null;
                                if (response.body().getPin() != null)
                                    settings.setIsLicenceKeyValid(true);
                                else
                                    settings.setIsLicenceKeyValid(false);
                            } else {
                                settings.setIsLicenceKeyValid(false);
                            }
                            // After any response, valid or not, the analyzer play starts when
                            // launch had no arguments.
                            PlayBuilder builder = new PlayBuilder();

                            if (args == null || args.length == 0) {
                                builder.play(new BatteryAnalyzerFlow().getPlay(context));
                            }

                            if (builder.hasParts()) {
                                Play play = builder.build();
                                PlayerActivity.run(context, play);
                            }
                        }
                    });
        } else {
            // With no stored PIN the licence is marked invalid and the play still starts without a
            // server call.
            settings.setIsLicenceKeyValid(false);
            PlayBuilder builder = new PlayBuilder();

            if (args == null || args.length == 0) {
                builder.play(new BatteryAnalyzerFlow().getPlay(context));
            }

            if (builder.hasParts()) {
                Play play = builder.build();
                PlayerActivity.run(context, play);

            }
        }
    }
    @Override
    public void shutDown() {

    }

    @Override
    public UserPermission[] getUserPermissions() {
        // Declares the four permissions this feature reports: storage, contacts write, contacts
        // and phone.
        return UserPermission.builder()
                .add(UserPermission.STORAGE)
                .add(UserPermission.CONTACTS_WRITE)
                .add(UserPermission.CONTACTS)
                .add(UserPermission.PHONE)
                .build();
    }
}
