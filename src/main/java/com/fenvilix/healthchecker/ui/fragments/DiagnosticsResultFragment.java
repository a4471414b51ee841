/*
 * Shows the diagnostics results screen: a swipeable header plus a recycler list of evaluation
 * items taken from the session's result summary, with device-name, carrier, IMEI and next-steps
 * rows appended. onCreateView builds the list and chooses one of two header layouts based on
 * whether trade is enabled. onResume reloads the list, subscribes to test results and to trade
 * estimate and quote listeners, then requests quotes; onPause removes those subscriptions again.
 * Incoming test results rebuild the list and the tests-complete ring, and trade callbacks fill in
 * the value text and the value ring. The flat displayedresults list is shared state whose
 * positions must match the adapter's, so subheading clicks expand or collapse children directly
 * inside it.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.StorageUtils;
import com.fenvilix.features.metrics.database.dao.OutcomeDao;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.callbacks.ItemClickListener;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.session.types.EvaluationSubheading;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.trade.outcome.TradeConstants;
import com.fenvilix.healthchecker.ui.adapters.ResultsHeaderAdapter;
import com.fenvilix.healthchecker.ui.adapters.TestResultRecyclerAdapter;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.IntroType;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.launchers.IntroLauncher;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;
import com.fenvilix.healthchecker.upload.dto.TradeInfo;
import com.fenvilix.healthchecker.upload.dto.TradeInfoResults;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.util.ArrayList;

/**
 * PlayerBaseFragment for displaying the diagnostics test results.
 */

public class DiagnosticsResultFragment extends PlayerBaseFragment implements TestResultBus.TestResultInterface, TradeManager.EstimateInfoInterface, TradeManager.QuoteInfoInterface, ItemClickListener {

    /**
     * Root view inflated in onCreateView; setArrowListeners attaches its key listener here, so it
     * must not run before onCreateView.
     */
    private View view;

    /**
     * Drawable of the trade value ring, captured after each trade callback swaps the image and
     * then started by startTradeValueProgress.
     */
    private Animatable progressAnimation;

    private RecyclerView resultRecycler;

    /**
     * Replaced whenever the list is rebuilt wholesale; onItemClicked sends range notifications to
     * whichever instance is current.
     */
    private TestResultRecyclerAdapter resultAdapter;

    private ViewPager headerViewPager;
    private AppCompatImageView testsCompleteProgressCircle;
    private TextView testsAvailableText;
    private TextView testsCompleteText;
    private TextView quotedValue;
    private TextView estimatedValue;
    /**
     * Flat list of EvaluationItem and EvaluationSubheading objects whose indexes are the recycler
     * positions, so expanded subheading children occupy the slots right after their heading.
     */
    private ArrayList<Object> displayedresults;
    /**
     * Only assigned when the trade header is built, so it stays null when trade is disabled and
     * the trade callbacks return early.
     */
    private AppCompatImageView progressCircle;

    private DiagnosticsSettingsAdapter settingsAdapter;


    /**
     * Builds the display list by taking the session's summary and appending four extra rows in a
     * fixed order: model, carrier, IMEI, then a next-steps row of type "EPIC". An empty summary
     * returns a new empty list without the extra rows, which callers use as the signal that there
     * is nothing to show yet.
     */
    private ArrayList<EvaluationItem> getTestsForDisplay(){
        TestResultProvider provider = new TestResultProvider(context);

        ArrayList<EvaluationItem>  inhanceResults = DiagnosticsSession.get(getContext()).getResultSummaryList();
        if(inhanceResults.isEmpty()){
            ArrayList<EvaluationItem> emptyResults = new ArrayList<>();
            return emptyResults;
        }

        EvaluationItem evaluationItem = new EvaluationItem();
        evaluationItem.id = "DEVICE_NAME";
        evaluationItem.title = context.getString(R.string.health_checker__model);
        // Row text is the marketing name followed by a space and the storage string.
        evaluationItem.text = Hub.getSettings(context).getMarketingName() + " " + StorageUtils.getStorage();
        evaluationItem.state = "PASSED";
        inhanceResults.add(evaluationItem);

        String carrier = provider.getOperatorNameResult();
        EvaluationItem evaluationItem2 = new EvaluationItem();
        evaluationItem2.id = "DEVICE_CARRIER";
        evaluationItem2.title = context.getString(R.string.health_checker__carrier);
        // The provider's sentinel strings are mapped to display states: "UNKNOWN" becomes
        // INDETERMINATE with localized text, "STATE_PERMISSION_NEEDED" keeps that state so the row
        // can reflect the missing permission, and any other value is shown as-is and treated as
        // PASSED.
        if(carrier.equalsIgnoreCase("UNKNOWN")){
            evaluationItem2.text = context.getString(R.string.health_checker__unknown);
            evaluationItem2.state = "INDETERMINATE";
        } else if (carrier.equalsIgnoreCase("STATE_PERMISSION_NEEDED")) {
            evaluationItem2.text = "Permission needed";
            evaluationItem2.state = "STATE_PERMISSION_NEEDED";
        } else {
            evaluationItem2.text = carrier;
            evaluationItem2.state = "PASSED";
        }
        inhanceResults.add(evaluationItem2);

        EvaluationItem evaluationItem3 = new EvaluationItem();
        evaluationItem3.id = "DEVICE_IMEI";
        evaluationItem3.title = context.getString(R.string.health_checker__imei);
        // Starts as "INDETERMINATE" so that on Q and above an empty value from SettingsAdapter
        // still leaves readable text instead of a blank.
        String imei = "INDETERMINATE";

        //for android 10 we need to go a different route to get the IMEI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String android10IMEI = new SettingsAdapter(context).getImei();
            if(!TextUtils.isEmpty(android10IMEI)) {
                imei = android10IMEI;
            }
        } else {
            imei = provider.getImeiResult();
        }

        // Only the permission sentinel is special-cased; every other value, including the
        // "INDETERMINATE" default, is marked PASSED.
        evaluationItem3.text = imei.equalsIgnoreCase("STATE_PERMISSION_NEEDED")?"Permission needed":imei;
        evaluationItem3.state = imei.equalsIgnoreCase("STATE_PERMISSION_NEEDED") ? "STATE_PERMISSION_NEEDED" : "PASSED";
        inhanceResults.add(evaluationItem3);

        EvaluationItem evaluationItem4 = new EvaluationItem();
        OutcomeDao outcomeDao = new OutcomeDao(context);
        Outcome primaryOutcome = outcomeDao.getItem(TradeConstants.TRADE_IN_FEATURE_PRIMARY);
        // Stays empty when no primary outcome is stored, so a trade-enabled build then shows a
        // blank next-steps text.
        String quoteIdInfo = "";
        if (primaryOutcome != null) {
            quoteIdInfo = String.format(context.getString(R.string.health_checker__next_steps_instructions), primaryOutcome.getValue("QUOTEID"));
        }
        String nextStepsGeneric = context.getString(R.string.health_checker__next_steps_generic);
        // When trade is disabled the generic next-steps text is used; otherwise the quote-id
        // instructions are formatted from the stored outcome's QUOTEID value.
        evaluationItem4.text = !new DiagnosticsSettingsAdapter(context).tradeEnabled() ? nextStepsGeneric : quoteIdInfo;
        evaluationItem4.type = "EPIC";

        inhanceResults.add(evaluationItem4);
        return inhanceResults;
    }

    /**
     * Reloads the list in place and swaps in a new adapter. An empty result leaves the current
     * list and adapter untouched, so rows already on screen are not wiped.
     */
    private void refreshResults() {

        ArrayList<EvaluationItem> items = getTestsForDisplay();
        if(items.isEmpty()) {
            return;
        }

        // Clearing and refilling the same list instance keeps the field reference that
        // onItemClicked and onChevronClicked index into.
        displayedresults.clear();
        displayedresults.addAll(getTestsForDisplay());
        resultAdapter = new TestResultRecyclerAdapter(getContext(), displayedresults);
        resultAdapter.setItemClickListener(this);
        resultRecycler.setAdapter(resultAdapter);
    }
    /**
     * Refreshes background results before launching the combined intro; if the intro is
     * unavailable, a toast names TestType.ALL.
     */
    private void runAllTests() {
        try {
            DiagnosticsSession.get(context).refreshBackgroundTestResults();
            IntroLauncher.launch(context, IntroType.ALL);
        } catch (NotAvailableException e) {
            Toast.makeText(context, String.valueOf(TestType.ALL) + " not available", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Counts only rows whose type is "BOOLEAN", so the appended next-steps row (type "EPIC") is
     * excluded. It rebuilds the list on every call rather than reading displayedresults.
     */
    public int getNumberTestsAvailable() {
        ArrayList<EvaluationItem> items = getTestsForDisplay();
        int numberOfAvailableTests = 0;

        for (EvaluationItem item : items){
            if(item.type.equals("BOOLEAN")){
                numberOfAvailableTests++;
            }
        }

        return numberOfAvailableTests;
    }


    /**
     * Counts rows that are both "BOOLEAN" and in state "PASSED"; any other state, such as
     * INDETERMINATE, is not counted as complete.
     */
    public int getNumberTestsComplete() {
        ArrayList<EvaluationItem> items = getTestsForDisplay();
        int numberOfCompletedTests = 0;

        for (EvaluationItem item : items){
            if(item.type.equals("BOOLEAN") && item.state.equals("PASSED")){
                numberOfCompletedTests++;
            }
        }

        return numberOfCompletedTests;

    }
    /**
     * Rounds to the nearest whole percent, for example 7 complete of 9 available gives 77.78,
     * which rounds to 78. With zero available tests it returns 0 instead of dividing by zero.
     */
    public long getPercentageTestsComplete() {
        int total = getNumberTestsAvailable();
        int complete = getNumberTestsComplete();
        long percent = 0;
        if(total != 0) {
            percent = Math.round((double) complete / (double) total * 100);
        }
        return percent;
    }

    /**
     * When one of the chevron(info) buttons are clicked on the recyclerview items,
     * they should direct the user to that item.
     *
     * @param position In the recyclerview
     */
    @Override
    public void onChevronClicked(int position, String action) {

        // The position indexes displayedresults, which includes expanded subheading children, so
        // it must match the adapter's current contents. Subheadings are ignored here.
        Object object = displayedresults.get(position);

        if(object instanceof EvaluationItem){
            EvaluationItem evaluationItem = (EvaluationItem) object;
            Log.d("CHEVRONCLICKED", evaluationItem.id);
            try {
                // Only these ids open a test or intro; every other id, including the appended
                // device rows, falls through to the default case and does nothing.
                switch (evaluationItem.id) {
                    case "DEVICE_BUTTON_POWER":
                        TestLauncher.launchTest(context, TestType.DEVICE_BUTTON_POWER);
                        break;
                    case "DEVICE_BUTTON_VOLUME_UP":
                        TestLauncher.launchTest(context, TestType.DEVICE_BUTTON_VOLUME_UP);
                        break;
                    case "DEVICE_BUTTON_VOLUME_DOWN":
                        TestLauncher.launchTest(context, TestType.DEVICE_BUTTON_VOLUME_DOWN);
                        break;
                    case "DEVICE_BUTTON_HOME":
                        TestLauncher.launchTest(context, TestType.DEVICE_BUTTON_HOME);
                        break;
                    case "DEVICE_GLASS":
                        IntroLauncher.launch(context, IntroType.DEVICE_GLASS_SELECTOR);
                        break;
                    case "DEVICE_TOUCH":
                        IntroLauncher.launch(context, IntroType.DEVICE_TOUCH);
                        break;
                    default:
                        break;
                }
            } catch (NotAvailableException e) {
                Toast.makeText(context, evaluationItem.id + " not available", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Builds the list before the header so the recycler adapter has data from the start. Exactly
     * one header page is added to the pager: the value header when trade is enabled, otherwise the
     * tests-count header.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_diagnostics_result, container, false);
        displayedresults = new ArrayList<>();
        displayedresults.addAll(getTestsForDisplay());

        settingsAdapter = new DiagnosticsSettingsAdapter(getContext());

        ArrayList<View> connectedViews = new ArrayList<>();

        // Both headers are inflated on either path because the tests-count fields further down are
        // always read from headerView2.
        View headerView1 = inflater.inflate(R.layout.results_header_1, null);
        View headerView2 = inflater.inflate(R.layout.results_header_2, null);

        if(settingsAdapter.tradeEnabled()){
            connectedViews.add(headerView1);

            // Field names are used as they stand: quotedValue reads result_estimated_value and
            // estimatedValue reads result_current_value.
            quotedValue = headerView1.findViewById(R.id.result_estimated_value);
            estimatedValue = headerView1.findViewById(R.id.result_current_value);

            TextView findOutMoreLinkFirst = headerView1.findViewById(R.id.estimate_find_out_more);
            // OR-ing in the underline flag keeps the existing paint flags and adds underlining so
            // the text reads as a link.
            findOutMoreLinkFirst.setPaintFlags(findOutMoreLinkFirst.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            TextView findOutMoreLinkSecond = headerView1.findViewById(R.id.current_find_out_more);
            findOutMoreLinkSecond.setPaintFlags(findOutMoreLinkSecond.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            FrameLayout estimateFrame = headerView1.findViewById(R.id.estimate_frame);
            CardView estimateCardView = headerView1.findViewById(R.id.estimate_explanation_cardview);
            setAnimators(estimateFrame, estimateCardView);

            FrameLayout actualValueFrame = headerView1.findViewById(R.id.actual_value_frame);
            CardView actualValueCardView = headerView1.findViewById(R.id.actual_value__explanation_cardview);
            setAnimators(actualValueFrame, actualValueCardView);

            progressCircle = headerView1.findViewById(R.id.test_result_icon);
        } else {

            connectedViews.add(headerView2);

            FrameLayout totalTestsFrame = headerView2.findViewById(R.id.total_tests_frame);

            TextView findOutMoreLinkFirst = headerView2.findViewById(R.id.tests_available_find_out_more);
            findOutMoreLinkFirst.setPaintFlags(findOutMoreLinkFirst.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            TextView findOutMoreLinkSecond = headerView2.findViewById(R.id.tests_complete_find_out_more);
            findOutMoreLinkSecond.setPaintFlags(findOutMoreLinkSecond.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            //setting up the total tests view
            CardView totalTestsCardView = headerView2.findViewById(R.id.total_tests_explanation_cardview);
            setAnimators(totalTestsFrame, totalTestsCardView);

            FrameLayout currentTestsFrame = headerView2.findViewById(R.id.current_tests_frame);
            CardView currentTestsCardView = headerView2.findViewById(R.id.current_tests_explanation_cardview);
            setAnimators(currentTestsFrame, currentTestsCardView);
        }

        headerViewPager = view.findViewById(R.id.header_view_pager);
        headerViewPager.setAdapter(new ResultsHeaderAdapter(connectedViews));

        // Read from headerView2 whatever the trade setting, so setPercentageComplete always has
        // views to write to, even when that header is not shown in the pager.
        testsAvailableText = headerView2.findViewById(R.id.result_tests_available_text);
        testsCompleteText = headerView2.findViewById(R.id.result_tests_complete_text);
        testsCompleteProgressCircle = headerView2.findViewById(R.id.result_tests_complete_icon);

        resultRecycler = view.findViewById(R.id.test_results_recycler);
        resultRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        resultAdapter = new TestResultRecyclerAdapter(getContext(), displayedresults);
        resultAdapter.setItemClickListener(this);
        resultRecycler.setAdapter(resultAdapter);


        // Despite the variable name, this button starts the run-all-tests flow.
        AppCompatButton resetButton = view.findViewById(R.id.run_all_tests_button);
        resetButton.setOnClickListener(v -> {
            runAllTests();
        });
        return view;
    }


    /**
     * Wires a two-stage flip for one frame and its explanation card. Each direction plays a first
     * half and then, from its end listener, switches the card's visibility and plays the second
     * half, so the card appears or disappears at the midpoint of the flip.
     */
    private void setAnimators(FrameLayout frameLayout, CardView cardView) {

        //Clicking the frame flips it to show the explanation card,
        //or flips it back when the explanation is already displayed
        AnimatorSet showEstimateAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.card_flip_out_1);
        // All four sets target the frame itself, so the card is shown or hidden as part of the
        // frame's rotation.
        showEstimateAnimator.setTarget(frameLayout);
        AnimatorSet showEstimateAnimator2 = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.card_flip_out_2);
        showEstimateAnimator2.setTarget(frameLayout);

        AnimatorSet hideEstimateAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.card_flip_in_1);
        hideEstimateAnimator.setTarget(frameLayout);
        AnimatorSet hideEstimateAnimator2 = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.card_flip_in_2);
        hideEstimateAnimator2.setTarget(frameLayout);
        showEstimateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cardView.setVisibility(View.VISIBLE);
                showEstimateAnimator2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        hideEstimateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cardView.setVisibility(View.GONE);
                hideEstimateAnimator2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        frameLayout.setOnClickListener(v -> {


            // The card's visibility is the only toggle state: a card that is not VISIBLE (GONE or
            // INVISIBLE) starts the show flip, and a visible card starts the hide flip.
            if (cardView.getVisibility() != View.VISIBLE) {
                showEstimateAnimator.start();
            } else {
                hideEstimateAnimator.start();
            }

        });
    }



    /**
     * Expands or collapses a subheading by splicing its children into displayedresults right after
     * it. For example, a heading at position 3 with 4 children inserts them at positions 4 to 7
     * and notifies that range. The itemsShown flag records which direction the next click goes;
     * headings with no children ignore clicks.
     */
    @Override
    public void onItemClicked(int position) {
        Log.d("ITEMCLICKLISTENER", "Item clicked... " + position);

        if (displayedresults.get(position) instanceof EvaluationSubheading) {
            EvaluationSubheading holderObject = (EvaluationSubheading)displayedresults.get(position);
            ArrayList<EvaluationItem> subItems = holderObject.items;
            if(subItems!= null && subItems.size() > 0) {
                if (!holderObject.itemsShown) {
                    displayedresults.addAll(position+1, holderObject.items);
                    resultAdapter.notifyItemRangeInserted(position +1, holderObject.items.size());
                    holderObject.itemsShown = true;
                } else {
                    // Removes the children by object identity and reports the removed range as the
                    // slots after the heading, which matches because expansion placed them there
                    // contiguously.
                    displayedresults.removeAll(holderObject.items);
                    resultAdapter.notifyItemRangeRemoved(position +1, holderObject.items.size());
                    holderObject.itemsShown = false;
                }
            }
        }
    }

    /**
     * Undoes the three registrations made in onResume so callbacks stop reaching this fragment
     * while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        TestResultBus.unsubscribeFromTestResults(this);
        TradeManager.getInstance(getContext()).removeEstimateListener(this);
        TradeManager.getInstance(getContext()).removeQuoteListener(this);
    }

    /**
     * Refreshes only once both phone and accounts permissions are held; the lock state is
     * refreshed first so the rebuilt list reflects it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(PermissionHelper.hasPermission(context, UserPermission.PHONE) && PermissionHelper.hasPermission(context, UserPermission.ACCOUNTS)){
            DiagnosticsSession.get(context).refreshDeviceLockState();
            refreshResults();

        }
    }
    /**
     * Listeners are added before requestQuotes so a quote or estimate produced by that request
     * reaches this fragment. setPercentageComplete runs last, after the list has been refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        setArrowListeners();
        refreshResults();
        TestResultBus.subscribeToTestResults(this);
        TradeManager.getInstance(getContext()).addEstimateListener(this);
        TradeManager.getInstance(getContext()).addQuoteListener(this);
        TradeManager.getInstance(getContext()).requestQuotes(DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo());

        setPercentageComplete();

    }


    /**
     * Rebuilds into a new list and a new adapter, so any expanded subheadings are shown collapsed
     * again according to the fresh summary, then asks TradeManager to rebuild its value message
     * and updates the counts ring.
     */
    @Override
    public void onTestResult(TestResult result) {
        displayedresults = new ArrayList<>();
        displayedresults.addAll(getTestsForDisplay());
        resultAdapter = new TestResultRecyclerAdapter(getContext(), displayedresults);
        resultAdapter.setItemClickListener(this);
        resultRecycler.setAdapter(resultAdapter);
        TradeManager.getInstance(getContext()).buildValueMessage();
        setPercentageComplete();
    }

    /**
     * Returns early when the trade header was never built, which is the case whenever trade is
     * disabled.
     */
    @Override
    public void onTradeEstimateReceived(TradeInfo tradeInfo) {

        if (estimatedValue == null || progressCircle == null) {
            return;
        }
        String estimateMessage = TradeManager.getInstance(getContext()).getEstimateValue();
        estimatedValue.setText(estimateMessage);
        Double percent = TradeManager.getInstance(getContext()).getValuePercentage();
        Log.d("TRADEPERCENTAGE", String.valueOf(percent));

        // Picks a ring image by bands: above 0 up to 40 uses the 30 image, up to 60 the 50 image,
        // up to 80 the 70 image, below 100 the 85 image, and exactly 100 the full image. A value
        // of 0 or less, above 100, or null keeps the current drawable; for example, 55 selects the
        // 50 image.
        if (percent != null) {
            if (percent > 0 && percent <= 40) {
                progressCircle.setImageResource(R.drawable.circle_value_primary_animated_30);
            } else if (percent > 40 && percent <= 60) {
                progressCircle.setImageResource(R.drawable.circle_value_primary_animated_50);
            } else if (percent > 60 && percent <= 80) {
                progressCircle.setImageResource(R.drawable.circle_value_primary_animated_70);
            } else if (percent > 80 && percent < 100) {
                progressCircle.setImageResource(R.drawable.circle_value_primary_animated_85);
            } else if (percent == 100) {
                progressCircle.setImageResource(R.drawable.circle_value_primary_animated_100);
            }
        }
        // Whatever the ring now shows, new or unchanged, is cast to Animatable so
        // startTradeValueProgress can play it.
        progressAnimation = (Animatable)progressCircle.getDrawable();
        startTradeValueProgress();
    }

    /**
     * Estimate failures are ignored, leaving the value text as it was.
     */
    @Override
    public void onTradeEstimationFailed(Throwable throwable) {

    }

    /**
     * Quote failures are ignored as well, so the quoted value keeps its previous text.
     */
    @Override
    public void onTradeQuoteFailed(Throwable throwable) {

    }

    /**
     * Uses the same early return, banding and animation as onTradeEstimateReceived, but fills the
     * quoted value from the primary outcome summary.
     */
    @Override
    public void onTradeQuoteReceived(TradeInfoResults tradeInfoResults) {


        if (quotedValue == null || progressCircle == null) {
            return;
        }
        quotedValue.setText(TradeManager.getInstance(getContext()).getPrimaryOutcomeSummary());
        Double percent = TradeManager.getInstance(getContext()).getValuePercentage();
        Log.d("TRADEPERCENTAGE", String.valueOf(percent));

        if (percent != null) {
            if (percent > 0 && percent <= 40) {
                progressCircle.setImageResource(R.drawable.circle_value_primary_animated_30);
            } else if (percent > 40 && percent <= 60) {
                progressCircle.setImageResource(R.drawable.circle_value_primary_animated_50);
            } else if (percent > 60 && percent <= 80) {
                progressCircle.setImageResource(R.drawable.circle_value_primary_animated_70);
            } else if (percent > 80 && percent < 100) {
                progressCircle.setImageResource(R.drawable.circle_value_primary_animated_85);
            } else if (percent == 100) {
                progressCircle.setImageResource(R.drawable.circle_value_primary_animated_100);
            }
        }
        progressAnimation = (Animatable)progressCircle.getDrawable();
        startTradeValueProgress();
    }

    /**
     * When the page is selected, requests phone and accounts together if either one is missing;
     * onRequestPermissionsResult refreshes results once both are held.
     */
    @Override
    public void selected() {
        super.selected();

        if(!PermissionHelper.hasPermission(context, UserPermission.PHONE) || !PermissionHelper.hasPermission(context, UserPermission.ACCOUNTS)){

            PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.PHONE, UserPermission.ACCOUNTS});
        }


    }


    /**
     * Hands key handling to AccessibilityOverride, whose return value decides whether the key is
     * consumed. It runs on every resume and replaces the previous listener.
     */
    public void setArrowListeners() {

        view.setOnKeyListener((v,keyCode,keyEvent) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent));
    }


    /**
     * Writes the available and complete counts, then picks the ring image with the same bands as
     * the trade ring. A percentage of 0 matches no band, so the ring keeps its current drawable.
     * Each count rebuilds the display list independently.
     */
    public void setPercentageComplete(){


        int available = getNumberTestsAvailable();
        int complete =  getNumberTestsComplete();

        testsAvailableText.setText(String.valueOf(available));
        testsCompleteText.setText(String.valueOf(complete));

        Long percent = getPercentageTestsComplete();
        Log.d("TESTPERCENTAGE", String.valueOf(percent));

        if (percent > 0 && percent <= 40) {
            testsCompleteProgressCircle.setImageResource(R.drawable.circle_value_primary_animated_30);
        } else if (percent > 40 && percent <= 60) {
            testsCompleteProgressCircle.setImageResource(R.drawable.circle_value_primary_animated_50);
        } else if (percent > 60 && percent <= 80) {
            testsCompleteProgressCircle.setImageResource(R.drawable.circle_value_primary_animated_70);
        } else if (percent > 80 && percent < 100) {
            testsCompleteProgressCircle.setImageResource(R.drawable.circle_value_primary_animated_85);
        } else if (percent == 100) {
            testsCompleteProgressCircle.setImageResource(R.drawable.circle_value_primary_animated_100);
        }


            // The cast assumes the ring's drawable is animatable whether or not a new image was
            // set above.
            Animatable testprogressAnimation = (Animatable) testsCompleteProgressCircle.getDrawable();

        // Starts the animation only when it is not already running, so repeated refreshes do not
        // restart it partway through.
        if (!testprogressAnimation.isRunning()) {
            // The drawables is animated!
            testprogressAnimation.start();
        }

    }

    /**
     * Requires progressAnimation to have been set by a trade callback first, and skips starting
     * when it is already running so the ring is not restarted.
     */
    public void startTradeValueProgress() {
        if (progressAnimation.isRunning()) {
            return;
        }
        // The drawables is animated!
        progressAnimation.start();
    }


}
