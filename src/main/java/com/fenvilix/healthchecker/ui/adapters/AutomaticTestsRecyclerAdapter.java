/*
 * Shows automatic test results as rows, each with a title and a status icon. The adapter keeps the
 * caller's list by reference and reads it on every bind, so the caller must notify the adapter
 * after changing it. An item marked in progress shows an animated icon; otherwise its state string
 * picks a pass, fail or indeterminate icon with a matching spoken description. Each holder routes
 * key events on its row, icon and title through AccessibilityOverride.
 */
package com.fenvilix.healthchecker.ui.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.util.List;

public class AutomaticTestsRecyclerAdapter extends RecyclerView.Adapter<AutomaticTestsRecyclerAdapter.AutoTestsHolder> {
    private final List<EvaluationItem> itemList;
    private final Context context;

    public AutomaticTestsRecyclerAdapter(List<EvaluationItem> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(AutoTestsHolder holder, int position) {
        EvaluationItem model = itemList.get(position);
        holder.title.setText(model.title);
        // The in-progress flag takes priority over the state, so a row shows the spinner whatever
        // state it holds.
        if (model.showAsInProgress) {
            holder.icon.setImageResource(R.drawable.rotating_arrows);
            // The rotating_arrows drawable has to be an AnimationDrawable, because the next line
            // casts the image to one and starts it.
            holder.icon.setContentDescription(context.getResources().getString(R.string.health_checker__checking));
            ((AnimationDrawable) holder.icon.getDrawable()).start();
        } else {
            // Matching is exact and case-sensitive, and a null state would throw
            // NullPointerException from the String switch.
            switch (model.state) {
                case "FAILED":
                    holder.icon.setImageResource(R.drawable.ic_x_red_fill);
                    holder.icon.setContentDescription(context.getResources().getString(R.string.health_checker__test_result_fail));
                    break;
                case "PASSED":
                    holder.icon.setImageResource(R.drawable.ic_tick_green_fill);
                    holder.icon.setContentDescription(context.getResources().getString(R.string.health_checker__test_result_pass));
                    break;
                // Any other state, for example "INDETERMINATE", falls through to here and shows
                // the indeterminate icon.
                default:
                    holder.icon.setImageResource(R.drawable.ic_indeterminate_fill);
                    holder.icon.setContentDescription(context.getResources().getString(R.string.sdk__generic_indeterminate));
                    break;
            }
        }
    }

    @Override
    public AutoTestsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.auto_test_row, parent, false);

        return new AutoTestsHolder(v);
    }

    public class AutoTestsHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public AppCompatImageView icon;
        private LinearLayout parentLayout;

        public AutoTestsHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.test_result_frame);
            // Each listener returns whatever AccessibilityOverride returns, which tells Android
            // whether the key event was consumed.
            parentLayout.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
            icon = itemView.findViewById(R.id.test_result_icon);
            icon.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
            title = itemView.findViewById(R.id.test_result_title);
            title.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
        }
    }
}
