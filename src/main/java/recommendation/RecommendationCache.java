package recommendation;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The recommendations last fetched for this device, kept until cleared.
 */
public class RecommendationCache {

    private final SharedPreferences prefs;

    public RecommendationCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("RecommendationCachePrefsFile", Context.MODE_PRIVATE);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
