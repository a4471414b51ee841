package com.fenvilix.common.cards.upsell;

import android.content.Context;

import com.fenvilix.R;
import com.fenvilix.common.state.enums.ConfigFeature;

import java.util.Arrays;

/**
 * Which features are offered only to registered users (R.array.upsell__features_needing_account).
 */
public class UpsellCards {

    public static boolean featureNeedsAccount(Context context, ConfigFeature feature) {
        return Arrays.asList(context.getResources().getStringArray(R.array.upsell__features_needing_account))
                .contains(feature.toString());
    }
}
