package recommendations;

import android.content.Context;

import com.fenvilix.framework.hub.events.Events;

/**
 * Where the tests a recommendation asks to run are kept (a preferences file and key), for the
 * device tests' configured scene; subscribed to the hub's events by the recommendations feature.
 */
public class RecommendationPointFragment implements Events.IEventType {

    private static final String PREFERENCES_NAME = "RecommendationPointPrefs";

    public RecommendationPointFragment() {
    }

    public RecommendationPointFragment(Context context) {
    }

    public String getPreferencesName() {
        return PREFERENCES_NAME;
    }

    public String getPreferencesKey(String preferencesName) {
        return preferencesName + "_recommendedTests";
    }
}
