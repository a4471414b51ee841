/*
 * Shows a recommendation together with its extra information: the header, an extra-info summary,
 * an image, the first point as a single tip, and a status icon. All the data comes from the
 * "RECOMMENDATION_PARAM" argument read in onCreateView.
 */
package jaltaria.recommendation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.recommendations.model.RecommendationInterface;

public class RecommendationDetailWithInfoFragment extends PlayerBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_device_recommendation_detail_with_extra_info, container, false);
        TextView headerText = view.findViewById(R.id.recommendation_header);
        TextView summaryText = view.findViewById(R.id.recommendation_summary);
        AppCompatImageView statusImage = view.findViewById(R.id.recommendationSummaryImageView);
        AppCompatImageView imageView = view.findViewById(R.id.recommendationImageSummaryImageView);
        TextView singleTip = view.findViewById(R.id.textViewSingleTip);
        Bundle bundle = getArguments();
        assert bundle != null;
        RecommendationInterface recommendation = (RecommendationInterface) bundle.get("RECOMMENDATION_PARAM");
        headerText.setText(recommendation.getHeader(context));
        summaryText.setText(recommendation.getExtraInfo(context));

        imageView.setImageDrawable(recommendation.getImage(context));
        // Only the first point is shown. A null or empty points list leaves the tip text empty.
        singleTip.setText(recommendation.getPoints(context) != null && !recommendation.getPoints(context).isEmpty() ? recommendation.getPoints(context).get(0).getPointText(context) : "");

        int resourceId;
        // PASSED shows a green tick and FAILED a red cross. Every other result value falls to the
        // default indeterminate icon.
        switch (recommendation.getResult()) {
            case PASSED:
                resourceId = R.drawable.ic_tick_green_fill;
                break;
            case FAILED:
                resourceId = R.drawable.ic_x_red_fill;
                break;
            default:
                resourceId = R.drawable.ic_indeterminate_fill;
                break;
        }
        statusImage.setImageResource(resourceId);


        return view;
    }
}
