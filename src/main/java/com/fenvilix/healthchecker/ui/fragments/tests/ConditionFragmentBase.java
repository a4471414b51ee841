/*
 * Base page for one condition question in a player-driven flow, with subclasses deciding how a
 * picked answer is saved. When the page is selected, or resumed while selected, it reads a
 * Question from the fragment arguments. It then fills the title, subtitle, help link and answer
 * list, and shows a continue button only if an answer was already chosen. Tapping an answer calls
 * both save hooks, records the choice on the Question, logs it, and moves to the next page after a
 * short delay.
 */
package com.fenvilix.healthchecker.ui.fragments.tests;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.framework.hub.analytics.AnalyticsTracker;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.callbacks.ItemClickListener;
import com.fenvilix.healthchecker.ui.adapters.AnswersRecyclerAdapter;
import com.fenvilix.healthchecker.upload.dto.Answer;
import com.fenvilix.healthchecker.upload.dto.Question;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.util.List;

public abstract class ConditionFragmentBase extends PlayerBaseFragment {

    public TextView helpTextView;
    public Button continueButton;
    public View view;
    /**
     * Starts empty and takes the question's id each time onResume binds a question.
     */
    public String id = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_condition_view, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A page that is not selected is left unbound, and selected() later calls onResume to bind
        // it.
        if (!isSelected()) {
            return;
        }

        // The Question must be passed under the "question" argument key; without it nothing is
        // bound or logged.
        Question question = (Question) getArguments().get("question");
        if (question == null) return;

        id = question.getQuestionId();
        List<Answer> answers = question.getAnswers();

        AnalyticsTracker.sendCustomEvent(context, "QUESTION", question.getCategory() + " ASKED", "");

        RecyclerView rvAnswers = view.findViewById(R.id.answerRecyclerView);
        AnswersRecyclerAdapter answersRecyclerAdapter = new AnswersRecyclerAdapter(context, question);

        answersRecyclerAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // The listener removes itself on the first tap, so quick repeated taps cannot save
                // several answers or navigate twice.
                answersRecyclerAdapter.setItemClickListener(null);

                Answer answer = answers.get(position);
                // The two subclass hooks run in this order, before the choice is written into the
                // Question itself.
                saveToQuestionnaire(answer);
                saveSelectedAnswer(question, answer);

                question.setSelectedAnswer(answer);

                AnalyticsTracker.sendCustomEvent(context, "QUESTION", question.getCategory() + " ANSWERED", "");

                // Navigation comes after all saving and logging, delayed by 200 ms on the main
                // thread.
                moveForward();
            }

            @Override
            public void onChevronClicked(int position, String url) {

            }
        });

        rvAnswers.setLayoutManager(new LinearLayoutManager(context));
        rvAnswers.setAdapter(answersRecyclerAdapter);

        TextView questionTitleTxt = view.findViewById(R.id.questionTitleTxt);
        TextView questionSubTextView = view.findViewById(R.id.questionSubTxt);
        helpTextView = view.findViewById(R.id.help);

        if (!TextUtils.isEmpty(question.getNotes())) {
            setUpHelpDialog(question.getNotes());
        } else {
            // INVISIBLE keeps the help link's space in the layout, so the other views do not
            // shift.
            helpTextView.setVisibility(View.INVISIBLE);
        }

        if (questionTitleTxt != null && !TextUtils.isEmpty(question.getCategory())) {
            questionTitleTxt.setText(question.getCategory());
        }

        if (questionSubTextView != null && !TextUtils.isEmpty(question.getLabel())) {
            questionSubTextView.setText(question.getLabel());
        }

        continueButton = (Button) view.findViewById(R.id.continue_button);

        if (continueButton != null) {
            // Lets a user coming back to an already-answered question continue without choosing
            // again.
            hideOrShowContinue(continueButton, question);
        }

        setArrowListeners();
    }

    public void setArrowListeners() {
        // The root view has to take focus before its key listener can receive key presses.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
    }

    public abstract void saveToQuestionnaire(Answer answer);

    public abstract void saveSelectedAnswer(Question question, Answer answer);

    private void hideOrShowContinue(Button button, Question question) {
        if (question == null) return;
        if (question.getSelectedAnswer() == null) {
            button.setEnabled(false);
            button.setVisibility(View.INVISIBLE);
        } else {
            button.setEnabled(true);
            button.setOnClickListener(v -> getPlayer().nav().goNext());
            button.setVisibility(View.VISIBLE);
        }
    }

    private void moveForward() {
        // If this fragment is destroyed within the 200 ms, the posted navigation still runs.
        new Handler(Looper.getMainLooper()).postDelayed(() -> getPlayer().nav().goNext(), 200);
    }

    /**
     * Only the part of the notes before the first "|" is shown. For example, "Check the screen|x"
     * gives "Check the screen", while "|x" or a single character leaves the help link hidden.
     */
    private void setUpHelpDialog(String notes) {
        String message;
        int index = notes.indexOf("|");
        if (index > -1){
            message = notes.substring(0, index);
        } else {
            message = notes;
        }
        message = message.trim();

        if (message.length() <= 1) {
            helpTextView.setVisibility(View.INVISIBLE);
        } else {
            helpTextView.setVisibility(View.VISIBLE);
        }

        if (helpTextView != null && helpTextView.getVisibility() == View.VISIBLE) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle);

            AlertDialog dialogHelp = dialog.create();
            dialogHelp.setTitle(context.getString(R.string.common__help_label));
            dialogHelp.setMessage(message);
            dialogHelp.setButton(DialogInterface.BUTTON_POSITIVE,
                    context.getString(R.string.common__ok_upper),
                    (dialog1, which) -> dialog1.dismiss());

            // The dialog is built once here and shown again on each tap.
            helpTextView.setOnClickListener(v -> {
                dialogHelp.show();
            });

            FirebaseColor.applyColorToAlertButtons(dialogHelp);
        }
    }

    @Override
    public void selected(){
        super.selected();
        onResume();
    }

}
