package com.fenvilix.healthchecker.recommendations.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationPointDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * OS update recommendation: fails when the device's Android version is older than the newest
 * version known for it. Without a known newest version it only informs.
 */
public class RecommendationOS implements RecommendationInterface {

    private final String maxOsVersion;

    public RecommendationOS(String maxOsVersion) {
        this.maxOsVersion = maxOsVersion;
    }

    @Override
    public String getHeader(Context context) {
        return context.getString(R.string.recommendations__os_version);
    }

    @Override
    public Drawable getImage(Context context) {
        return context.getDrawable(R.drawable.ic_os_version);
    }

    @Override
    public List<RecommendationPointDTO> getPoints(Context context) {
        List<RecommendationPointDTO> points = new ArrayList<>();
        points.add(new RecommendationPointDTO(context.getString(R.string.recommendations__os_version_message)));
        return points;
    }

    @Override
    public String getExtraInfo(Context context) {
        return String.format(context.getString(R.string.recommendations__your_os_version), Build.VERSION.RELEASE);
    }

    @Override
    public RecommendationResultState getResult() {
        if (maxOsVersion == null || maxOsVersion.isEmpty()) {
            return RecommendationResultState.INFORMATION;
        }
        return compare(Build.VERSION.RELEASE, maxOsVersion) < 0 ? RecommendationResultState.FAILED : RecommendationResultState.PASSED;
    }

    /** Compares dotted versions number by number, e.g. "9" < "10" and "12.1" > "12". */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9].*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
