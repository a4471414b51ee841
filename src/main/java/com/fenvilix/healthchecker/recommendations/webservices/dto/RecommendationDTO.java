/*
 * Holds one recommendation that Gson fills from the Status, HeaderKey, HeaderText and Points
 * fields, and serves it through RecommendationInterface. The header comes from an app string
 * resource when HeaderKey names one, and from HeaderText otherwise. The Status text is mapped onto
 * a RecommendationResultState, and extra info and image are returned as null.
 */
package com.fenvilix.healthchecker.recommendations.webservices.dto;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;
import com.fenvilix.healthchecker.recommendations.model.RecommendationInterface;
import com.fenvilix.healthchecker.recommendations.model.RecommendationResultState;

import java.io.Serializable;
import java.util.List;

public class RecommendationDTO implements Serializable, RecommendationInterface {

  @SerializedName("Status") private String status;

  @SerializedName("HeaderKey") private String headerKey;

  @SerializedName("HeaderText") private String headerText;

  @SerializedName("Points") private List<RecommendationPointDTO> points = null;

  @Override public String getHeader(Context context) {
    if (headerKey == null) {
      return headerText;
    }

    // getIdentifier returns 0 for a name with no string resource, so a null key and an unknown key
    // both fall back to headerText.
    int resId = getStringResourceIdForKeyName(context, headerKey);
    if (resId == 0) {
      return headerText;
    }
    return context.getString(resId);
  }

  @Override public List<RecommendationPointDTO> getPoints(Context context) {
    return points;
  }

  @Override public String getExtraInfo(Context context) {
    return null;
  }

  @Override public Drawable getImage(Context context) {
    return null;
  }

  private int getStringResourceIdForKeyName(Context context, String keyName) {
    String packageName = context.getPackageName();
    return context.getResources().getIdentifier(keyName, "string", packageName);
  }

  /**
   * The comparisons ignore case, so "passed" maps to PASSED, while any other text, for example
   * "WARNING", falls through to INFORMATION.
   */
  @Override public RecommendationResultState getResult() {
    if (status.equalsIgnoreCase("PASSED")) {
      return RecommendationResultState.PASSED;
    }

    if (status.equalsIgnoreCase("INDETERMINATE")) {
      return RecommendationResultState.INDETERMINATE;
    }

    if (status.equalsIgnoreCase("FAIL")) {
      return RecommendationResultState.FAILED;
    }

    return RecommendationResultState.INFORMATION;
  }

  public void setPoints(List<RecommendationPointDTO> points) {
    this.points = points;
  }
}
