/*
 * Typed getters and setters over the inherited settings store, with one fixed key per value,
 * holding diagnostics flags, cutoffs, device identifiers and provider details. Reads go through
 * settings and supply a default for unset keys. Writes go through editor and end in commit(),
 * except the cutoff values and phone number, which end in apply(). Several setters return this so
 * calls can be chained. The IBatteryConfigValueStorage values mix stored cutoffs with fixed drain
 * parameters and a resource-backed temperature limit.
 */
package com.fenvilix.healthchecker.state;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.interfaces.IBatteryConfigValueStorage;

public class DiagnosticsSettingsAdapter extends SettingsAdapter implements IBatteryConfigValueStorage {

    public DiagnosticsSettingsAdapter(Context context) {
        super(context);
    }

    /**
     * Public so other code can read or write the session id under the same key that
     * getTestSessionId and setTestSessionId use.
     */
    public static final String TEST_SESSION_KEY = "testSessionId";

    public boolean oreoAccountCheckComplete() {
        return settings.getBoolean("oreoAccountCheck", false);
    }

    public void setOreoAccountCheckComplete(boolean complete) {
        editor.putBoolean("oreoAccountCheck", complete).commit();
    }

    /**
     * Whether the uptime cutoff applies is kept under its own key, separate from the cutoff value,
     * so enabling it stores no value.
     */
    public void setBatteryUptimeCutoffEnabled(boolean enabled) {
        editor.putBoolean("BATTERY_UPTIME_CUTOFF_ENABLED", enabled).commit();
    }

    public boolean getBatteryUptimeCutoffEnabled() {
        return settings.getBoolean("BATTERY_UPTIME_CUTOFF_ENABLED", false);
    }

    @Override
    public int getBatteryUptimeCutoff() {
        // Returns -1 when no cutoff has been stored, so callers must treat -1 as unset rather than
        // as a real limit.
        return settings.getInt("BATTERY_UPTIME_CUTOFF", -1);
    }

    /**
     * Returns this so setters chain, e.g. setBatteryUptimeCutoff(5).setBatteryPercentageCutoff(20)
     * writes both keys.
     */
    public DiagnosticsSettingsAdapter setBatteryUptimeCutoff(int battUptimeCutoff) {
        editor.putInt("BATTERY_UPTIME_CUTOFF", battUptimeCutoff).apply();
        return this;
    }

    @Override
    public int getBatteryPercentageCutoff() {
        return settings.getInt("BATTERY_PERCENTAGE_CUTOFF", -1);
    }

    public DiagnosticsSettingsAdapter setBatteryPercentageCutoff(int battPercentageCutoff) {
        editor.putInt("BATTERY_PERCENTAGE_CUTOFF", battPercentageCutoff).apply();
        return this;
    }

    public boolean getBatteryPercentageCutoffEnabled() {
        return settings.getBoolean("BATTERY_PERCENTAGE_CUTOFF_ENABLED", false);
    }

    public void setBatteryPercentageCutoffEnabled(boolean enabled) {
        editor.putBoolean("BATTERY_PERCENTAGE_CUTOFF_ENABLED", enabled).commit();
    }

    /**
     * Maps the -1 default to null, so an unset key and a stored -1 both come back as null; any
     * other stored value, including 0, is returned boxed.
     */
    public Integer getDataReadingCutoff() {
        final int threshold = settings.getInt("DATA_LIMIT_CUTOFF", -1);
        if(threshold != -1) {
            return threshold;
        }
        return null;
    }

    public DiagnosticsSettingsAdapter setDataReadingCutoff(Integer dataLimitCutoff) {
        // The Integer is unboxed for putInt, so a null argument throws NullPointerException.
        editor.putInt("DATA_LIMIT_CUTOFF", dataLimitCutoff).apply();
        return this;
    }

    public void setDataReadingCutoffEnabled(boolean enabled) {
        editor.putBoolean("DATA_LIMIT_CUTOFF_ENABLED", enabled).commit();
    }

    public void setPinCheckEnabled(boolean enabled){
        editor.putBoolean("PIN_CHECK_ENABLED", enabled).commit();
    }

    public boolean isPinCheckEnabled(){
        return settings.getBoolean("PIN_CHECK_ENABLED", false);
    }

    public boolean dialCallCentreEnabled(){
        return settings.getBoolean("DIAL_CALL_CENTRE", false);
    }

    public DiagnosticsSettingsAdapter setDialCallCentreEnabled(boolean enabled){
        editor.putBoolean("DIAL_CALL_CENTRE", enabled).commit();
        return this;
    }

    public boolean tradeEnabled(){
        return settings.getBoolean("TRADE", false);
    }

    public DiagnosticsSettingsAdapter setTradeEnabled(boolean enabled){
        editor.putBoolean("TRADE", enabled).commit();
        return this;
    }

    public boolean isFraudEnabled(){
        return settings.getBoolean("IS_FRAUD_ENABLED", false);
    }

    public DiagnosticsSettingsAdapter setFraudEnabled(boolean enabled){
        editor.putBoolean("IS_FRAUD_ENABLED", enabled).commit();
        return this;
    }

    public boolean isFraudAbandoned(){
        return settings.getBoolean("IS_FRAUD_ABANDONED",false);
    }

    public DiagnosticsSettingsAdapter setFraudAbandoned(boolean enabled){
        editor.putBoolean("IS_FRAUD_ABANDONED", enabled).commit();
        return this;
    }

    public DiagnosticsSettingsAdapter setChatBotEnabled(boolean enabled){
        editor.putBoolean("CHAT_BOT", enabled).commit();
        return this;
    }

    public String getEstimateAnalyticsState(){
        return settings.getString("estimateAnalyticsState","");
    }

    public void setEstimateAnalyticsState(String state){
        editor.putString("estimateAnalyticsState", state).commit();
    }

    public String getInsuranceResultsState(){
        return settings.getString("insuranceResultsState", "");
    }

    public void setInsuranceResultsState(String state){
        editor.putString("insuranceResultsState", state).commit();
    }

    public String getInsuranceFlowType(){
        return settings.getString("insuranceFlowType","");
    }

    public void setInsuranceFlowType(String flowType){
        editor.putString("insuranceFlowType", flowType).commit();
    }

    public boolean getInitialised(){
        return settings.getBoolean("DIAG_INITIALISED", false);
    }

    public void setInitialised(boolean initialised){
        editor.putBoolean("DIAG_INITIALISED", initialised).commit();
    }

    public float getThresholdValue(){
        // Defaults to 0.0f when unset; whether the threshold is enabled is stored separately under
        // THRESHOLD_ENABLED.
        return settings.getFloat("THRESHOLD_VALUE", 0.0f);
    }

    public void setThresholdValue(float value){
        editor.putFloat("THRESHOLD_VALUE", value).commit();
    }

    public boolean isCrackThresholdEnabled() {
        return settings.getBoolean("THRESHOLD_ENABLED", false);
    }

    public void setCrackThresholdEnabled(boolean enabled){
        editor.putBoolean("THRESHOLD_ENABLED", enabled).commit();
    }

    public boolean isMirrorTestEnabled(){
        // Unlike the other flags, the fallback when nothing is stored comes from the
        // mirrorTestEnabled boolean resource rather than a literal.
        return settings.getBoolean("MIRROR_ENABLED", context.getResources().getBoolean(R.bool.mirrorTestEnabled));
    }

    public void setMirrorTestEnabled(boolean enabled){
        Log.d("mirror test", "mirror test in settings"+enabled);
        editor.putBoolean("MIRROR_ENABLED", enabled).commit();
    }

    public boolean isBuddyEnabled(){
        return settings.getBoolean("BUDDY_ENABLED", false);
    }

    public void setBuddyEnabled(boolean enabled){
        editor.putBoolean("BUDDY_ENABLED", enabled).commit();
    }

    /**
     * Null or empty keys are ignored, and a key is only removed when present, so an absent key
     * causes no write.
     */
    public void removeKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (settings.contains(key)) {
            editor.remove(key).commit();
        }
    }

    /**
     * The caller supplies both key and fallback, so several capture paths can be stored under
     * different keys in the same store.
     */
    public String getKeyRearCaptureFilePath(String key, String DEFAULT) {
        return settings.getString(key, DEFAULT);
    }

    public void setKeyRearCaptureFilePath(String key, String imagePath) {
        editor.putString(key, imagePath).commit();
    }

    /**
     * Null or empty colours are ignored, leaving any previously stored colour in place.
     */
    public DiagnosticsSettingsAdapter setSelectedDeviceColour(String deviceColour) {
        if (TextUtils.isEmpty(deviceColour)) {
            return this;
        }
        editor.putString("DEVICE_COLOUR", deviceColour).commit();
        return this;
    }

    public String getSelectedDeviceColour() {
        return settings.getString("DEVICE_COLOUR", "");
    }

    public DiagnosticsSettingsAdapter setDevicePhoneNumber(String devicePhoneNumber) {
        editor.putString("DEVICE_PHONE_NUMBER", devicePhoneNumber).apply();
        return this;
    }

    public String getDevicePhoneNumber() {
        // Defaults to null rather than the empty string the other string getters use, so callers
        // must null-check.
        return settings.getString("DEVICE_PHONE_NUMBER", null);
    }

    public void setProviderId(String providerId){
        editor.putString("fenlaLinProviderId", providerId).commit();
    }

    public String getProviderId() {
        return settings.getString("fenlaLinProviderId", "");
    }

    public String getDeviceImei() {
        return settings.getString("deviceImei", "");
    }

    public String getDeviceImei2(){
        return settings.getString("deviceImei2", "");
    }

    public void setDeviceImei(String imei) {
        editor.putString("deviceImei", imei).commit();
    }

    public void setDeviceImei2(String imei2){
        editor.putString("deviceImei2", imei2).commit();
    }

    public String getStorePinCode(){
        return settings.getString("storePinCode","");
    }

    public void setStorePinCode(String pinCode){
        editor.putString("storePinCode", pinCode).commit();
    }

    public void setProviderIdEnabled(boolean enabled){
        editor.putBoolean("PID_CHECK_ENABLED", enabled).commit();
    }

    public boolean isProviderIdEnabled(){
        return settings.getBoolean("PID_CHECK_ENABLED", false);
    }

    public boolean shouldUseDefaultProvider(){
        // True only when the provider id check is off and getTradeProviderId is empty; e.g. check
        // off with id "" gives true, while check on gives false whatever the id.
        return !isProviderIdEnabled() && TextUtils.isEmpty(getTradeProviderId());
    }

    public long getTestSessionId() {
        // Returns -1 when no session id has been stored.
        return settings.getLong(TEST_SESSION_KEY, -1);
    }

    public void setTestSessionId(long sessionId) {
        editor.putLong(TEST_SESSION_KEY, sessionId).commit();
    }

    public boolean hasUserRanTests(){
        return settings.getBoolean("userRanTests", false);
    }

    public void setUserRanTests(boolean ranTests){
        editor.putBoolean("userRanTests", ranTests).commit();
    }

    /**
     * The start-level bounds, drain time and drain drop are fixed values that are never read from
     * settings, so no setter here changes them.
     */
    @Override
    public int getMinStartLevelPercent() {
        return 30;
    }

    @Override
    public int getMaxStartLevelPercent() {
        return 95;
    }

    @Override
    public int getDrainTimeSeconds() {
        return 120;
    }

    @Override
    public int getDrainDropPercent() {
        return 10;
    }

    @Override
    public int getBatteryTempUpperLimit() {
        // The fallback comes from the max_battery_temperature integer resource; a value stored
        // through setBatteryTempUpperLimit overrides it.
        final int maxBatteryTemp = context.getResources().getInteger(R.integer.max_battery_temperature);
        return settings.getInt("batteryTempUpperLimit", maxBatteryTemp);
    }

    public void setBatteryTempUpperLimit(int tempUpperLimit) {
        editor.putInt("batteryTempUpperLimit", tempUpperLimit).commit();
    }
}
