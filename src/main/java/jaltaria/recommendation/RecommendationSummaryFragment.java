/*
 * Shows a list of device recommendations inside a player flow, combining server-provided
 * recommendations with five built locally from stored thresholds, and opens detail, email and
 * reference flows from that list. When the fragment is selected it registers as an observer of the
 * recommendation manager and refreshes. A refresh either rebuilds the list from cached data or
 * starts a chain of requests: recommendations for a stored report, then the maximum OS version,
 * then brand thresholds. Each success saves its result and starts the next request, and the
 * threshold success fills the list and removes the progress dialog. Each query failure removes the
 * dialog, clears the cache that query fills and offers retry or exit.
 */
package jaltaria.recommendation;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.FenlaLinPrefs;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.imei.DeviceIDCaptureScene;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PartListBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.extensions.controls.IndicatorPlugin;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.fenlalin.webservices.FenlaLinReportEventWS;
import com.fenvilix.healthchecker.feature.RecommendationsFeature;
import com.fenvilix.healthchecker.recommendations.model.RecommendationFreeStorage;
import com.fenvilix.healthchecker.recommendations.model.RecommendationInterface;
import com.fenvilix.healthchecker.recommendations.model.RecommendationLastRestart;
import com.fenvilix.healthchecker.recommendations.model.RecommendationOS;
import com.fenvilix.healthchecker.recommendations.model.RecommendationScreenBrightness;
import com.fenvilix.healthchecker.recommendations.model.RecommendationScreenTimeout;
import com.fenvilix.healthchecker.recommendations.state.RecommendationThresholdSharedPrefs;
import com.fenvilix.healthchecker.recommendations.ui.fragments.RecommendationClickCallback;
import com.fenvilix.healthchecker.recommendations.webservices.RecommendationManager;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationDTO;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationMaxOSVersionDTO;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationPointDTO;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationThresholdDTO;
import com.fenvilix.framework.dialog.ProgressModalDialog;
import jaltaria.fenlalin.ReturnDeviceHcFragment;
import jaltaria.fenlalin.ReturnDeviceRaFragment;
import recommendations.RecommendationsAdapter;
import analytics.AnalyticsLogger;
import recommendation.RecommendationCache;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Acts both as the adapter's row-click callback and as the manager's observer; it only receives
 * network results between selected() and unSelected().
 */
public class RecommendationSummaryFragment extends PlayerBaseFragment implements RecommendationClickCallback, RecommendationManager.RecommendationObserver {

    /**
     * Assigned in onCreateView; populateList sets a fresh layout manager and adapter on it each
     * time it runs.
     */
    public RecyclerView recommendationsList;
    /**
     * Link to the alternative-options flow; hidden when the view is created and shown only by
     * refreshRecommendations when a report is active.
     */
    public TextView otherOptionsView;
    
    /**
     * Rebuilt from empty on every populateList call, so repeated refreshes never duplicate
     * entries.
     */
    public final ArrayList<RecommendationInterface> recommendations = new ArrayList<>();
    /**
     * Guards against adding a second progress dialog while one is already shown. It is reset only
     * when removal succeeds.
     */
    public boolean progressShowing = false;
    /**
     * Read from the fragment arguments in onCreateView. A missing key reads as false, because
     * Bundle.getBoolean defaults to false.
     */
    public boolean launchedFromFenlalin = false;

    /**
     * Despite its name, this only asks for the maximum OS version; the threshold request follows
     * from onSuccessMaxOSQuery, so the list is not filled until that second reply arrives.
     */
    public final void fetchRecommendations(String tagCode) {
        RecommendationManager.getInstance(context).queryMaxOSVersion(tagCode);
    }

    /**
     * Chooses between a cached rebuild and a network chain. A stored report id of -1 means no
     * report is active. With a report, stale recommendations restart the chain from the
     * recommendation query, while stale thresholds alone restart it from the OS query.
     */
    public final void refreshRecommendations() {
        // Refreshes only while this part is the selected one, so a resume in the background sends
        // no requests and shows no dialog.
        if (!isSelected()) {
            return;
        }

        final FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);
        boolean hasReportId = fenlaLinPrefs.getReportId() != -1L;
        final String tagCode = Hub.getSettings(context).getTagCode();
        if (hasReportId) {
            long reportId = fenlaLinPrefs.getReportId();

            // Whatever isCallCentreFlow is, this equals showProvidersForFenlaLin, because the
            // left side of && is always true when the right side is.
            boolean showOptions = ((context.getResources().getBoolean(R.bool.showProvidersForFenlaLin) || !context.getResources().getBoolean(R.bool.isCallCentreFlow)) && context.getResources().getBoolean(R.bool.showProvidersForFenlaLin));

            // Hide options if coming from fenlalin and there are no alt channels
            if (launchedFromFenlalin && showOptions && fenlaLinPrefs.getChannelType().equalsIgnoreCase("home") == false) {
                otherOptionsView.setVisibility(View.VISIBLE);
            } else {
                otherOptionsView.setVisibility(View.GONE);
            }

            RecommendationCache cache = new RecommendationCache(context);
            if (cache.needsRefresh()) {
                // The progress dialog stays up across the whole chain and is removed by the
                // threshold success or by any failure callback.
                this.showProgress();
                this.loadRecommendationsSince(tagCode, reportId);
            } else if (new RecommendationThresholdSharedPrefs(context).isNeedsRefresh()) {
                this.showProgress();
                this.fetchRecommendations(tagCode);
            } else {
                // Both caches are current, so the list is built without any request.
                this.populateList();
            }
        } else {
            // Without an active report there are no server recommendations to fetch, so only
            // thresholds are checked.
            otherOptionsView.setVisibility(View.GONE);

            RecommendationThresholdSharedPrefs thresholdCache = new RecommendationThresholdSharedPrefs(context);
            if (thresholdCache.isNeedsRefresh()) {
                this.showProgress();
                this.fetchRecommendations(tagCode);
            } else {
                this.populateList();
            }
        }
    }

    /**
     * Its result arrives in onSuccessThresholdQuery or onFailureThresholdQuery through the
     * observer.
     */
    public final void loadBrandRecommendations(String brandId) {
        RecommendationManager.getInstance(context).queryThresholds(brandId);
    }

    /**
     * The report id limits the query to that report; the reply goes to
     * onSuccessRecommendationQuery, which goes on to the OS query.
     */
    public final void loadRecommendationsSince(String tagCode, long reportId) {
        RecommendationManager.getInstance(context).queryRecommendations(tagCode, reportId);
    }

    public final void showProgress() {
        if (!progressShowing) {
            progressShowing = true;
            // Adds a modal "please wait" dialog to the activity's fragment manager;
            // requireActivity throws if the fragment is not attached.
            ProgressModalDialog.add(getString(R.string.common__please_wait),  requireActivity().getSupportFragmentManager());
        }
    }

    public final void hideProgress() {
        if (progressShowing) {
            try {
                // If removal throws, the exception is printed and progressShowing stays true, so a
                // later showProgress adds no new dialog.
                ProgressModalDialog.remove(requireActivity().getSupportFragmentManager());
                progressShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void showErrorDialog(final String errorMessage) {
        // Not cancelable, so the user must pick Retry, which reruns refreshRecommendations, or
        // Cancel, which leaves the player flow.
        AlertDialog alertDialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__retry), this::retry)
                .setNegativeButton(context.getString(R.string.common__cancel), this::cancelAndExit)
                .create();

        alertDialog.show();

        // The colour is applied after show() because an AlertDialog creates its buttons only when
        // it is shown.
        FirebaseColor.applyColorToAlertButtons(alertDialog);
    }

    public final void populateList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recommendationsList.setLayoutManager(layoutManager);

        // Cleared before the rebuild so that entries from a previous call do not remain.
        recommendations.clear();

        // first add ones from the web service

        RecommendationCache recommendationCache = new RecommendationCache(context);
        List<RecommendationDTO> recommendationDTOs = recommendationCache.getRecommendations();
        if (recommendationDTOs != null) {
            // Server recommendations come first in the list; a null cached list adds none.
            recommendations.addAll(recommendationDTOs);
        }

        // then add ones generated locally
        RecommendationThresholdSharedPrefs thresholdSharedPrefs = new RecommendationThresholdSharedPrefs(context);

        float lastBootExceeded = thresholdSharedPrefs.getThreshold(RecommendationThresholdSharedPrefs.RecommendationThresholdType.LAST_BOOT_DAYS);
        // The five local entries are always appended in this fixed order after the server ones.
        // Each is given the threshold saved by onSuccessThresholdQuery for its type.
        recommendations.add(new RecommendationLastRestart(lastBootExceeded));

        float screenBrightnessExceeded = thresholdSharedPrefs.getThreshold(RecommendationThresholdSharedPrefs.RecommendationThresholdType.SCREEN_BRIGHTNESS_PERCENT);
        recommendations.add(new RecommendationScreenBrightness(context, screenBrightnessExceeded));

        float screenTimeoutExceeded = thresholdSharedPrefs.getThreshold(RecommendationThresholdSharedPrefs.RecommendationThresholdType.SCREEN_TIMEOUT_SECONDS);
        recommendations.add(new RecommendationScreenTimeout(context, screenTimeoutExceeded));

        // Takes the version saved by onSuccessMaxOSQuery rather than a threshold value.
        recommendations.add(new RecommendationOS(thresholdSharedPrefs.getMaxOSVersion()));

        float storageExceeded = thresholdSharedPrefs.getThreshold(RecommendationThresholdSharedPrefs.RecommendationThresholdType.STORAGE_AVAILABLE_MB);
        recommendations.add(new RecommendationFreeStorage(storageExceeded));

        // A new adapter is built on each call, so the list view always shows the latest contents
        // of recommendations.
        RecommendationsAdapter adapter = new RecommendationsAdapter(recommendations, this);
        recommendationsList.setAdapter(adapter);
    }

    // ----------------------------------------------------
    // Fragment overrides
    // ----------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        // Inflated without attaching to the parent, as the fragment framework attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_device_recommendations_summary, parent, false);
        this.recommendationsList = view.findViewById(R.id.recommendationsRecyclerView);

        this.otherOptionsView = view.findViewById(R.id.otherOptionsTextView);
        // Starts hidden; only refreshRecommendations may make it visible.
        otherOptionsView.setVisibility(View.GONE);
        otherOptionsView.setOnClickListener(this::openOptions);

        // check whether we are arriving from a fault check flow
        assert getArguments() != null;
        launchedFromFenlalin = getArguments().getBoolean("launchedFromFenlalin");

        AppCompatButton sendEmailButton = view.findViewById(R.id.recommendation_email_button);
        // The email button is null-checked because this layout may not contain it.
        if (sendEmailButton != null) {
            boolean isActiveFenlaLin = new FenlaLinPrefs(context).getReportId() != -1L;
            if (!isActiveFenlaLin) {
                // INVISIBLE rather than GONE keeps the button's space in the layout while no
                // report is active.
                sendEmailButton.setVisibility(View.INVISIBLE);
            } else {
                // show the 'Request email' button if we're mid fault check flow
                sendEmailButton.setOnClickListener(this::startEmailFlow);
            }
        }

        // clear caches
        RecommendationCache recommendationCache = new RecommendationCache(context);
        // Both caches are emptied each time the view is created, before onResume calls
        // refreshRecommendations, so the list is not built from data saved by an earlier view.
        recommendationCache.clear();

        RecommendationThresholdSharedPrefs thresholdCache = new RecommendationThresholdSharedPrefs(context);
        thresholdCache.clear();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes, but refreshRecommendations returns at once unless this part is
        // selected.
        refreshRecommendations();
    }

    @Override
    public void selected() {
        // The observer is registered before super.selected() and the resume call, so replies to
        // requests started during that refresh reach this fragment.
        RecommendationManager.getInstance(context).addObserver(this);

        super.selected();
        // Runs the resume path by hand so that selecting the part triggers a refresh now that
        // isSelected() holds.
        this.onResume();
    }

    @Override
    public void unSelected() {
        super.unSelected();
        // After this, replies to requests still in flight are no longer delivered here.
        RecommendationManager.getInstance(context).removeObserver(this);
    }

    // ----------------------------------------------------
    // RecommendationObserver overrides
    // ----------------------------------------------------

    @Override
    public void onSuccessMaxOSQuery(RecommendationMaxOSVersionDTO maxOSVersion) {
        // handle success case
        RecommendationThresholdSharedPrefs thresholdSharedPrefs = new RecommendationThresholdSharedPrefs(context);
        // The saved version is what populateList passes to RecommendationOS.
        thresholdSharedPrefs.setMaxOSVersion(maxOSVersion.getMaxVersion());

        String brandId = Hub.getSettings(context).getBrandId();
        // Thresholds are requested per brand id from settings, continuing the chain.
        loadBrandRecommendations(brandId);
    }

    @Override
    public void onFailureMaxOSQuery(Response response) {
        // handle failure case
        hideProgress();

        RecommendationThresholdSharedPrefs cache = new RecommendationThresholdSharedPrefs(context);
        // Clears the threshold cache, so a retry fetches thresholds again from the OS query.
        cache.clear();

        showErrorDialog(context.getString(R.string.recommendations__getrecommendations_failure));
    }

    @Override
    public void onSuccessThresholdQuery(List<RecommendationThresholdDTO> recommendationThresholds) {
        // handle success case

        RecommendationThresholdSharedPrefs thresholdCache = new RecommendationThresholdSharedPrefs(context);
        // The saved thresholds are read back by populateList right after, so saving must come
        // first.
        thresholdCache.saveThresholds(recommendationThresholds);

        this.populateList();
        // The list is filled before the dialog is removed, so the user never sees the old list
        // without the dialog over it.
        this.hideProgress();
    }

    @Override
    public void onFailureThresholdQuery(Response response) {
        // handle failure case
        hideProgress();

        RecommendationThresholdSharedPrefs thresholdCache = new RecommendationThresholdSharedPrefs(context);
        thresholdCache.clear();

        showErrorDialog(context.getString(R.string.recommendations__getrecommendations_failure));
    }

    @Override
    public void onSuccessRecommendationQuery(List<RecommendationDTO> list) {
        // handle success case
        RecommendationCache cache = new RecommendationCache(context);
        // Saved before the next request so that populateList can read the recommendations when
        // thresholds arrive.
        cache.saveRecommendations(list);

        String tagCode = Hub.getSettings(context).getTagCode();
        // The tag code is read again from settings rather than passed through from
        // refreshRecommendations.
        fetchRecommendations(tagCode);
    }

    @Override
    public void onFailureRecommendationQuery(Response response) {
        // handle failure case
        hideProgress();

        RecommendationCache cache = new RecommendationCache(context);
        // Clearing the recommendation cache means a retry starts again from the recommendation
        // query when a report is active.
        cache.clear();

        showErrorDialog(context.getString(R.string.recommendations__getrecommendations_failure));
    }

    @Override
    public void onConnectivityFailure(String errorMessage) {
        // handle connection failure case
        hideProgress();
        // Unlike the query failures, no cache is cleared here, and the message comes from the
        // caller rather than a string resource.
        showErrorDialog(errorMessage);
    }

    //----------------------------------------------------
    // Recommendation Click-Callback overrides
    //----------------------------------------------------

    @Override
    public void onRecommendationClick(RecommendationInterface recommendation) {
        // A recommendation with neither extra info nor points yields a play with no parts, and
        // then nothing opens.
        Play play = buildDetailPlay(recommendation);

        if (play.hasParts()) {
            PlayerActivity.run(context, play);
        }
    }

    //----------------------------------------------------
    // Events & Deep Linking
    //----------------------------------------------------

    public final Play buildEmailPlay() {
        // Two parts in order: the email form, then a confirmation part with no action-bar back, so
        // the user cannot return to the form from it.
        PlayBuilder builder = new PlayBuilder();
        PartListBuilder partList = new PartListBuilder();

        partList.add(PartBuilder.Builder()
                .name("SEND_EMAIL_RECOMMENDATION")
                .title(context.getString(R.string.hub__app_name))
                .fragment(SendEmailFragment.class, RecommendationsFeature.ID + "/RecommendationSendEmail")
                .actionBarBack(true)
                .orientation(Orientation.Portrait)
                .build());

        // show email confirmation part
        partList.add(PartBuilder.Builder()
                .name("SEND_EMAIL_CONFIRMATION")
                .title(context.getString(R.string.hub__app_name))
                .fragment(EmailConfirmationFragment.class, RecommendationsFeature.ID + "/RecommendationEmailConfirmation")
                .actionBarBack(false)
                .orientation(Orientation.Portrait)
                .build());

        builder.addParts(partList.build());

        return builder.build();
    }

    private void startEmailFlow(View view) {
        Play play;
        SettingsAdapter settings = new SettingsAdapter(context);

        // On Android 10 (API 29) and later, unless the gather type is "skip_imei_gathering"
        // ignoring case, a device identifier is needed before emailing.
        if (Build.VERSION.SDK_INT >= 29 && !settings.gatherImeiType().equalsIgnoreCase("skip_imei_gathering")) {
            String imei = settings.getImei();
            String serial = settings.getSerialNumber();

            // TextUtils.isEmpty treats null as empty. For example, an IMEI of "" with a null
            // serial starts the capture scene, but either value alone is enough to continue to
            // email.
            if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(serial)) {
                // start IMEI capture scene
                IPlay scene = DeviceIDCaptureScene.get();
                play = scene.getPlay(context);
                // The capture scene is launched in the current player instead of a new
                // PlayerActivity, and the email flow does not start.
                getPlayer().nav().launch(play);

                return;
            } else {
                // go through normal email flow
                play = buildEmailPlay();

                if (!play.hasParts()) {
                    return;
                }
            }
        } else {
            // go through normal email flow
            play = buildEmailPlay();

            if (!play.hasParts()) {
                return;
            }
        }

        // Reached only with a non-empty email play, in a new player activity.
        PlayerActivity.run(context, play);
    }

    private void retry(DialogInterface dialogInterface, int index) {
        // The failure that showed the dialog has already cleared its cache, so the refresh sends
        // that request again.
        this.refreshRecommendations();
    }

    private void cancelAndExit(DialogInterface dialogInterface, int index) {
        dialogInterface.cancel();
        // Cancels the dialog first, then cancels the whole player navigation.
        getPlayer().nav().cancel();
    }

    private void openOptions(View view) {
        Play play = buildReferencePlay();
        if (play.hasParts()) {
            // The analytics event and the report event are sent before navigating, and only when
            // the reference play has parts.
            AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.FENLALIN_UNSELLABLE_OPTIONS);

            // log that the user went through to reference flow from the recommendations screen
            new FenlaLinReportEventWS(context).reportEvent(
                    "options-link-clicked",
                    "true");

            // replace swaps the current part for the reference flow rather than stacking it.
            getPlayer().nav().replace(play);
        }
    }

    public final Play buildDetailPlay(RecommendationInterface recommendation) {
        PlayBuilder builder = new PlayBuilder();
        PartListBuilder partList = new PartListBuilder();

        // Non-empty extra info gives a single swipeable detail part. A null or empty value falls
        // to the per-point branch, which builds one part per point.
        if (recommendation.getExtraInfo(context) != null && !recommendation.getExtraInfo(context).isEmpty()) {
            partList.add(PartBuilder.Builder()
                    .name("RECOMMENDATION_DETAIL")
                    .title(context.getResources().getString(R.string.hub__app_name))
                    .fragment(RecommendationDetailWithInfoFragment.class, RecommendationsFeature.ID + "/RecommendationDetail")
                    .param("RECOMMENDATION_PARAM", recommendation)
                    .swipeable(true)
                    .actionBarBack(true)
                    .orientation(Orientation.Portrait)
                    .build());

            builder.addParts(partList.build());
        } else {
            int index = 0;
            // point_index is 1-based because of the pre-increment: three points get indices 1, 2
            // and 3.
            // A null point list counts as empty, as in RecommendationDetailFragment.
            List<RecommendationPointDTO> points = recommendation.getPoints(context);
            for (RecommendationPointDTO point : points != null ? points : new ArrayList<RecommendationPointDTO>()) {
                builder.addPart(PartBuilder.Builder()
                        .name("RECOMMENDATION_DETAIL")
                        .title(context.getResources().getString(R.string.hub__app_name))
                        .fragment(RecommendationDetailFragment.class, RecommendationsFeature.ID + "/Point")
                        .orientation(Orientation.Portrait)
                        .param("RECOMMENDATION_PARAM", recommendation)
                        .param("point_key", point.getKey())
                        .param("point_index", ++index)
                        .swipeable(true)
                        .actionBarBack(true)
                        .orientation(Orientation.Portrait)
                        .build());
            }

            // The indicator extension and action-bar colour apply only to the multi-part point
            // play.
            builder.addExtension(IndicatorPlugin.class)
                    .actionBarColorRes(R.color.action_bar_background);
        }

        return builder.build();
    }

    public final Play buildReferencePlay() {
        FenlaLinPrefs prefs = new FenlaLinPrefs(context);

        PlayBuilder builder = new PlayBuilder();
        PartListBuilder partList = new PartListBuilder();

        PartBuilder partBuilder;
        String fragmentDeepLink;
        Class fragmentClass;
        // A fault found in the stored flow state leads to the RA reference part; otherwise the HC
        // reference part is used. Both deep links sit under the recommendations feature id.
        if (prefs.isFaultFound()) {
            partBuilder = PartBuilder.Builder().name("GET_RA_REF").title(context.getString(R.string.hub__app_name));
            fragmentDeepLink = RecommendationsFeature.ID + "/RecommendationGetRARef";
            fragmentClass = ReturnDeviceRaFragment.class;
        } else {
            partBuilder = PartBuilder.Builder().name("GET_HC_REF").title(context.getString(R.string.hub__app_name));
            fragmentDeepLink = RecommendationsFeature.ID + "/RecommendationGetHCRef";
            fragmentClass = ReturnDeviceHcFragment.class;
        }
        // Exactly one part is added whichever branch ran, with action-bar back enabled and
        // portrait orientation.
        partList.add(partBuilder.fragment(fragmentClass, fragmentDeepLink)
                .actionBarBack(true)
                .orientation(Orientation.Portrait)
                .build());

        builder.addParts(partList.build());

        return builder.build();
    }
}
