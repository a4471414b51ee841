package com.fenvilix.healthchecker.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.callbacks.ItemClickListener;
import com.fenvilix.healthchecker.upload.dto.Answer;
import com.fenvilix.healthchecker.upload.dto.Question;

import java.util.List;

/**
 * Shows one button per answer of a question, with at most one highlighted. Clicks are reported by
 * adapter position.
 */
public class AnswersRecyclerAdapter extends RecyclerView.Adapter<AnswersRecyclerAdapter.AnswerViewHolder> {

    private final List<Answer> answerList;
    private final Question question;

    private final Context context;
    private ItemClickListener itemClickListener;
    /**
     * -1 means nothing has been picked here yet. It is consulted only while the question has no
     * stored selected answer.
     */
    private int selectedPosition = -1;

    public AnswersRecyclerAdapter(Context context, Question question) {
        answerList = question.getAnswers();
        this.question = question;
        this.context = context;
    }

    /**
     * Selected buttons get white text. Their background is chosen from the contrast of the accent
     * colour against white. A ratio of 4.5 or below counts as too low, so exactly 4.5 also
     * falls back.
     */
    private void setSelected(AnswerViewHolder holder, boolean enable) {
        boolean isBlancco = context.getResources().getString(R.string.common__brand_id).contains("blancco");
        int baseAccentColor = context.getResources().getColor(R.color.primary_color);
        if(FirebaseColor.isCustomisable(context)) {
            baseAccentColor = FirebaseColor.configValues.getPrimaryColor();
        }
        Drawable buttonBackground;
        if (enable) {
            holder.buttonView.setTag("selected");
            // Pick a plain background that keeps enough contrast against white text
            double backgroundContrast = FirebaseColor.calculateContrastRatio(baseAccentColor, Color.WHITE);
            int fallbackColour = isBlancco ? context.getResources().getColor(R.color.text_grey) : Color.BLACK;
            // The contrast tested here is that of the accent. The accent is used only when it
            // clears 4.5 against white.
            buttonBackground = backgroundContrast <= 4.5 ? new ColorDrawable(fallbackColour) : new ColorDrawable(baseAccentColor);
        } else {
            holder.buttonView.setTag("multichoicebutton");
            buttonBackground = ContextCompat.getDrawable(context, R.drawable.multi_choice_button_selector);
        }
        // Button Text colour
        int textColour = baseAccentColor;
        double primaryContrast = FirebaseColor.calculateContrastRatio(baseAccentColor, Color.WHITE);
        // Unselected text uses the accent unless the accent itself is at 4.5 or below against
        // white. In that case it uses grey for the blancco brand, otherwise black.
        if (isBlancco && primaryContrast <= 4.5) {
            textColour = context.getResources().getColor(R.color.text_grey);
        } else if (primaryContrast <= 4.5) {
            textColour = Color.BLACK;
        }

        // Now update the Button background
        FirebaseColor.backgroundDrawable = buttonBackground;
        holder.buttonView.setBackground(buttonBackground);

        // Both selected & deselected items need their background & text changed
        int textColorInt = enable ? Color.WHITE : textColour;
        // applyCustomStyle runs after the new background is set and before the text colour, so the
        // white text is applied last.
        if(enable){
            // Selected items have button background changed
            FirebaseColor.applyCustomStyle(holder.buttonView);
        }
        holder.buttonView.setTextColor(textColorInt);
    }

    @Override
    public int getItemCount() {
        return answerList.size();
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int position) {
        Answer answer = answerList.get(position);
        boolean selected = false;

        // If question has a stored answer
        if (question.getSelectedAnswer() != null && answer != null) {
            if (question.getSelectedAnswer().getAnswerId() != null && answer.getAnswerId() != null) {
                // If the stored answer matches this position
                if (question.getSelectedAnswer().getAnswerId().equals(answer.getAnswerId())) {
                    // Then this is the selected one
                    selected = true;
                }
            }
        } else if (selectedPosition == position) {  // Otherwise check our holder variable to see which one is selected
            selected = true;
        }

        setSelected(holder, selected);
        holder.buttonView.setText(answer.getLabel());

        // SET THE BUTTON BACKGROUND AND TEXT
        int baseAccentColor = context.getResources().getColor(R.color.primary_color);
        if(FirebaseColor.isCustomisable(context)) {
            baseAccentColor = FirebaseColor.configValues.getPrimaryColor();
        }
        FirebaseColor.detectButton(holder.buttonView, baseAccentColor);
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.answer_row_view, parent, false);

        return new AnswerViewHolder(v);
    }

    public void setItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        public Button buttonView;

        @SuppressLint("NotifyDataSetChanged")
        public AnswerViewHolder(View itemView) {
            super(itemView);
            buttonView = itemView.findViewById(R.id.answerButton);
            if (buttonView != null) {
                buttonView.setOnClickListener(view -> {
                    // Set the newly selected position to the variable
                    selectedPosition = getAdapterPosition();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClicked(getAdapterPosition());
                    }
                    // BUT ALSO refresh the whole recycler to update all other views
                    notifyDataSetChanged();
                });
            }
        }
    }
}
