// Stand-in for com.diagnosticssdk.common.FuelGuageListner (vendor diagnostics SDK, no public
// artifact): receives the battery readings BatteryInfo.getFuelGuageDetail reads.
package com.diagnosticssdk.common;

import org.json.JSONObject;

public interface FuelGuageListner {
    default void onFuelGuageDetail(JSONObject detail) {
    }
}
