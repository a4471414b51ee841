/*
 * Shows a list of diagnostic result summaries and lets the user rerun the test behind any row. On
 * view creation the fragment subscribes to the test result bus, inflates its layout, and fills a
 * recycler view with the session's summary list, reordered so that the Bluetooth and SIM card rows
 * come last. A chevron tap looks up the row's item in the field list and, keyed on the item id,
 * either starts a player play or launches an intro screen. Whenever the fragment resumes or is
 * selected, the list is rebuilt from the session and pushed into the adapter. The bus subscription
 * is dropped again in onDestroyView.
 */
package com.fenvilix.healthchecker.ui.fragments.insurance;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.components.recycler.SimpleLineDecoration;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.ui.SingleAutoTestFragment;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.callbacks.ItemClickListener;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.ui.adapters.ConditionRecyclerAdapter;
import com.fenvilix.healthchecker.ui.fragments.BatteryConditionFragment;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.IntroType;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.launchers.IntroLauncher;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.util.ArrayList;

/**
 * Registers itself on TestResultBus as a listener, but incoming results are only logged; the rows
 * shown come from DiagnosticsSession each time the list is rebuilt.
 */
public class TestSummaryFragment extends PlayerBaseFragment implements TestResultBus.TestResultInterface {

    /**
     * Root of the inflated layout; setArrowListeners attaches its key listener here, so it must be
     * set before onResume runs.
     */
    private View view;
    private RecyclerView conditionRecyclerView;
    /**
     * Protected so subclasses can reach the adapter; it stays null until onCreateView has run,
     * which onResume checks.
     */
    protected ConditionRecyclerAdapter conditionRecyclerAdapter;

    /**
     * Needs conditionRecyclerView already looked up, which is why onCreateView calls this only
     * after findViewById. It also stores the reordered list in the field that chevron taps index.
     */
    private void initRecyclerView() {
        resultList = reorderTestResults();
        // The adapter and the field start from the same reordered list, so a position from the
        // adapter maps to the same item in resultList.
        conditionRecyclerAdapter = new ConditionRecyclerAdapter(context, resultList);
        conditionRecyclerAdapter.setItemClickListener(getItemClickListener());
        conditionRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Add decorator
        conditionRecyclerView.addItemDecoration(new SimpleLineDecoration(context));
        conditionRecyclerView.setAdapter(conditionRecyclerAdapter);
    }
    /**
     * Optional; when set through setCompleteEvent, it is subscribed to the player's events on each
     * chevron tap.
     */
    private ICompleteEvent completeEvent;

    /**
     * Holds an empty list until initRecyclerView replaces it; onResume replaces it again on each
     * refresh.
     */
    private ArrayList<EvaluationItem> resultList = new ArrayList<EvaluationItem>();

    // Moves the Bluetooth and SIM card results to the end of the summary list.
    private ArrayList<EvaluationItem> reorderTestResults() {
        ArrayList<EvaluationItem> resultList =  DiagnosticsSession.get(context).getResultSummaryList();
        ArrayList<EvaluationItem> reorderedList = DiagnosticsSession.get(context).getResultSummaryList();
        // Walks the first list and, for each title matching either label case-insensitively,
        // removes that item from the second list and appends it, keeping moved items in their
        // original relative order. Example: [Bluetooth, Wi-Fi, SIM card detected, GPS] becomes
        // [Wi-Fi, GPS, Bluetooth, SIM card detected].
        for (int i =0; i < resultList.size(); i++){
            if(resultList.get(i).title.equalsIgnoreCase("Bluetooth") || resultList.get(i).title.equalsIgnoreCase("SIM card detected")){
                reorderedList.remove(resultList.get(i));
                reorderedList.add(resultList.get(i));
            }
        }
        return reorderedList;
    }

    /**
     * Subclasses may return another layout, but it must contain condition_recycler_view, and
     * title_text if a title argument is passed.
     */
    protected int getLayout() {
        return R.layout.fragment_device_condition;
    }

    /**
     * Protected so a subclass can supply different tap handling; the listener reads the resultList
     * field at tap time, not at creation time.
     */
    protected ItemClickListener getItemClickListener() {
        ItemClickListener listener;
        listener = new ItemClickListener() {
            @Override
            public void onChevronClicked(int position, String title) {
                // Positions index the field list, not the adapter's list. Both must hold the same
                // order for a tap to map to the right row. The field list is set in
                // initRecyclerView and replaced in onResume.
                if(null != resultList.get(position)) {
                    // Registers the stored event with the player before any play is started below;
                    // when no event was set, the launch still goes ahead.
                    if (null != completeEvent) {
                        getPlayer().getEvents().subscribe(completeEvent);
                    }

                    EvaluationItem evaluationItem = resultList.get(position);
                    try {
                        // Dispatch is by the item's id string; any id not listed falls through to
                        // the empty default, so the tap does nothing.
                        switch (evaluationItem.id) {
                            case "DEVICE_POWERS_UP":
                                // A single battery condition test, with
                                // BatteryConditionCompleteEvent attached to the play.
                                PlayerActivity.run(context, PlayBuilder.Builder().addParts(TestLauncher.getTest(context, TestType.DEVICE_BATTERY_CONDITION)).addEvent(BatteryConditionFragment.BatteryConditionCompleteEvent.class).build());
                                break;
                            case "DEVICE_BUTTON_ALL":
                                // One play runs the four button tests in this order: volume up,
                                // volume down, power, home.
                                PlayerActivity.run(context, PlayBuilder.Builder()
                                        .addParts(TestLauncher.getTest(context, TestType.DEVICE_BUTTON_VOLUME_UP))
                                        .addParts(TestLauncher.getTest(context, TestType.DEVICE_BUTTON_VOLUME_DOWN))
                                        .addParts(TestLauncher.getTest(context, TestType.DEVICE_BUTTON_POWER))
                                        .addParts(TestLauncher.getTest(context, TestType.DEVICE_BUTTON_HOME))
                                        .build());
                                break;
                            case "DEVICE_GLASS":
                                // This id and the six display LCD ids below all open the same
                                // DEVICE_MIRROR intro.
                                IntroLauncher.launch(context, IntroType.DEVICE_MIRROR);
                                break;
                            case "DISPLAY_LCD_BLACK_INK_SPOTS":
                                IntroLauncher.launch(context, IntroType.DEVICE_MIRROR);
                                break;
                            case "DISPLAY_LCD_GHOST_IMAGES":
                                IntroLauncher.launch(context, IntroType.DEVICE_MIRROR);
                                break;
                            case "DISPLAY_LCD_PURPLE_INK_STAIN":
                                IntroLauncher.launch(context, IntroType.DEVICE_MIRROR);
                                break;
                            case "DISPLAY_LCD_VERTICAL_LINES":
                                IntroLauncher.launch(context, IntroType.DEVICE_MIRROR);
                                break;
                            case "DISPLAY_LCD_STAR":
                                IntroLauncher.launch(context, IntroType.DEVICE_MIRROR);
                                break;
                            case "DISPLAY_LCD_PINK":
                                IntroLauncher.launch(context, IntroType.DEVICE_MIRROR);
                                break;
                            case "DEVICE_PIXEL":
                                IntroLauncher.launch(context, IntroType.DEVICE_PIXELS);
                                break;
                            case "MICROPHONE":
                                IntroLauncher.launch(context, IntroType.DEVICE_AUDIO_MICROPHONE);
                                break;
                            case "AUDIO_SPEAKER":
                                IntroLauncher.launch(context, IntroType.DEVICE_AUDIO_SPEAKER);
                                break;
                            case "AUDIO_EARPIECE":
                                IntroLauncher.launch(context, IntroType.DEVICE_AUDIO_EARPIECE);
                                break;
                            case "AUDIO_HEADPHONE":
                                IntroLauncher.launch(context, IntroType.DEVICE_AUDIO_HEADPHONE);
                                break;
                            case "CAMERA_FRONT":
                                IntroLauncher.launch(context, IntroType.DEVICE_CAMERA_FRONT);
                                break;
                            case "CAMERA_BACK":
                                IntroLauncher.launch(context, IntroType.DEVICE_CAMERA_BACK);
                                break;
                            case "CAMERA_FRONT_FLASH":
                                IntroLauncher.launch(context, IntroType.DEVICE_CAMERA_FRONT_FLASH);
                                break;
                            case "CAMERA_BACK_FLASH":
                                IntroLauncher.launch(context, IntroType.DEVICE_CAMERA_BACK_FLASH);
                                break;
                            case "DEVICE_TOUCH":
                                IntroLauncher.launch(context, IntroType.DEVICE_TOUCH);
                                break;

                            case "DEVICE_BATTERY_HEALTH":
                            case "DEVICE_BATTERY_TEMPERATURE":
                                // Both battery health and temperature rows run the same battery
                                // status test, passed straight to PlayerActivity.
                                PlayerActivity.run(context, TestLauncher.getTest(context, TestType.DEVICE_BATTERY_STATUS));
                                break;

                            case "DEVICE_BATTERY_DRAIN":
                                IntroLauncher.launch(context, IntroType.DEVICE_BATTERY_DRAIN);
                                break;
                            case "DEVICE_BATTERY_CHARGING":
                                IntroLauncher.launch(context, IntroType.DEVICE_CHARGING);
                                break;

                            case "ACCELEROMETER":
                            case "DETECT_BLUETOOTH":
                            case "DETECT_SIM":
                            case "GYROSCOPE":
                            case "MAGNETOMETER":
                            case "DEVICE_CELL_DATA":
                            case "DEVICE_WIFI":
                                // These automatic checks all open SingleAutoTestFragment in
                                // portrait with a back button, passing the tapped item and the
                                // IS_FROM_RESULTS flag so that fragment knows it was opened from
                                // the summary.
                                Play play = new PlayBuilder().addPart(PartBuilder.Builder()
                                        .name("AutoTestsFragment")
                                        .param("TEST_ITEM", evaluationItem)
                                        .param("IS_FROM_RESULTS", true)
                                        .fragment(SingleAutoTestFragment.class, "DeviceHealth/SingleAutoTestFragment")
                                        .actionBarBack(true)
                                        .title(context.getString(R.string.hub__app_name))
                                        .orientation(Orientation.Portrait)
                                        .build()).build();
                                PlayerActivity.run(context, play);
                                break;
                            default:

                        }
                    }
                    catch (NotAvailableException e){
                        // Reached when launching throws NotAvailableException; the user sees the
                        // raw item id followed by "not available".
                        Toast.makeText(context, evaluationItem.id + " not available", Toast.LENGTH_LONG).show();
                    }

                }
            }

            // Taps on the row body are ignored; only the chevron starts a test.
            @Override
            public void onItemClicked(int position) {

            }

        };
        return listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unsubscribe in onDestroyView, so each created view adds one subscription
        // that the destroy step removes.
        TestResultBus.subscribeToTestResults(this);
        view = inflater.inflate(getLayout(), container, false);
        conditionRecyclerView = view.findViewById(R.id.condition_recycler_view);
        // The header text is replaced only when a non-null "title" argument is present; otherwise
        // the layout's own text stays.
        if (getArguments() != null && getArguments().getString("title") != null) {
            TextView titleText = view.findViewById(R.id.title_text);
            titleText.setText(getArguments().getString("title"));

        }

        // Runs after the recycler view lookup so the adapter has a view to attach to.
        initRecyclerView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattached on every resume, because selected() also routes through here.
        setArrowListeners();
        // Refreshes only when this page is selected and the adapter exists; before onCreateView
        // the adapter is null and the refresh is skipped.
        if(isSelected()){
            if(conditionRecyclerAdapter != null) {
                // Reassigns the field as well as updating the adapter, so chevron positions keep
                // pointing at the rows now shown.
                resultList = reorderTestResults();
                conditionRecyclerAdapter.onNewResults(resultList);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TestResultBus.unsubscribeFromTestResults(this);
    }

    @Override
    public void onTestResult(TestResult result) {
        // Results arriving on the bus are only logged; they do not update the list.
        Log.d("testsummary", "testResult" + result);
    }
    @Override
    public void selected() {
        super.selected();
        // Calls onResume directly so becoming selected triggers the same list refresh and key
        // listener setup as a real resume.
        this.onResume();
    }

    public void setArrowListeners() {
        // The lambda's view parameter shadows the field; the return value from
        // AccessibilityOverride decides whether the key event counts as handled.
        view.setOnKeyListener((view, i, keyEvent) -> AccessibilityOverride.setAccessibilityKeyListeners(i,keyEvent));
    }


    /**
     * Takes effect only for chevron taps made after this call, since the event is subscribed at
     * tap time.
     */
    public void setCompleteEvent(ICompleteEvent completeEvent) {
        this.completeEvent = completeEvent;
    }
}
