/*
 * Shows evaluation results as rows with a title, a pass, fail or indeterminate icon, and an
 * optional edit chevron. The list passed in is kept by reference; onNewResults replaces its
 * contents in place and lets DiffUtil tell the RecyclerView which rows changed. A tap anywhere on
 * a row calls the listener's onChevronClicked with that row's position and an empty string.
 * FirebaseColor styles the chevron once per holder.
 */
package com.fenvilix.healthchecker.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.callbacks.ItemClickListener;
import com.fenvilix.healthchecker.session.evaluation.tests.TestResultsDiffCallback;
import com.fenvilix.healthchecker.session.types.EvaluationItem;

import java.util.ArrayList;

public class ConditionRecyclerAdapter extends RecyclerView.Adapter<ConditionRecyclerAdapter.ConditionViewHolder> {
    private final ArrayList<EvaluationItem> itemList;
    private final Context context;
    private ItemClickListener itemClickListener;

    public ConditionRecyclerAdapter(Context context, ArrayList<EvaluationItem> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base class, which returns 0, so every row uses the same condition_view
        // layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ConditionViewHolder holder, int position) {
        EvaluationItem model = itemList.get(position);

        // Condition items show their summary when it is non-empty and fall back to the title;
        // other items always show the title. The spoken description is set to the same text as the
        // label.
        if(model.isCondition) {
            if (TextUtils.isEmpty(model.summary)) {
                holder.title.setText(model.title);
                holder.title.setContentDescription(model.title);
            } else {
                holder.title.setText(model.summary);
                holder.title.setContentDescription(model.summary);
            }
        } else {
            holder.title.setText(model.title);
            holder.title.setContentDescription(model.title);
        }
        // CATCHES RTL FLOW
        if(context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // Only the RTL case sets gravity; the layout direction is the same for every row
            // within a configuration, so recycled holders stay consistent.
            holder.title.setGravity(Gravity.END);
        }
        // Only these five states change the icon; any other value leaves the icon and description
        // as the holder last had them, and a null state throws NullPointerException.
        switch (model.state) {
            case "STATE_PERMISSION_NEEDED":
            case "INDETERMINATE":
            case "STATE_NOT_RUN":
                holder.icon.setImageResource(R.drawable.ic_indeterminate_fill);
                holder.icon.setContentDescription(context.getResources().getString(R.string.sdk__generic_indeterminate));
                break;
            case "FAILED":
                holder.icon.setImageResource(R.drawable.ic_x_red_fill);
                holder.icon.setContentDescription(context.getResources().getString(R.string.health_checker__test_result_fail));
                break;
            case "PASSED":
                holder.icon.setImageResource(R.drawable.ic_tick_green_fill);
                holder.icon.setContentDescription(context.getResources().getString(R.string.health_checker__test_result_pass));
                break;
        }
        // Both branches set the visibility, so a recycled holder never keeps the previous row's
        // chevron state.
        if (model.hasChevron) { holder.editIcon.setVisibility(View.VISIBLE); }
        else { holder.editIcon.setVisibility(View.GONE); }
    }

    @Override
    public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.condition_view, parent, false);
        return new ConditionViewHolder(v);
    }

    public void onNewResults(ArrayList<EvaluationItem> newList) {
        // The diff is worked out while itemList still holds the old rows, because the next line
        // empties it; move detection is turned off.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new TestResultsDiffCallback(itemList, newList),false);
        itemList.clear();
        itemList.addAll(newList);
        // Dispatch runs after the list holds the new rows, so the counts the RecyclerView asks for
        // match the diff.
        diffResult.dispatchUpdatesTo(this);
    }

    public class ConditionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public AppCompatImageView icon;
        private final AppCompatImageView editIcon;

        public ConditionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = itemView.findViewById(R.id.test_result_icon);
            editIcon = itemView.findViewById(R.id.edit_icon);
            title = itemView.findViewById(R.id.test_result_title);

            FirebaseColor.detectIcon(editIcon);
        }

        @Override
        public void onClick(View v) {
            if(itemClickListener != null) {
                // The position can be NO_POSITION (-1) if the row was removed before the tap was
                // handled.
                itemClickListener.onChevronClicked(getAbsoluteAdapterPosition(), "");
            }
        }
    }

    public void setItemClickListener(ItemClickListener listener) { this.itemClickListener = listener; }
}
