/*
 * Lists device colour options as buttons. Each label comes from a string resource named after the
 * option key, and the option's own name is used when no such resource exists. A click passes the
 * row position to the ItemClickListener.
 */
package com.fenvilix.healthchecker.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.framework.webservices.core.dto.ModelColourOption;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.callbacks.ItemClickListener;

import java.util.List;

public class ColourRecyclerAdapter extends RecyclerView.Adapter<ColourRecyclerAdapter.ColourViewHolder> {

    private final List<ModelColourOption> modelColourOptions;

    private final Context context;
    private ItemClickListener itemClickListener;

    public ColourRecyclerAdapter(Context context, List<ModelColourOption> modelColourOptions) {
        this.modelColourOptions = modelColourOptions;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return modelColourOptions.size();
    }

    @Override
    public void onBindViewHolder(ColourViewHolder holder, int position) {
        String colourString = modelColourOptions.get(position).getKey();
        colourString = "common__device_color_".concat(colourString);
        // getIdentifier returns 0 when no resource matches. For a key "black", the lookup name is
        // "common__device_color_black", and if that string is not defined the button shows
        // getName() instead.
        int ID = context.getResources().getIdentifier(colourString, "string", context.getApplicationInfo().packageName);
        holder.colourButton.setText(ID > 0 ? context.getString(ID) : modelColourOptions.get(position).getName());
    }

    @Override
    public ColourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_colour_row_view, parent, false);

        return new ColourViewHolder(v);
    }

    public void setItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    public class ColourViewHolder extends RecyclerView.ViewHolder {
        public Button colourButton;

        public ColourViewHolder(View itemView) {
            super(itemView);
            colourButton = itemView.findViewById(R.id.colourButton);
            // The listener is checked when the holder is built, so setItemClickListener must be
            // called before the RecyclerView creates its holders; holders made earlier never get a
            // click handler.
            if (colourButton != null && itemClickListener != null) {
                colourButton.setOnClickListener(view -> onColourClicked(view));
            }
        }
        private void onColourClicked(View view) {
            // Reports the row's position in the adapter at click time, which can be NO_POSITION
            // (-1) if the row is no longer bound.
            itemClickListener.onItemClicked(getAbsoluteAdapterPosition());
        }
    }
}
