/*
 * Displays a single point of a recommendation. onCreateView reads the recommendation and a point
 * key from the fragment arguments. The key is used both as a string resource name for the summary
 * and to pick an icon. A numbered pro-tip label is shown only when the recommendation has more
 * than one point. The view fields are assigned in onCreateView, so setProTipNumber relies on that
 * call having run first.
 */
package jaltaria.recommendation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.recommendations.model.RecommendationInterface;

public class RecommendationDetailFragment extends PlayerBaseFragment {

    /**
     * Reassigned from the "RECOMMENDATION_PARAM" argument each time the view is created.
     */
    public RecommendationInterface recommendation;
    public TextView proTipNumberText;
    public TextView headerText;
    public TextView summaryText;
    public AppCompatImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_recommendation_detail_no_extra_info, container, false);

        headerText = view.findViewById(R.id.recommendation_header);
        summaryText = view.findViewById(R.id.recommendation_summary);
        imageView = view.findViewById(R.id.recommendationImageSummaryImageView);
        proTipNumberText = view.findViewById(R.id.proTipNumberTextView);

        // The arguments are expected to carry "RECOMMENDATION_PARAM" and "point_key", plus
        // "point_index" whenever the recommendation has several points.
        Bundle bundle = getArguments();
        recommendation = (RecommendationInterface) bundle.get("RECOMMENDATION_PARAM");
        headerText.setText(recommendation.getHeader(context));
        String pointKey = (String) bundle.get("point_key");
        // The point key doubles as a string resource name, and getStringResourceId turns it into
        // the resource id that the TextView resolves.
        summaryText.setText(getStringResourceId(context, pointKey));
        imageView.setImageDrawable(getIconDrawable(context, pointKey));

        // With a null list or only one point, the label is set to GONE so it takes no layout
        // space. For example, with three points and index 2, the label is shown with the number 2.
        if (recommendation.getPoints(context) != null && recommendation.getPoints(context).size() > 1) {
            proTipNumberText.setVisibility(View.VISIBLE);
            // The boxed value is unboxed into setProTipNumber's int parameter, so the argument
            // must be present in this branch.
            Integer pointIndex = (Integer) bundle.get("point_index");
            setProTipNumber(pointIndex);
        } else {
            proTipNumberText.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Compares the key case-insensitively against fixed resource names, and the first match wins.
     * For example, "RECOMMENDATIONS__UPDATE_OS" picks ic_os_version. Both the restart-phone key
     * and the battery power-off/on key share the restart icon. Any key that matches none of the
     * names falls through to the generic positive icon.
     */
    public final Drawable getIconDrawable(Context context, String pointKey) {
        int id;
        if (pointKey != null && pointKey.equalsIgnoreCase("recommendations__check_airplane_mode")) {
            id = R.drawable.ic_connectivity;
        } else if (pointKey != null && pointKey.equalsIgnoreCase("recommendations__check_wifi_enabled")) {
            id = R.drawable.ic_usdk_animation_wifi;
        } else if (pointKey != null && pointKey.equalsIgnoreCase("recommendations__check_mobile_data")) {
            id = R.drawable.ic_mobile_data;
        } else if (pointKey != null && pointKey.equalsIgnoreCase("recommendations__check_mobile_data_limit")) {
            id = R.drawable.ic_data_limit;
        } else if (pointKey != null && pointKey.equalsIgnoreCase("recommendations__restart_phone") ||
                pointKey.equalsIgnoreCase("recommendations__battery_power_off_on")) {
            id = R.drawable.ic_restart;
        } else if (pointKey.equalsIgnoreCase("recommendations__backup_factory_reset")) {
            id = R.drawable.ic_backup_factory_reset;
        } else if (pointKey.equalsIgnoreCase("recommendations__close_unused_apps")) {
            id = R.drawable.ic_close_unused_apps;
        } else if (pointKey.equalsIgnoreCase("recommendations__update_apps")) {
            id = R.drawable.ic_up_to_date_apps;
        } else if (pointKey.equalsIgnoreCase("recommendations__update_os")) {
            id = R.drawable.ic_os_version;
        } else if (pointKey.equalsIgnoreCase("recommendations__use_approved_charger")) {
            id = R.drawable.ic_approved_charger;
        } else if (pointKey.equalsIgnoreCase("recommendations__drain_battery")) {
            id = R.drawable.ic_draining_battery;
        } else if (pointKey.equalsIgnoreCase("recommendations__do_not_leave_plugged_in")) {
            id = R.drawable.ic_prolonged_charging;
        } else if (pointKey.equalsIgnoreCase("recommendations__update_camera_app")) {
            id = R.drawable.ic_camera_app;
        } else if (pointKey.equalsIgnoreCase("recommendations__check_volume")) {
            id = R.drawable.ic_volume_modify;
        } else if (pointKey.equalsIgnoreCase("recommendations__disable_vibrate")) {
            id = R.drawable.ic_vibrate;
        } else if (pointKey.equalsIgnoreCase("recommendations__dim_screen")) {
            id = R.drawable.ic_screen_brightness;
        } else if (pointKey.equalsIgnoreCase("recommendations__restart_phone_remove_headphone")) {
            id = R.drawable.ic_headphone_jack;
        } else if (pointKey.equalsIgnoreCase("recommendations__use_case")) {
            id = R.drawable.ic_phone_case;
        } else if (pointKey.equalsIgnoreCase("recommendations__do_not_put_in_pocket")) {
            id = R.drawable.ic_smartphone_in_pocket;
        } else if (pointKey.equalsIgnoreCase("recommendations__remove_recent_apps")) {
            id = R.drawable.ic_remove_apps;
        } else if (pointKey.equalsIgnoreCase("recommendations__clean_port")) {
            id = R.drawable.ic_port_toothpick;
        } else if (pointKey.equalsIgnoreCase("recommendations__clean_screen_with_cloth")) {
            id = R.drawable.ic_mirror_test_screen_clean_tip_animation_bms;
        } else if (pointKey.equalsIgnoreCase("recommendations__use_screen_protector")) {
            id = R.drawable.ic_mirror_test_protector_animation_bms;
        } else {
            id = R.drawable.ic_generic_positive;
        }
        // Context.getDrawable resolves the drawable using the context's current theme.
        return context.getDrawable(id);
    }

    // Looks up a string resource by its name
    public final int getStringResourceId(Context context, String pointKey) {
        // getIdentifier searches only the app's own package and returns 0 when no string resource
        // has that name.
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(pointKey, "string", packageName);
    }

    /**
     * Builds the label as the localized prefix, a space, then the index, so index 3 yields
     * "<prefix> 3".
     */
    public final void setProTipNumber(int pointIndex) {
        proTipNumberText.setText(context.getString(R.string.recommendations__pro_tip_number) + " " + pointIndex);
    }
}
