/*
 * Assembles the battery analyzer's screens as player Parts and picks the entry screen in getPlay.
 * Each part method configures a PartBuilder with one fragment, the feature tag, the card title and
 * a default orientation. Navigation differs by one rule: when FeatureCollection holds exactly one
 * configured feature, the screen gets the DrawerPlugin extension; with more features it shows an
 * action-bar back button, and some parts also switch the back stack on. getPlay reads stored
 * progress flags, the permission state and the stored IMEI to decide which single part opens the
 * flow.
 */
package com.fenvilix.healthchecker.batteryanalyzer;

import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.dashboard.extensions.DrawerPlugin;
import com.fenvilix.framework.imei.DeviceIDCaptureScene;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.feature.BatteryAnalyzerFeature;

import jaltaria.battery.BatteryChargeStatusFragment;
import jaltaria.battery.BatteryHealthDetailsFragment;
import jaltaria.battery.BatteryHealthFragment;
import jaltaria.battery.BatteryIntroFragment;
import jaltaria.battery.BatteryReadingsFragment;
import jaltaria.battery.BatterySetupFragment;
import jaltaria.battery.BatteryOptimizationFragment;
import jaltaria.battery.BatteryStartFragment;
import jaltaria.battery.BatteryAnalyzerSummaryFragment;

import settings.PreferenceStore;

public class BatteryAnalyzerFlow implements IPlay {
    /**
     * Readings screen named "ReadingPart"; with a single feature it adds the drawer and leaves
     * actionBarBack at the builder's default.
     */
    private Part getReadingsPart(Context context) {
        Part part;
        PlayBuilder playBuilder = new PlayBuilder();
        PartBuilder partBuilder = PartBuilder.Builder();
        partBuilder.fragment(BatteryReadingsFragment.class, BatteryAnalyzerFeature.ID + "/BatteryAnalyzer")
                .title(context.getString(R.string.health_checker__battery_analyzer_card_title))
                .name("ReadingPart")
                .orientation(Orientation.Default)
                .transition(PagerTransition.None);
        if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1) {
            partBuilder.extension(DrawerPlugin.class);
        } else {
            partBuilder.actionBarBack(true);
        }
        part = partBuilder.build();
        playBuilder.addPart(part);
        return partBuilder.build();
    }

    /**
     * Setup screen with no name and backStack(false) in every case, so it is not kept on the back
     * stack whatever the feature count.
     */
    private Part getSetUpPart(Context context) {
        Part part;
        PlayBuilder playBuilder = new PlayBuilder();
        PartBuilder partBuilder = PartBuilder.Builder();
        partBuilder.fragment(BatterySetupFragment.class, BatteryAnalyzerFeature.ID + "/BatteryAnalyzer")
                .title(context.getString(R.string.health_checker__battery_analyzer_card_title))
                .orientation(Orientation.Default)
                .backStack(false)
                .transition(PagerTransition.None);
        if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1) {
            partBuilder.extension(DrawerPlugin.class);
        } else {
            partBuilder.actionBarBack(true);
        }
        part = partBuilder.build();
        playBuilder.addPart(part);
        return partBuilder.build();
    }

    /**
     * Optimization screen named "SettingsPart"; getPlay opens it once permissions are granted and
     * an IMEI is stored.
     */
    private Part getSettingsPart(Context context) {
        Part part;
        PlayBuilder playBuilder = new PlayBuilder();
        PartBuilder partBuilder = PartBuilder.Builder();
        partBuilder.fragment(BatteryOptimizationFragment.class, BatteryAnalyzerFeature.ID + "/BatteryAnalyzer")
                .title(context.getString(R.string.health_checker__battery_analyzer_card_title))
                .name("SettingsPart")
                .orientation(Orientation.Default)
                .transition(PagerTransition.None);
        // With exactly one feature there is no dashboard to go back to, so the back arrow is
        // turned off and the drawer is the way to navigate.
        if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1) {
            partBuilder.actionBarBack(false);
            partBuilder.extension(DrawerPlugin.class);
        } else {
            partBuilder.actionBarBack(true);
        }
        part = partBuilder.build();
        playBuilder.addPart(part);
        return partBuilder.build();
    }

    /**
     * Health-details screen that always shows the back arrow and never adds the drawer, whatever
     * the feature count.
     */
    public Part getBatteryHealthDetailsPart(Context context) {
        Part part;
        PlayBuilder playBuilder = new PlayBuilder();
        PartBuilder partBuilder = PartBuilder.Builder();

        partBuilder.fragment(
                BatteryHealthDetailsFragment.class,
                BatteryAnalyzerFeature.ID + "/BatteryAnalyzer")
                .title(context.getString(R.string.health_checker__battery_analyzer_card_title))
                .actionBarBack(true)
                .name("HealthDetailsPart")
                .orientation(Orientation.Default)
                .transition(PagerTransition.None);

        part = partBuilder.build();

        playBuilder.addPart(part);

        return partBuilder.build();
    }

    /**
     * Charge-status screen, opened by getPlay while a reading is in progress; unlike the other
     * parts it sets no transition.
     */
    public Part getChargeStatusPart(Context context) {
        Part part;
        PlayBuilder playBuilder = new PlayBuilder();
        PartBuilder partBuilder = PartBuilder.Builder();
        partBuilder.fragment(BatteryChargeStatusFragment.class, BatteryAnalyzerFeature.ID + "/BatteryAnalyzer");
        partBuilder.orientation(Orientation.Default);
        partBuilder.name("ChargeStatusPart");
        partBuilder.title(context.getString(R.string.health_checker__battery_analyzer_card_title));
        // One feature: no back arrow, no back stack and a drawer instead; more features: back
        // arrow and back stack both on.
        if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1) {
            partBuilder.actionBarBack(false);
            partBuilder.backStack(false);
            partBuilder.extension(DrawerPlugin.class);
        } else {
            partBuilder.backStack(true);
            partBuilder.actionBarBack(true);
        }
        part = partBuilder.build();
        playBuilder.addPart(part);
        return partBuilder.build();
    }

    /**
     * History screen showing BatteryHealthFragment, always with the back arrow and no drawer.
     */
    public Part getHistoryPart(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();
        PartBuilder partBuilder = PartBuilder.Builder();

        Part part;

        partBuilder.fragment(BatteryHealthFragment.class, BatteryAnalyzerFeature.ID + "/BatteryAnalyzer")
                .title(context.getString(R.string.health_checker__battery_analyzer_card_title))
                .actionBarBack(true)
                .name("HistoryPart")
                .orientation(Orientation.Default)
                .transition(PagerTransition.None);

        part = partBuilder.build();

        playBuilder.addPart(part);

        return partBuilder.build();
    }

    /**
     * Intro screen shown by getPlay when permissions are missing; backStack(false) keeps it off
     * the back stack in every case.
     */
    public Part getIntroPart(Context context) {
        Part part;
        PlayBuilder playBuilder = new PlayBuilder();
        PartBuilder partBuilder = PartBuilder.Builder();
        partBuilder.fragment(BatteryIntroFragment.class, BatteryAnalyzerFeature.ID + "/BatteryAnalyzer")
                .title(context.getString(R.string.health_checker__battery_analyzer_card_title))
                .backStack(false)
                .orientation(Orientation.Default)
                .transition(PagerTransition.None);
        if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1) {
            partBuilder.actionBarBack(false);
            partBuilder.extension(DrawerPlugin.class);
        } else {
            partBuilder.actionBarBack(true);
        }
        part = partBuilder.build();
        playBuilder.addPart(part);
        return partBuilder.build();
    }

    @Override
    public Play getPlay(Context context) {
        Part part;
        PlayBuilder playBuilder = new PlayBuilder();
        // "isBaComplete" set means the analysis is done, so the flow opens on the summary.
        if (PreferenceStore.getBoolean(context, "isBaComplete")) {
            part = getSummaryPart(context);
            playBuilder.addPart(part);
        } else if (PreferenceStore.getBoolean(context, "isReadingStarted")) {
            part = getChargeStatusPart(context);
            playBuilder.addPart(part);
        } else {
            // Without the feature's required permissions the intro screen is shown.
            if (PermissionHelper.hasRequiredPermissions(context, BatteryAnalyzerFeature.ID)) {
                String imei = new SettingsAdapter(context).getImei();
                // With no stored IMEI the device-ID capture play is launched in PlayerActivity
                // instead, and no part is added here, so the Play returned below is built with no
                // parts.
                if (TextUtils.isEmpty(imei)) {
                    PlayerActivity.run(context, DeviceIDCaptureScene.get().getPlay(context));
                } else {
                    part = getSettingsPart(context);
                    playBuilder.addPart(part);
                }
            } else {
                part = getIntroPart(context);
                playBuilder.addPart(part);
            }
        }

        return playBuilder.build();
    }

    /**
     * Start-monitoring screen with the same single-feature navigation rule as the charge-status
     * part, plus no page transition.
     */
    public Part getStartPart(Context context) {
        Part part;
        PlayBuilder playBuilder = new PlayBuilder();
        PartBuilder partBuilder = PartBuilder.Builder();
        partBuilder.fragment(BatteryStartFragment.class, BatteryAnalyzerFeature.ID + "/BatteryAnalyzer")
                .title(context.getString(R.string.health_checker__battery_analyzer_card_title))
                .name("StartMonitoringPart")
                .orientation(Orientation.Default)
                .transition(PagerTransition.None);
        if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1) {
            partBuilder.extension(DrawerPlugin.class);
            partBuilder.actionBarBack(false);
            partBuilder.backStack(false);
        } else {
            partBuilder.backStack(true);
            partBuilder.actionBarBack(true);
        }

        part = partBuilder.build();
        playBuilder.addPart(part);
        return partBuilder.build();
    }

    /**
     * Summary screen named "SummaryPart", the entry point once "isBaComplete" is set.
     */
    public Part getSummaryPart(Context context) {
        Part part;
        PlayBuilder playBuilder = new PlayBuilder();
        PartBuilder partBuilder = PartBuilder.Builder();
        partBuilder.fragment(BatteryAnalyzerSummaryFragment.class, BatteryAnalyzerFeature.ID + "/BatteryAnalyzer")
                .title(context.getString(R.string.health_checker__battery_analyzer_card_title))
                .name("SummaryPart")
                .orientation(Orientation.Default)
                .transition(PagerTransition.None);
        if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1) {
            partBuilder.extension(DrawerPlugin.class);
            partBuilder.actionBarBack(false);
        } else {
            partBuilder.actionBarBack(true);
        }

        part = partBuilder.build();
        playBuilder.addPart(part);
        return partBuilder.build();
    }
}
