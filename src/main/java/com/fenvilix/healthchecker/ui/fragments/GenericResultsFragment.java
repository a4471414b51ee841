/*
 * Lists the diagnostic result summary from the session, with any Bluetooth and SIM card entries
 * moved to the end, and lets the user tap a row's chevron to run that test again. Each retest is
 * dispatched by item id to a single auto-test play, an intro, a dedicated test play, or a stored
 * question play. The field resultList must always hold the same list the adapter shows, because
 * chevron positions index it. The list is reloaded on resume while selected, and selected() calls
 * onResume so it refreshes whenever the page becomes current. The fragment subscribes to
 * TestResultBus from onCreateView until onDestroyView, although onTestResult does nothing.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.deviceinfo.utils.DeviceDetailsPlay;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.components.recycler.SimpleLineDecoration;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.lease.scenes.CosmeticQsScene;
import com.fenvilix.healthchecker.lease.views.CosmeticQsView;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.callbacks.ItemClickListener;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.ui.adapters.ConditionRecyclerAdapter;
import com.fenvilix.healthchecker.ui.fragments.trade.ConditionPlayBuilder;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.IntroType;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.launchers.IntroLauncher;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;
import com.fenvilix.healthchecker.ui.plays.scenes.ButtonTestsScene;
import com.fenvilix.healthchecker.upload.dto.Question;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.utils.RootedCheck;

import java.util.ArrayList;
import java.util.List;

import app.healthcheck.QuestionStorage;

import jaltaria.fenlalin.AutoTestItemFragment;
import jaltaria.lease.QuestionAnswerFragment;

@SuppressWarnings("FieldCanBeLocal")
public class GenericResultsFragment extends PlayerBaseFragment implements TestResultBus.TestResultInterface {
    public ConditionRecyclerAdapter conditionRecyclerAdapter;
    private RecyclerView conditionRecyclerView;
    private View view;
    /**
     * Set through setCompleteEvent; while it is null, no event is subscribed before a retest.
     */
    private ICompleteEvent completeEvent;
    private ArrayList<EvaluationItem> resultList = new ArrayList<>();

    /**
     * Builds a one-part play for the first stored question whose id equals id, or returns null
     * when none matches.
     */
    private Play getSingleQuestionPlay(String id) {
        ConditionPlayBuilder builder = new ConditionPlayBuilder(context);
        List<Question> multipleQuestions = QuestionStorage.getInstance(context).getQuestions();

        // iterate to find matching question
        for (Question q : multipleQuestions) {

            if (q.getQuestionId().equals(id)) {
                // The question view is built with backStack(false), and the play ends with
                // CosmeticQsCompleteEvent.
                builder.add(CosmeticQsView.Builder(context, QuestionAnswerFragment.class).setQuestion(q).build().backStack(false));
                return builder.build(CosmeticQsScene.CosmeticQsCompleteEvent.class);
            }
        }

        return null;
    }

    private void initRecyclerView() {
        resultList = reorderTestResults();
        conditionRecyclerAdapter = new ConditionRecyclerAdapter(context, resultList);
        conditionRecyclerAdapter.setItemClickListener(getItemClickListener());
        conditionRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        conditionRecyclerView.addItemDecoration(new SimpleLineDecoration(context));
        conditionRecyclerView.setAdapter(conditionRecyclerAdapter);
    }

    private ArrayList<EvaluationItem> reorderTestResults() {
        // The summary is fetched twice: the loop reads resultList and moves entries within list.
        ArrayList<EvaluationItem> resultList = DiagnosticsSession.get(context).getResultSummaryList();
        ArrayList<EvaluationItem> list = DiagnosticsSession.get(context).getResultSummaryList();
        for (int i = 0; i < resultList.size(); i++) {
            // Titles are matched against these literal display strings, ignoring case.
            if (resultList.get(i).title.equalsIgnoreCase("Bluetooth") || resultList.get(i).title.equalsIgnoreCase("SIM card detected")) {
                // Each match is removed and appended again, so matches go to the tail in the order
                // they were met. When the two fetches return separate lists, [Bluetooth, Wifi, SIM
                // card detected, Camera] becomes [Wifi, Camera, Bluetooth, SIM card detected].
                list.remove(resultList.get(i));
                list.add(resultList.get(i));
            }
        }
        return list;
    }

    /**
     * Only chevron taps act, and plain row taps do nothing.
     */
    public ItemClickListener getItemClickListener() {
        return new ItemClickListener() {
            @Override
            public void onItemClicked(int position) {

            }

            @Override
            public void onChevronClicked(int position, String id) {
                // Position indexes the field resultList, which is the list last loaded and
                // reordered in initRecyclerView or onResume.
                if (resultList.get(position) != null) {
                    if (completeEvent != null) {
                        // The optional complete event is subscribed to the player's events on
                        // every chevron tap, before the retest launches.
                        getPlayer().getEvents().subscribe(completeEvent);
                    }
                    EvaluationItem item = resultList.get(position);

                    try {
                        // Sensor and connectivity ids share one single-test play, other known ids
                        // map to their own intro or test, and any other id is looked up as a
                        // question id.
                        switch (item.id) {

                            case "GYROSCOPE":
                            case "DETECT_SIM":
                            case "ACCELEROMETER":
                            case "MAGNETOMETER":
                            case "DEVICE_CELL_DATA":
                            case "DETECT_BLUETOOTH":
                            case "DEVICE_WIFI":
                                PlayBuilder builder = new PlayBuilder();
                                // The tapped item and IS_FROM_RESULTS=true are passed as part
                                // parameters to the single auto-test fragment.
                                builder.addPart(PartBuilder.Builder().name("AutoTestsFragment")
                                        .param("TEST_ITEM", item)
                                        .param("IS_FROM_RESULTS", true)
                                        .fragment(AutoTestItemFragment.class, "DeviceHealth/SingleAutoTestFragment")
                                        .actionBarBack(true)
                                        .title(context.getString(R.string.hub__app_name))
                                        .orientation(Orientation.Portrait).build());
                                Play play = builder.build();

                                PlayerActivity.run(context, play);
                                break;

                            case "DEVICE_BUTTON_ALL":
                                PlayerActivity.run(context, ButtonTestsScene.get(context));

                                break;

                            case "CAMERA_FRONT":
                                IntroLauncher.launch(context, IntroType.DEVICE_CAMERA_FRONT);
                                break;

                            case "MICROPHONE":
                                IntroLauncher.launch(context, IntroType.DEVICE_AUDIO_MICROPHONE);

                                break;

                            case "AUDIO_EARPIECE":
                                IntroLauncher.launch(context, IntroType.DEVICE_AUDIO_EARPIECE);

                                break;

                            case "AUDIO_SPEAKER":
                                IntroLauncher.launch(context, IntroType.DEVICE_AUDIO_SPEAKER);

                                break;

                            case "DEVICE_PIXEL":
                                IntroLauncher.launch(context, IntroType.DEVICE_PIXELS);

                                break;

                            case "AUDIO_HEADPHONE":
                                IntroLauncher.launch(context, IntroType.DEVICE_AUDIO_HEADPHONE);

                                break;

                            case "CAMERA_BACK":
                                IntroLauncher.launch(context, IntroType.DEVICE_CAMERA_BACK);

                                break;

                            case "DEVICE_BATTERY_HEALTH":
                                PlayerActivity.run(context, TestLauncher.getTest(context, TestType.DEVICE_BATTERY_STATUS));

                                break;

                            case "DEVICE_BATTERY_CHARGING":
                                IntroLauncher.launch(context, IntroType.DEVICE_CHARGING);

                                break;

                            case "DEVICE_BATTERY_DRAIN":
                                IntroLauncher.launch(context, IntroType.DEVICE_BATTERY_DRAIN);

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

                            case "DEVICE_POWERS_UP":
                                // The battery condition test parts are wrapped in a play that ends
                                // with BatteryConditionCompleteEvent.
                                Play battery = PlayBuilder.Builder()
                                        .addParts(TestLauncher.getTest(context, TestType.DEVICE_BATTERY_CONDITION))
                                        .addEvent(BatteryConditionFragment.BatteryConditionCompleteEvent.class).build();

                                PlayerActivity.run(context, battery);
                                break;

                            case "DEVICE_REAR_CAPTURE":
                                PlayerActivity.run(context, TestLauncher.getTest(context, TestType.DEVICE_REAR_IMAGE_CAPTURE));
                                break;
                            // Glass and every listed display defect id open the same mirror intro.
                            case "DEVICE_GLASS":
                            case "DISPLAY_LCD_BLACK_INK_SPOTS":
                            case "DISPLAY_LCD_GHOST_IMAGES":
                            case "DISPLAY_LCD_PURPLE_INK_STAIN":
                            case "DISPLAY_LCD_VERTICAL_LINES":
                            case "DISPLAY_LCD_PINK":
                            case "DISPLAY_LCD_STAR":
                                IntroLauncher.launch(context, IntroType.DEVICE_MIRROR);
                                break;
                            default:
                                // An id with no matching question gives null, and an empty play is
                                // not launched either, so the tap does nothing.
                                Play questionPlay = getSingleQuestionPlay(item.id);
                                if (questionPlay != null && questionPlay.hasParts()) {
                                    PlayerActivity.run(context, questionPlay);

                                }
                                break;
                        }

                    } catch (NotAvailableException e) {
                        // A launch in the switch that throws NotAvailableException is reported
                        // with a toast naming the item id.
                        Toast.makeText(context, item.id + " not available", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
    }

    public int getLayout() {
        return R.layout.fragment_device_condition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This subscription is paired with the unsubscribe in onDestroyView, which keeps it tied
        // to the view's lifetime.
        TestResultBus.subscribeToTestResults(this);
        view = inflater.inflate(getLayout(), container, false);
        conditionRecyclerView = view.findViewById(R.id.condition_recycler_view);

        AppCompatButton deviceDetailsButton = view.findViewById(R.id.tradeInDeviceButton);
        // The null check lets the screen work with a layout that has no device-details button.
        if (deviceDetailsButton != null) {
            deviceDetailsButton.setText(context.getString(R.string.common__view_device_details));
            deviceDetailsButton.setOnClickListener(view -> {
                // The rooted check runs at click time, when the device-details play is built.
                getPlayer().nav().launch(new DeviceDetailsPlay(new RootedCheck().isDeviceRooted()).getPlay(context));
            });
        }

        // initRecyclerView needs conditionRecyclerView, which is looked up above.
        initRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TestResultBus.unsubscribeFromTestResults(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setArrowListeners();

        // The adapter is null until initRecyclerView has run, and the refresh runs only while this
        // page is selected.
        if (isSelected() && conditionRecyclerAdapter != null) {
            // update the list with results
            ArrayList<EvaluationItem> list = reorderTestResults();
            // resultList is replaced together with the adapter data so chevron positions keep
            // pointing at the shown rows.
            resultList = list;
            conditionRecyclerAdapter.onNewResults(list);
        }
    }

    @Override
    public void onTestResult(TestResult result) {

    }

    @Override
    public void selected() {
        super.selected();
        // Calling onResume here reloads the results and reattaches the key listener each time the
        // page is selected.
        onResume();
    }

    /**
     * Method to set listener for
     * key event caught from Remote
     */
    public void setArrowListeners() {
        view.setOnKeyListener((v, keyCode, keyEvent) -> {
            // The returned boolean tells the view whether AccessibilityOverride consumed the key.
            return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent);
        });
    }

    /**
     * Must be called before a chevron tap for the event to be subscribed during a retest.
     */
    public void setCompleteEvent(ICompleteEvent completeEvent) {
        this.completeEvent = completeEvent;
    }

}
