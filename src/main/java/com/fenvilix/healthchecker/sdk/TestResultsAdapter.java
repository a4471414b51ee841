/*
 * Shows diagnostic test results and condition-question answers as rows in a RecyclerView. Rows are
 * TestPojo objects held in a static list. The constructor loads that list from FenlaLinTestsPrefs
 * or builds one row per suite test id. createUpdatedTestPojos then merges each Result into its
 * matching row, inserts child rows under parent tests, saves the list back and appends one row per
 * stored question. onNewResults and updateQuestionsList refresh the same list later, and
 * onBindViewHolder turns each row's result code into an icon and an indent. ResultViewHolder sends
 * taps either to a single-question player or to the registered listeners.
 */
package com.fenvilix.healthchecker.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.diagnosticssdk.communicator.Result;
import com.diagnosticssdk.communicator.TestSuite;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.LeaseTestManager;
import com.fenvilix.healthchecker.session.TradeTestManager;
import com.fenvilix.healthchecker.session.callbacks.ItemClickListener;
import com.fenvilix.healthchecker.session.callbacks.ItemLongClickListener;
import com.fenvilix.healthchecker.session.interfaces.ITestSessionManager;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.ui.fragments.trade.ConditionPlayBuilder;
import com.fenvilix.healthchecker.ui.fragments.trade.DeviceConditionView;
import com.fenvilix.healthchecker.ui.plays.DeviceConditionScene;
import com.fenvilix.healthchecker.upload.dto.Question;
import com.fenvilix.healthchecker.utils.ConditionQuestionUtils;

import app.prefs.FenlaLinTestsPrefs;
import app.healthcheck.QuestionStorage;
import jaltaria.estimation.TradeOrLeaseConditionFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TestResultsAdapter extends RecyclerView.Adapter<TestResultsAdapter.ResultViewHolder> {
    /**
     * Static, so every instance of this adapter shares it; the constructor and onNewResults
     * replace it.
     */
    private static List<Integer> testIds;
    /**
     * The rows in display order, static like testIds. Result codes are 1 pass, 0 fail, and 2 or 3
     * indeterminate. Top-level rows carry spacing_6 padding and child rows spacing_36, and
     * onBindViewHolder uses that padding to tell the two apart.
     */
    private static ArrayList<TestPojo> testsPojos;
    private final UsdkTestArrays usdkTestArrays = new UsdkTestArrays();
    private final Context context;
    /**
     * Maps test id to display name, filled by SdkUtils; createPojo casts each value to String.
     */
    private final HashMap<Object, Object> idMap;
    private final FenlaLinTestsPrefs fcSettings;
    /**
     * Latest results from a suite; the constructor and onNewResults call createUpdatedTestPojos
     * only when this is non-null.
     */
    private ArrayList<Result> results;
    private ItemLongClickListener itemLongClickListener;
    private ItemClickListener itemClickListener;

    /**
     * A saved row list from FenlaLinTestsPrefs takes priority over testIds. Rows are built from
     * testIds only when nothing is saved or the saved list is empty.
     */
    public TestResultsAdapter(Context context, TestSuite testSuite) {
        this.context = context;

        if (testSuite != null && testSuite.getResultList() != null) {
            // The suite's list is cast to ArrayList; results stays null when the suite or its list
            // is null.
            results = (ArrayList<Result>) testSuite.getResultList();
        }

        // idMap must be filled before createPojo runs below, because each new row takes its name
        // from it.
        idMap = new SdkUtils(context).getUsdkTestsAndIds();
        testIds = testSuite.getTestIdList();

        fcSettings = new FenlaLinTestsPrefs(context);
        testsPojos = fcSettings.getFeatureTests();

        if (testsPojos == null || testsPojos.isEmpty()) {
            testsPojos = new ArrayList<>();
            // nothing stored yet: create one pojo per test id
            for (int i = 0; i < testIds.size(); i++) {
                createPojo(testIds.get(i));
            }
        }

        // Merging runs only after the rows exist, so results land on either the loaded rows or the
        // freshly built ones.
        if (results != null) {
            createUpdatedTestPojos();
        }
    }

    /**
     * Builds a top-level row appended at the end: result 3, which shows the indeterminate icon, a
     * spacing_6 indent, its own id as parent, mode DEDICATED and no children yet.
     */
    private void createPojo(int testId) {
        TestPojo testPojo = new TestPojo();
        testPojo.setTestId(testId);
        testPojo.setTestResult(3);
        testPojo.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.spacing_6));
        testPojo.setParentTestId(testId);
        testPojo.setTestName(((String) idMap.get(testId)));
        testPojo.setMode("DEDICATED");
        testPojo.setChildTestsAdded(false);
        testsPojos.add(testPojo);
    }

    /**
     * Builds a child row, inserts it directly below position and announces it with
     * notifyItemInserted. Each call inserts at position + 1, so children added one after another
     * end up reversed. For a parent at 2 with children A, B, C: A goes to 3, then B to 3 pushing A
     * to 4, then C to 3, giving C, B, A.
     */
    private void createPojo(int testId, int testResult, int position,
                            int parentTestId, String mode) {
        TestPojo testPojo = new TestPojo();
        testPojo.setTestId(testId);
        testPojo.setTestResult(testResult);
        testPojo.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.spacing_36));
        testPojo.setParentTestId(parentTestId);
        testPojo.setTestName(((String) idMap.get(testId)));
        testPojo.setMode(mode);
        testsPojos.add(position + 1, testPojo);
        notifyItemInserted(position + 1);
    }

    /**
     * Builds a one-part play that shows the condition question with this id, found in
     * ConditionQuestionUtils' display list; returns null when no question has that id.
     */
    private Play getSingleQuestionPlay(String questionId) {
        ConditionPlayBuilder p = new ConditionPlayBuilder(context);
        List<Question> questions = new ConditionQuestionUtils(context).getQuestionsForDisplay();
        for (Question question : questions) {
            if (question.getQuestionId().equals(questionId)) {
                Part s = DeviceConditionView.Builder(context, TradeOrLeaseConditionFragment.class)
                        .setQuestion(question)
                        .build()
                        .backStack(true);
                p.add(s);
                return p.build(DeviceConditionScene.QuestionsCompleteEvent.class);
            }
        }
        return null;
    }

    /**
     * Empties the static row list, which every adapter instance shares.
     */
    public void clearAdapterItems() {
        testsPojos.clear();
    }

    /**
     * Merges the current results into the rows, then adds question rows. Questions come from
     * TradeManager for a trade session and from QuestionStorage for a lease session. Any other
     * session manager leaves the list empty, which skips the question step.
     */
    public void createUpdatedTestPojos() {
        List<Question> questions = new ArrayList<>();
        ITestSessionManager iTestSessionManager = DiagnosticsSession.get(context).getTestSessionManager();
        if (iTestSessionManager instanceof TradeTestManager) {
            questions = TradeManager.getInstance(context).getStoredQuestions();
        } else if (iTestSessionManager instanceof LeaseTestManager) {
            questions = QuestionStorage.getInstance(context).getQuestions();
        }

        if (results != null && testsPojos != null) {
            for (Result feature : results) {
                for (int i = 0; i < testsPojos.size(); i++) {
                    TestPojo testPojo = testsPojos.get(i);
                    if (testPojo.getTestId() == feature.getTestId()) {
                        testPojo.setTestResult(feature.getTestResult());
                        // The arrays are Integer[], so Arrays.asList gives a list of boxed ids and
                        // contains compares by value.
                        if (Arrays.asList(usdkTestArrays.parentTestArray).contains(testPojo.getTestId())) {
                            // The flag keeps children from being inserted again when later results
                            // for the same parent are merged.
                            if (!testPojo.isChildTestsAdded()) {
                                List<Result> childTestResult = feature.getChildTestResult();
                                if (childTestResult != null) {
                                    testPojo.setChildTestsAdded(true);
                                    for (int x = 0; x < childTestResult.size(); x++) {
                                        // Children of 10001 use their own id as parent and mode
                                        // AUTOMATED, so a chevron tap reports the child itself;
                                        // other children point at their parent with mode
                                        // DEDICATED.
                                        if (testPojo.getTestId() == 10001) {
                                            createPojo(childTestResult.get(x).getTestId(),
                                                    childTestResult.get(x).getTestResult(),
                                                    i, childTestResult.get(x).getTestId(), "AUTOMATED");
                                        } else {
                                            createPojo(childTestResult.get(x).getTestId(),
                                                    childTestResult.get(x).getTestResult(), i, testPojo.getTestId(), "DEDICATED");
                                        }
                                    }
                                    // Leaves the row scan for this result after inserting
                                    // children, which shifted every row after i; the
                                    // notifyItemChanged below is skipped because the inserts were
                                    // already announced.
                                    break;
                                }
                            } else {
                                // Children are already present, so only this row is notified, with
                                // the row as payload.
                                notifyItemChanged(i, testPojo);
                            }
                        }
                        notifyItemChanged(i);
                    }
                }
            }
            // Persists the merged rows, including any new child rows, before question rows are
            // appended.
            fcSettings.saveFeatureTests(testsPojos);
        }

        if (!questions.isEmpty()) {
            // Question rows are appended only once. The loop looks at the last questions.size()
            // rows for a question id that matches a current question, and if one matches, nothing
            // is added.
            boolean hasQuestionIds = false;
            // With 10 rows and 3 questions, i takes the values 9, 8 and 7.
            for (int i = testsPojos.size() - 1; i >= 0 && i >= testsPojos.size() - questions.size(); i--) {
                TestPojo testPojo = testsPojos.get(i);
                for (Question question : questions) {
                    if (!TextUtils.isEmpty(testPojo.getQuestionId())) {
                        if (testPojo.getQuestionId().equals(question.getQuestionId())) {
                            hasQuestionIds = true;
                            break;
                        }
                    }
                }
            }
            // Each question becomes a row named by its label, with no test id set here. Its result
            // is 1 for a positive selected answer and 0 for a negative one, and it is not set here
            // when unanswered.
            if (!hasQuestionIds) {
                for (Question question : questions) {
                    TestPojo tp = new TestPojo();
                    tp.setQuestionId(question.getQuestionId());
                    tp.setTestName(question.getLabel());
                    if (question.getSelectedAnswer() != null) {
                        if (question.getSelectedAnswer().isPositiveAnswer()) {
                            tp.setTestResult(1);
                        } else {
                            tp.setTestResult(0);
                        }
                    }
                    testsPojos.add(tp);
                }
                notifyItemRangeChanged(testsPojos.size() - questions.size() - 1, testsPojos.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every row: top-level test rows, child rows and question rows.
        return testsPojos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, final int position) {
        if (testsPojos != null) {
            TestPojo testPojo = testsPojos.get(position);
            // Rows without a name skip all of the binding below.
            if (!TextUtils.isEmpty(testPojo.getTestName())) {

                int margin = context.getResources().getDimensionPixelOffset(R.dimen.spacing_6);
                int visibility = View.VISIBLE;
                // A padding other than spacing_6 marks a child row. On a child row the redo icon
                // is hidden unless its id is in quickCheckArray and is not 10001; top-level rows
                // always show it.
                if (testPojo.getPadding() != margin) {
                    if (testPojo.getTestId() == 10001 || !Arrays.asList(usdkTestArrays.quickCheckArray).
                            contains(testPojo.getTestId())) {
                        visibility = View.GONE;
                    }
                }

                holder.title.setText(testPojo.getTestName());
                // 1 is View.LAYOUT_DIRECTION_RTL, so in right-to-left layouts the title is aligned
                // to the end.
                if(context.getResources().getConfiguration().getLayoutDirection() == 1) {
                    holder.title.setGravity(Gravity.END);
                }

                holder.redoIcon.setVisibility(visibility);
                // The left padding gives the indent (spacing_6 or spacing_36); the other three
                // sides use spacing_6.
                holder.itemMargin.setPadding(testPojo.getPadding(), margin, margin, margin);

                // the quick check category row shows no result icon
                if (testPojo.getTestId() == 10001 ) {
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.icon.setVisibility(View.VISIBLE);
                    // Codes 2 and 3 share the indeterminate icon; any other code leaves the icon
                    // and its description as they were.
                    switch (testPojo.getTestResult()) {
                        case 1:
                            holder.icon.setImageDrawable(VectorDrawableCompat.create(
                                    context.getResources(), R.drawable.ic_tick_green_fill, null));
                            holder.icon.setContentDescription(context.getResources().getString(
                                    R.string.health_checker__test_result_pass));
                            break;
                        case 0:
                            holder.icon.setImageDrawable(VectorDrawableCompat.create(
                                    context.getResources(), R.drawable.ic_x_red_fill, null));
                            holder.icon.setContentDescription(context.getResources().getString(
                                    R.string.health_checker__test_result_fail));
                            break;
                        case 3:
                        case 2:
                            holder.icon.setImageDrawable(VectorDrawableCompat.create(
                                    context.getResources(), R.drawable.ic_indeterminate_fill, null));
                            holder.icon.setContentDescription(context.getResources().getString(
                                    R.string.sdk__generic_indeterminate));
                            break;
                        default:
                            break;
                    }
                }

                // remove accessibility element in talkback
                // we instead will have the list item responsible for the description
                final LinearLayout testResultFrame = (LinearLayout) holder.itemView.findViewById(R.id.test_result_frame);
                if (testResultFrame != null && holder.title != null && holder.icon != null) {
                    holder.title.setFocusable(false);
                    holder.title.setFocusableInTouchMode(false);
                    testResultFrame.setContentDescription(holder.icon.getContentDescription() +
                            " " + testPojo.getTestName());
                }
            }
        }
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.result_view, parent, false);
        return new ResultViewHolder(view);
    }

    /**
     * Takes a later suite and replaces this.results, keeping a null list as null. With no result
     * list, rows are rebuilt from the suite's test ids only when the row list is empty; with
     * results, they are merged into the existing rows.
     */
    public void onNewResults(TestSuite results) {
        if ((this.results = (ArrayList<Result>) results.getResultList()) == null) {
            testIds = results.getTestIdList();
            if (testsPojos == null || testsPojos.isEmpty()) {
                testsPojos = new ArrayList<>();
                for (int i = 0; i < testIds.size(); i++) {
                    createPojo(testIds.get(i));
                }
            }
        } else {
            createUpdatedTestPojos();
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Refreshes question rows from the stored answers, using the same trade or lease source as
     * createUpdatedTestPojos. Only the last questions.size() rows are checked, because question
     * rows are appended at the end; for 12 rows and 4 questions, i runs 11, 10, 9, 8. Unanswered
     * questions keep their previous result.
     */
    public void updateQuestionsList() {
        List<Question> questions = new ArrayList<>();
        ITestSessionManager iTestSessionManager = DiagnosticsSession.get(context).getTestSessionManager();
        if (iTestSessionManager instanceof TradeTestManager) {
            questions = TradeManager.getInstance(context).getStoredQuestions();
        } else if (iTestSessionManager instanceof LeaseTestManager) {
            questions = QuestionStorage.getInstance(context).getQuestions();
        }

        for (int i = testsPojos.size() - 1; i >= testsPojos.size() - questions.size(); i--) {
            TestPojo testPojo = testsPojos.get(i);
            for (Question question : questions) {
                if (!TextUtils.isEmpty(testPojo.getQuestionId()) &&
                        testPojo.getQuestionId().equals(question.getQuestionId())) {
                    if (question.getSelectedAnswer() != null) {
                        testPojo.setTestResult(question.getSelectedAnswer().isPositiveAnswer() ?
                                1 : 0);
                    }
                    Log.d("selected answer", "" + testPojo.getTestResult());
                    Log.d("selected test", "" + testPojo.getTestName());
                }
            }
        }
        notifyItemRangeChanged(testsPojos.size() - questions.size() - 2, testsPojos.size());
    }

    /**
     * Holds one row's views. This holder handles taps on the title, the edit icon and the frame,
     * and long presses on the title and the frame.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        public ImageView icon;
        public AppCompatImageView redoIcon;
        public TextView title;
        public RecyclerView id;
        public LinearLayout itemMargin;

        public ResultViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.test_result_icon);
            redoIcon = (AppCompatImageView) itemView.findViewById(R.id.edit_icon);
            FirebaseColor.detectIcon(redoIcon);
            redoIcon.setOnClickListener(this);
            itemMargin = (LinearLayout) itemView.findViewById(R.id.test_result_frame);
            itemMargin.setOnClickListener(this);
            itemMargin.setOnLongClickListener(this);
            title = (TextView) itemView.findViewById(R.id.test_result_title);
            title.setOnClickListener(this);
            title.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Matches rows by name, not by position: a question row whose name equals this
            // holder's title opens that question in PlayerActivity and ends the tap, so the
            // listener is not told.
            for (TestPojo testPojo : testsPojos) {
                if (!TextUtils.isEmpty(testPojo.getQuestionId())) {
                    if (testPojo.getTestName().contentEquals(title.getText())) {
                        Play singleQuestionPlay = getSingleQuestionPlay(testPojo.getQuestionId());
                        if (singleQuestionPlay != null && singleQuestionPlay.hasParts()) {
                            PlayerActivity.run(context, singleQuestionPlay);
                            return;
                        }
                    }
                }
            }

            if (itemClickListener != null) {
                if (v.getId() == R.id.test_result_title) {
                    // Otherwise a title tap reports the row's test id, while an edit-icon or frame
                    // tap reports the row's parent id and mode.
                    itemClickListener.onItemClicked(testsPojos.get(getAbsoluteAdapterPosition()).getTestId());
                } else if (v.getId() == R.id.edit_icon || v.getId() == R.id.test_result_frame) {
                    itemClickListener.onChevronClicked(testsPojos.get(getAbsoluteAdapterPosition()).getParentTestId(),
                            testsPojos.get(getAbsoluteAdapterPosition()).getMode());
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            for (TestPojo testPojo : testsPojos) {
                if (!TextUtils.isEmpty(testPojo.getQuestionId())) {
                    if (testPojo.getTestName().contentEquals(title.getText())) {
                        Play singleQuestionPlay = getSingleQuestionPlay(testPojo.getQuestionId());
                        if (singleQuestionPlay != null && singleQuestionPlay.hasParts()) {
                            PlayerActivity.run(context, singleQuestionPlay);
                            // Returns false after opening a question and true once the listener
                            // path has run, even when no listener is set.
                            return false;
                        }
                    }
                }
            }

            if (itemLongClickListener != null ) {
                itemLongClickListener.onItemLongClicked(testsPojos.get(getAbsoluteAdapterPosition()).getTestId());
            }
            return true;
        }
    }
}
