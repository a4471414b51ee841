/*
 * Holds one recommendation point that Gson fills from Key and Text. getPointText shows the app
 * string resource named by Key when one exists and the raw Text otherwise, the same fallback
 * RecommendationDTO uses for its header.
 */
package com.fenvilix.healthchecker.recommendations.webservices.dto;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendationPointDTO implements Serializable {

  @SerializedName("Key") private String key;
  @SerializedName("Text") private String text;

  /**
   * Built from text alone, so key stays null and getPointText returns this text unchanged.
   */
  public RecommendationPointDTO(String recommendationPoint) {
    this.text = recommendationPoint;
  }

  public String getKey() {
    return key;
  }

  public String getPointText(Context context) {
    if (key == null) {
      return text;
    }

    int resId = getStringResourceIdForKeyName(context, key);
    if (resId == 0) {
      return text;
    }
    return context.getString(resId);
  }

  private int getStringResourceIdForKeyName(Context context, String keyName) {
    String packageName = context.getPackageName();
    return context.getResources().getIdentifier(keyName, "string", packageName);
  }
}
