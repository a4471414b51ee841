/*
 * Builds the player Play that shows the SDK test screen, going first through an IMEI capture
 * sequence when no device identifier has been saved yet. A caller sets context, and optionally the
 * show-results flag and feature id, through a Context overload, which then delegates to
 * getPlay(String) to choose between the two plays. The flag and feature id sit in static fields,
 * so ImeiPartCompleteEvent, which holds no reference to this instance, can rebuild the test play
 * with the same values once the IMEI screens finish.
 */
package com.fenvilix.healthchecker.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.framework.imei.ImeiFromSettingsFragment;
import com.fenvilix.framework.imei.ImeiIntroFragment;
import com.fenvilix.healthchecker.ui.fragments.ImeiCaptureResultFragment;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.feature.LibraryAllTestsFeature;
import com.fenvilix.healthchecker.session.DiagnosticsSession;

import java.util.ArrayList;

public class CommonSdkTestsFlow implements IPlay {

    /**
     * Because these are static, a later getPlay(Context) call without these arguments reuses
     * whatever the last three-argument call stored, or false and null if no such call was made.
     */
    private static volatile boolean showResults;
    private static volatile String featureId;
    private Context context;


    @Override
    public Play getPlay(Context context) {
        this.context = context;
        return getPlay(context.getString(R.string.hub__app_name));
    }


    public Play getPlay(Context context, boolean showResults, String featureId){
        this.showResults = showResults;
        this.featureId = featureId;
        this.context = context;
        return getPlay(context);
    }


    /**
     * Expects context to have been set already by a Context overload, since every step below reads
     * it.
     */
    public Play getPlay(String title) {

        SettingsAdapter acAdapter = new SettingsAdapter(context);

        // The IMEI play is chosen only on API level 29 or higher, when IMEI gathering is not set
        // to skip_imei_gathering and no device identifier is saved. Once an identifier is saved,
        // the same call goes straight to the test play.
        if (Build.VERSION.SDK_INT >= 29 && (!acAdapter.gatherImeiType().equalsIgnoreCase("skip_imei_gathering")) && TextUtils.isEmpty(DeviceUtils.getSavedDeviceIdentifier(context))){
            return getImeiPlay(context);
        }

        // A NullPointerException here, for example a null feature in use, is printed and passed
        // over, so the test play is still built even though no results were stored.
        try {
            ConfigFeature featureInUse = DiagnosticsSession.get(context).getTestSessionManager().getFeatureInUse();
            UsdkTestResults usdkTestResults = new UsdkTestResults();
            usdkTestResults.storeTestResults(context,featureInUse.name());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        PlayBuilder builder = new PlayBuilder();
        PartBuilder pb = PartBuilder.Builder();
        // The two params hand the static flag and feature id to CommonSdkTestsFragment.
        pb.fragment(CommonSdkTestsFragment.class, LibraryAllTestsFeature.ID + "/CommonSdkTests")
                .title(title)
                .actionBarBack(true)
                .backStack(false)
                .param("SHOW_RESULTS",showResults)
                .param("FEATURE_ID",featureId)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.Standard);
        builder.addPart(pb.build());

        return builder.build();
    }

    private static Play getImeiPlay(Context context){
        PlayBuilder builder = new PlayBuilder();

        // Parts run in this order: intro, capture result, then settings. The completion event
        // registered below decides what follows when the player finishes them.
        ArrayList<Part> list = new ArrayList<>();
        list.add(getImeiIntroPart(context));
        list.add(getImeiResultPart(context));
        list.add(getImeiSettingsPart(context));

        builder.addParts(list);
        builder.addEvent(ImeiPartCompleteEvent.class);
        return builder.build();
    }

    private static Part getImeiResultPart(Context context) {
        PartBuilder ib = new PartBuilder();
        ib.fragment(ImeiCaptureResultFragment.class, ConfigFeature.Core + "/ImeiResultScreen")
                .title(context.getString(R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);
        return ib.build();
    }

    private static Part getImeiSettingsPart(Context context) {
        PartBuilder ib = new PartBuilder();
        ib.fragment(ImeiFromSettingsFragment.class, ConfigFeature.Core + "/ImeiDialerScreen")
                .title(context.getString(R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .name("SettingsPart")
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);
        return ib.build();

    }


    public static class ImeiPartCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(Context context, IPlayer player, boolean back) {
            // When back is true, the IMEI play is completed and a new test play is launched with
            // the stored flag and feature id. That play skips the IMEI sequence if an identifier
            // has been saved by then. Otherwise the play is cancelled and no test play starts.
            if (back) {
                player.nav().complete();
                PlayerActivity.run(context,
                        new CommonSdkTestsFlow().getPlay(context,CommonSdkTestsFlow.showResults,CommonSdkTestsFlow.featureId));
            } else {
                player.nav().cancel();
            }
        }
    };

    private static Part getImeiIntroPart(Context context){
        PartBuilder ib = new PartBuilder();
        ib.fragment(ImeiIntroFragment.class, ConfigFeature.Core + "/ImeiIntroScreen")
                .title(context.getString(R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);
        return ib.build();
    }



}
