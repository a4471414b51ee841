package recommendations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.recommendations.model.RecommendationInterface;
import com.fenvilix.healthchecker.recommendations.ui.fragments.RecommendationClickCallback;

import java.util.ArrayList;

/**
 * Binds each recommendation's header and a status icon to a row. Tapping a row hands that
 * recommendation to the adapter's callback.
 */
public class RecommendationsAdapter extends RecyclerView.Adapter<RecommendationsAdapter.RecommendationViewHolder> {
    /**
     * Each adapter keeps its own list and callback; its view holders read them from it.
     */
    public ArrayList<RecommendationInterface> recommendations;
    public RecommendationClickCallback callback;
    public Context context;

    public RecommendationsAdapter(ArrayList<RecommendationInterface> recommendations, RecommendationClickCallback onRecommendationClickListener) {
        this.recommendations = recommendations;
        this.callback = onRecommendationClickListener;
    }


    public class RecommendationViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;
        public final ImageView statusImage;

        public RecommendationViewHolder(View view) {
            super(view);

            // View listener that fires when an item is clicked
            view.setOnClickListener(v -> onItemClick(v));

            textView = view.findViewById(R.id.recommendations_text_view);
            statusImage = (ImageView) view.findViewById(R.id.recommendation_status_image);
            ImageView editIcon = (ImageView) view.findViewById(R.id.edit_icon);
            AppCompatImageView editIconImage = (AppCompatImageView) editIcon;
            // Runs once per created holder, not on every bind.
            FirebaseColor.detectIcon(editIconImage);


        }

        private void onItemClick(View view) {
            // The holder reaches its adapter's list through the adapter's getter. The current
            // adapter position picks the item tapped now, not the one the row was first bound to.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecommendationInterface recommendation = (RecommendationInterface) getRecommendations().get(position);
            getCallback().onRecommendationClick(recommendation);
        }

        public ImageView getStatusImage() {
            return statusImage;
        }

        public TextView getTextView() {
            return textView;
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecommendationsAdapter.RecommendationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recommendations_row_item, viewGroup, false);
        // Saved here because onBindViewHolder reads resources through context. The layout manager
        // creates a holder before binding it.
        context = viewGroup.getContext();

        return new RecommendationViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecommendationViewHolder viewHolder, final int position) {

        viewHolder.getTextView().setText(recommendations.get(position).getHeader(context));

        // PASSED shows a green tick and FAILED a red cross. Any other result shows the
        // indeterminate icon.
        switch (recommendations.get(position).getResult()) {
            case PASSED: {
                viewHolder.getStatusImage().setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_tick_green_fill, null));
                break;
            }

            case FAILED: {
                viewHolder.getStatusImage().setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_x_red_fill, null));
                break;
            }

            case INFORMATION: {
                viewHolder.getStatusImage().setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_indeterminate_fill, null));
            }

            default: {
                viewHolder.getStatusImage().setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_indeterminate_fill, null));
                break;
            }
        }


    }

    public ArrayList getRecommendations() {
        return recommendations;
    }

    @Override
    public int getItemCount() {
        return recommendations.size();
    }

    public RecommendationClickCallback getCallback() {
        return callback;
    }
}
