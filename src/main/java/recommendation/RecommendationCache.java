package recommendation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationDTO;
import com.fenvilix.healthchecker.utils.GsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommendations last fetched for this device, kept until cleared.
 */
public class RecommendationCache {

    private static final String RECOMMENDATIONS_KEY = "recommendations";

    private final SharedPreferences prefs;

    public RecommendationCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("RecommendationCachePrefsFile", Context.MODE_PRIVATE);
    }

    /**
     * True while nothing has been saved since the last clear.
     */
    public boolean needsRefresh() {
        return !prefs.contains(RECOMMENDATIONS_KEY);
    }

    public void saveRecommendations(List<RecommendationDTO> recommendations) {
        prefs.edit().putString(RECOMMENDATIONS_KEY, new Gson().toJson(recommendations)).apply();
    }

    public List<RecommendationDTO> getRecommendations() {
        String json = prefs.getString(RECOMMENDATIONS_KEY, "");
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return new ArrayList<>();
        }
        return GsonUtils.stringToArrayList(json, RecommendationDTO[].class);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
