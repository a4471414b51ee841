/*
 * Shows the trade-in summary list of diagnostic results and lets the user reopen individual checks
 * from it. onCreateView inflates the layout, wires the bottom button and fills the recycler from
 * the session's result summary through reorderTestResults. Result changes come from TestResultBus,
 * subscribed from view creation to view destruction, and from TradeQuestionEvents answer updates,
 * subscribed while the fragment is selected. Both paths end in syncResultChange, which rebuilds
 * the list and, the first time it succeeds, subscribes ResultsFragmentComplete so that finishing
 * the play requests quotes and shuts the player down. Tapping an item's chevron picks, by item id,
 * an intro, a test play, the single automated test screen or a one-question condition play.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.deviceinfo.utils.DeviceDetailsPlay;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.components.recycler.SimpleLineDecoration;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.callbacks.ItemClickListener;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.trade.TradeQuestionEvents;
import com.fenvilix.healthchecker.ui.adapters.ConditionRecyclerAdapter;
import com.fenvilix.healthchecker.ui.fragments.BatteryConditionFragment;
import com.fenvilix.healthchecker.ui.plays.DeviceConditionScene;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.IntroType;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.launchers.IntroLauncher;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;
import com.fenvilix.healthchecker.ui.plays.scenes.ButtonTestsScene;
import com.fenvilix.healthchecker.upload.dto.Question;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.utils.ConditionQuestionUtils;
import com.fenvilix.healthchecker.utils.RootedCheck;

import jaltaria.fenlalin.AutoTestItemFragment;

import java.util.ArrayList;

public class TradeResultFragment extends PlayerBaseFragment implements TestResultBus.TestResultInterface {
    private RecyclerView conditionRecyclerView;
    private View view;
    public ConditionRecyclerAdapter conditionRecyclerAdapter;
    private ArrayList<EvaluationItem> testList = new ArrayList<>();
    /**
     * Set once ResultsFragmentComplete has been subscribed, so repeated result changes subscribe
     * it at most once per fragment instance.
     */
    private boolean completeEventAdded;

    /**
     * Kept as a field so the same listener instance is subscribed each time the fragment is
     * selected; unSelected removes it by interface class instead.
     */
    private final TradeQuestionEvents.IAnswerUpdatedEvent answerUpdatedEvent = context -> syncResultChange();

    /**
     * Plain item clicks do nothing; only the chevron launches a screen, and it reads the item from
     * this.testList by position, so that field must stay in the adapter's order.
     */
    private ItemClickListener getItemClickListener() {
        return new ItemClickListener() {
            @Override
            public void onItemClicked(int position) {

            }

            @Override
            public void onChevronClicked(int position, String testCategory) {
                // A null entry at the tapped position ends the click without launching anything.
                if (TradeResultFragment.this.testList.get(position) == null ||
                        TradeResultFragment.this.testList.get(position) == null) {
                    return;
                }
                EvaluationItem chosenItem = TradeResultFragment.this.testList.get(position);
                try {
                    // Ids not listed here fall to default, which looks for a condition question
                    // with the same id.
                    switch(chosenItem.id) {
                        // All display defect checks and the glass check share the mirror intro.
                        case "DISPLAY_LCD_BLACK_INK_SPOTS":
                        case "DISPLAY_LCD_GHOST_IMAGES":
                        case "DISPLAY_LCD_PURPLE_INK_STAIN":
                        case "DISPLAY_LCD_VERTICAL_LINES":
                        case "DISPLAY_LCD_PINK":
                        case "DISPLAY_LCD_STAR":
                        case "DEVICE_GLASS":
                            IntroLauncher.launch(TradeResultFragment.this.context, IntroType.DEVICE_MIRROR);
                            break;
                        case "DEVICE_PIXEL":
                            IntroLauncher.launch(TradeResultFragment.this.context, IntroType.DEVICE_PIXELS);
                            break;
                        case "MICROPHONE":
                            IntroLauncher.launch(TradeResultFragment.this.context, IntroType.DEVICE_AUDIO_MICROPHONE);
                            break;
                        case "AUDIO_SPEAKER":
                            IntroLauncher.launch(TradeResultFragment.this.context, IntroType.DEVICE_AUDIO_SPEAKER);
                            break;
                        case "AUDIO_EARPIECE":
                            IntroLauncher.launch(TradeResultFragment.this.context, IntroType.DEVICE_AUDIO_EARPIECE);
                            break;
                        case "AUDIO_HEADPHONE":
                            IntroLauncher.launch(TradeResultFragment.this.context, IntroType.DEVICE_AUDIO_HEADPHONE);
                            break;
                        case "DEVICE_TOUCH":
                            IntroLauncher.launch(TradeResultFragment.this.context, IntroType.DEVICE_TOUCH);
                            break;

                        case "DEVICE_BATTERY_CHARGING":
                            IntroLauncher.launch(TradeResultFragment.this.context, IntroType.DEVICE_CHARGING);
                            break;
                        case "DEVICE_BATTERY_DRAIN":
                            IntroLauncher.launch(TradeResultFragment.this.context, IntroType.DEVICE_BATTERY_DRAIN);
                            break;

                        case "CAMERA_FRONT":
                            IntroLauncher.launch(TradeResultFragment.this.context, IntroType.DEVICE_CAMERA_FRONT);
                            break;
                        case "CAMERA_BACK":
                            IntroLauncher.launch(TradeResultFragment.this.context, IntroType.DEVICE_CAMERA_BACK);
                            break;
                        case "CAMERA_FRONT_FLASH":
                            IntroLauncher.launch(TradeResultFragment.this.context, IntroType.DEVICE_CAMERA_FRONT_FLASH);
                            break;
                        case "CAMERA_BACK_FLASH":
                            IntroLauncher.launch(TradeResultFragment.this.context, IntroType.DEVICE_CAMERA_BACK_FLASH);
                            break;
                        // Runs the battery condition test in a play that also registers
                        // BatteryConditionCompleteEvent as its completion event.
                        case "DEVICE_POWERS_UP":
                            PlayerActivity.run(TradeResultFragment.this.context,
                                    PlayBuilder.Builder().addParts(TestLauncher.getTest(TradeResultFragment.this.context, TestType.DEVICE_BATTERY_CONDITION)).addEvent(BatteryConditionFragment.BatteryConditionCompleteEvent.class).build());
                            break;
                        // The button checks open as one scene rather than per button.
                        case "DEVICE_BUTTON_ALL":
                            PlayerActivity.run(TradeResultFragment.this.context, ButtonTestsScene.get(TradeResultFragment.this.context));
                            break;
                        // Health and temperature items both open the same battery status test.
                        case "DEVICE_BATTERY_HEALTH":
                        case "DEVICE_BATTERY_TEMPERATURE":
                            PlayerActivity.run(TradeResultFragment.this.context, TestLauncher.getTest(TradeResultFragment.this.context, TestType.DEVICE_BATTERY_STATUS));
                            break;
                        // Sensor and connectivity checks open the single automated test screen for the item
                        case "ACCELEROMETER":
                        case "GYROSCOPE":
                        case "MAGNETOMETER":
                        case "DETECT_BLUETOOTH":
                        case "DETECT_SIM":
                        case "DEVICE_CELL_DATA":
                        case "DEVICE_WIFI":
                            // One-part play handing the chosen item to AutoTestItemFragment under
                            // TEST_ITEM, with IS_FROM_RESULTS set to true, in portrait with a back
                            // arrow.
                            PlayBuilder autoTestsPlay = new PlayBuilder();
                            autoTestsPlay.addPart(PartBuilder.Builder()
                                    .name("AutoTestsFragment")
                                    .param("TEST_ITEM", chosenItem)
                                    .param("IS_FROM_RESULTS", true)
                                    .fragment(AutoTestItemFragment.class, "DeviceHealth/SingleAutoTestFragment")
                                    .actionBarBack(true)
                                    .title(TradeResultFragment.this.context.getString(R.string.health_checker__automated_tests_screen_title))
                                    .orientation(Orientation.Portrait)
                                    .build());
                            PlayerActivity.run(TradeResultFragment.this.context, autoTestsPlay.build());
                            break;
                        default:
                            // Any other id becomes a single-question play; an id that matches no
                            // question yields null, and the tap then does nothing.
                            Play play1 = getSingleQuestionPlay(chosenItem.id);
                            if (play1 != null && play1.hasParts()) {
                                PlayerActivity.run(context, play1);
                            }
                            break;
                    }
                } catch (NotAvailableException e) {
                    Toast.makeText(context, chosenItem.id + " not available", Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Scans the questions for display and wraps the first one whose id equals the given id in a
     * single back-stack DeviceConditionView part, built into a play finished by
     * QuestionsCompleteEvent; returns null when nothing matches.
     */
    private Play getSingleQuestionPlay(String id) {
        ConditionPlayBuilder conditionPlayBuilder = new ConditionPlayBuilder(this.context);
        for (Question question : new ConditionQuestionUtils(this.context).getQuestionsForDisplay()) {
            if (question.getQuestionId().equals(id)) {
                Part deviceConditionView = DeviceConditionView.Builder(this.context, TradeConditionFragment.class).
                        setQuestion(question).build();
                conditionPlayBuilder.add(deviceConditionView.backStack(true));
                return conditionPlayBuilder.build(DeviceConditionScene.QuestionsCompleteEvent.class);
            }
        }
        return null;
    }

    /**
     * Must run after conditionRecyclerView has been found, and the adapter is given the same list
     * the chevron listener reads.
     */
    private void initRecyclerView() {
        testList = reorderTestResults();
        conditionRecyclerAdapter = new ConditionRecyclerAdapter(this.context, testList);
        conditionRecyclerAdapter.setItemClickListener(getItemClickListener());
        this.conditionRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.conditionRecyclerView.addItemDecoration(new SimpleLineDecoration(this.context));
        this.conditionRecyclerView.setAdapter(conditionRecyclerAdapter);
    }

    /**
     * Does nothing before onCreateView has built the adapter; otherwise replaces testList and the
     * adapter data together so chevron positions keep matching the rows.
     */
    private void refreshViews() {
        if (conditionRecyclerAdapter != null) {
            testList = reorderTestResults();
            conditionRecyclerAdapter.onNewResults(testList);
        }
    }

    /**
     * Takes the session's summary list and moves every item titled "Bluetooth" or "SIM card
     * detected", ignoring case, to the end by removing and appending it, so a list Wi-Fi,
     * Bluetooth, GPS comes back as Wi-Fi, GPS, Bluetooth.
     */
    private ArrayList<EvaluationItem> reorderTestResults() {
        ArrayList<EvaluationItem> testResults = DiagnosticsSession.get(this.context).getResultSummaryList();
        ArrayList<EvaluationItem> orderedTestResults = DiagnosticsSession.get(this.context).getResultSummaryList();
        for (int i = 0; i < testResults.size(); i++) {
            if (testResults.get(i).title.equalsIgnoreCase("Bluetooth") || testResults.get(i).title.equalsIgnoreCase("SIM card detected")) {
                orderedTestResults.remove(testResults.get(i));
                orderedTestResults.add(testResults.get(i));
            }
        }
        return orderedTestResults;
    }

    /**
     * A dialog the user can only leave through OK; button colours are applied after show, once the
     * dialog's buttons exist.
     */
    private void showInfoDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle).setTitle(R.string.health_checker__results_summary_dialog_title)
                .setMessage((CharSequence) this.context.getString(R.string.health_checker__results_summary_dialog_message))
                .setCancelable(false)
                .setPositiveButton(this.context.getString(R.string.common__ok_upper), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    /**
     * Shared by test results and answer updates. completeEventAdded is set only after subscribe
     * returns, so if getPlayer or newInstance throws, the stack trace is printed and the next
     * change tries again.
     */
    private void syncResultChange() {
        refreshViews();
        try {
            if (!this.completeEventAdded) {
                getPlayer().getEvents().subscribe(ResultsFragmentComplete.class.newInstance());
                this.completeEventAdded = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Subscribes to test results before any view exists, so a result arriving in this window goes
     * through refreshViews, which returns early while the adapter is null.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TestResultBus.subscribeToTestResults(this);
        View inflate = inflater.inflate(R.layout.fragment_device_condition, container, false);
        this.view = inflate;
        this.conditionRecyclerView = (RecyclerView) inflate.findViewById(R.id.condition_recycler_view);
        AppCompatButton button = (AppCompatButton) view.findViewById(R.id.tradeInDeviceButton);
        View.OnClickListener listener;
        // With the library tests feature the button is relabeled and opens device details built
        // from the rooted check; otherwise it keeps its layout label, requests quotes from the
        // current or stored trade info, then pops the current stack entry and goes back.
        if (getResources().getBoolean(R.bool.isLibraryTestsFeatureEnabled)) {
            button.setText(context.getString(R.string.common__view_device_details));
            listener = v -> {
                boolean isDeviceRooted = new RootedCheck().isDeviceRooted();
                DeviceDetailsPlay deviceDetailsPlay = new DeviceDetailsPlay(isDeviceRooted);
                Play play = deviceDetailsPlay.getPlay(context);
                getPlayer().nav().launch(play);
            };
        } else {
            listener = v -> {
                TradeManager.getInstance(context).requestQuotes(DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo());
                getPlayer().nav().getStack().pop().goBack();
            };
        }
        button.setOnClickListener(listener);
        initRecyclerView();
        return this.view;
    }

    /**
     * Pairs with the subscription at the start of onCreateView.
     */
    public void onDestroyView() {
        super.onDestroyView();
        TestResultBus.unsubscribeFromTestResults(this);
    }

    /**
     * Refreshes on every resume so results changed on another screen show up; in the store
     * trade-in flow the info dialog shows on every resume as well.
     */
    public void onResume() {
        super.onResume();
        setArrowListeners();
        refreshViews();
        if(this.context.getResources().getBoolean(R.bool.isStoreTradeInFlow)) {
            showInfoDialog();
        }

    }

    public void onTestResult(TestResult testResult) {
        syncResultChange();
    }

    /**
     * The answer-updated subscription lives only while this fragment is selected.
     */
    public void selected() {
        super.selected();
        TradeQuestionEvents.getInstance(context).subscribe(answerUpdatedEvent);
    }

    public void unSelected() {
        super.unSelected();
        TradeQuestionEvents.getInstance(context).unsubscribe(TradeQuestionEvents.IAnswerUpdatedEvent.class);
    }

    /**
     * Routes key events on the root view to AccessibilityOverride, whose return value tells the
     * view whether the event was consumed.
     */
    public void setArrowListeners() {
        this.view.setOnKeyListener((keyView, keyCode, keyEvent) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent));
    }

    /**
     * Created by reflection through newInstance, so it has to stay a static class with a public
     * no-argument constructor. When the play completes, whether naturally or not, it requests
     * quotes from the current or stored trade info and shuts the player's navigation down.
     */
    public static class ResultsFragmentComplete implements ICompleteEvent {
        public void onEvent(Context context, IPlayer player, boolean finishedNaturally) {
            TradeManager.getInstance(context).requestQuotes(DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo());
            player.nav().shutDown();
        }
    }


}
