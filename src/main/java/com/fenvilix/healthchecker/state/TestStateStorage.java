/*
 * Keeps a has-run flag for each diagnostic test in a private SharedPreferences file, each flag
 * under its own fixed key. Every getter defaults to false, so a test counts as not run until its
 * setter has written true. clearState resets all flags at once. All writes go through one editor
 * created in the constructor and are committed immediately.
 */
package com.fenvilix.healthchecker.state;

import android.content.Context;
import android.content.SharedPreferences;

public class TestStateStorage {

    /**
     * Name of the private preferences file that holds only these flags, so clearState does not
     * touch other settings.
     */
    private static final String PREFS_NAME = "TestStatePrefsFile";
    private android.content.SharedPreferences.Editor editor;
    public Context context;
    public SharedPreferences settings;

    public TestStateStorage(Context context) {
        // The application context is kept so this object does not hold on to an activity.
        this.context = context.getApplicationContext();
        settings = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // One editor is reused for every write; each setter puts its value and commits before
        // returning.
        editor = settings.edit();
    }

    public void clearState() {
        // Removes every key in this file, so afterwards every has...Ran method returns false.
        editor.clear().commit();
    }

    public boolean hasScreenTestRan() {
        return settings.getBoolean("screenTestRan", false);
    }

    public void setScreenTestRan(boolean ranTest) {
        editor.putBoolean("screenTestRan", ranTest).commit();
    }

    public boolean hasTouchTestRan() {
        return settings.getBoolean("touchTestRan", false);
    }

    public void setTouchTestRan(boolean ranTest) {
        editor.putBoolean("touchTestRan", ranTest).commit();
    }

    public boolean hasBatteryChargingTestRan() {
        return settings.getBoolean("batteryChargingTestRan", false);
    }

    public void setBatteryChargingTestRan(boolean ranTest) {
        editor.putBoolean("batteryChargingTestRan", ranTest).commit();
    }

    public boolean hasBatteryTempTestRan() {
        return settings.getBoolean("batteryTempTestRan", false);
    }

    /**
     * Temperature and health share one setter: both flags get the same value in a single commit,
     * so they cannot be set separately here.
     */
    public void setBatteryStatusTestsRan(boolean ranTest) {
        editor.putBoolean("batteryTempTestRan", ranTest);
        editor.putBoolean("batteryHealthTestRan", ranTest);
        editor.commit();
    }

    public boolean hasBatteryHealthTestRan() {
        return settings.getBoolean("batteryHealthTestRan", false);
    }

    /**
     * Drain has its own flag, independent of the temperature and health pair above.
     */
    public void setBatteryDrainTestRan(boolean ranTest) {
        editor.putBoolean("batteryDrainTestRan", ranTest).commit();
    }

    public boolean hasBatteryDrainTestRan() {
        return settings.getBoolean("batteryDrainTestRan", false);
    }

    /**
     * Writes powerButtonTestRan, the same key that hasPowerTestRan reads, despite the differing
     * method names.
     */
    public void setPowerButtonRan(boolean ranTest) {
        editor.putBoolean("powerButtonTestRan", ranTest).commit();
    }

    public boolean hasPowerTestRan(){
        return settings.getBoolean("powerButtonTestRan", false);
    }

    /**
     * Pairs with hasHomeButtonTestRan through the homeButtonTestRan key.
     */
    public void setHomeButtonRan(boolean ranTest) {
        editor.putBoolean("homeButtonTestRan", ranTest).commit();
    }

    public boolean hasHomeButtonTestRan(){
        return settings.getBoolean("homeButtonTestRan", false);
    }

    public boolean hasAudioEarpieceTestRan() {
        return settings.getBoolean("audioEarpieceTestRan", false);
    }

    public void setAudioEarpieceTestRan(boolean ranTest) {
        editor.putBoolean("audioEarpieceTestRan", ranTest).commit();
    }

    public boolean hasAudioSpeakerTestRan() {
        return settings.getBoolean("audioSpeakerTestRan", false);
    }

    public void setAudioSpeakerTestRan(boolean ranTest) {
        editor.putBoolean("audioSpeakerTestRan", ranTest).commit();
    }

    public boolean hasAudioHeadphoneTestRan() {
        return settings.getBoolean("audioHeadphoneTestRan", false);
    }

    public void setAudioHeadphoneTestRan(boolean ranTest) {
        editor.putBoolean("audioHeadphoneTestRan", ranTest).commit();
    }

    public boolean hasVolumeDownTestRan(){
        return settings.getBoolean("volumeDownTestRan", false);
    }

    public void setVolumeDownTestRan(boolean ranTest) {
        editor.putBoolean("volumeDownTestRan", ranTest).commit();
    }

    public boolean hasVolumeUpTestRan(){
        return settings.getBoolean("volumeUpTestRan", false);
    }

    public void setVolumeUpTestRan(boolean ranTest) {
        editor.putBoolean("volumeUpTestRan", ranTest).commit();
    }

    public boolean hasMicrophoneTestRan() {
        return settings.getBoolean("microphoneTestRan", false);
    }

    public void setMicrophoneTestRan(boolean ranTest) {
        editor.putBoolean("microphoneTestRan", ranTest).commit();
    }

    public boolean hasCameraFrontTestRan() {
        return settings.getBoolean("cameraFrontTestRan", false);
    }

    public void setCameraFrontTestRan(boolean ranTest) {
        editor.putBoolean("cameraFrontTestRan", ranTest).commit();
    }

    public boolean hasCameraBackTestRan() {
        return settings.getBoolean("cameraBackTestRan", false);
    }

    public void setCameraBackTestRan(boolean ranTest) {
        editor.putBoolean("cameraBackTestRan", ranTest).commit();
    }

    public boolean hasCameraFrontFlashTestRan() {
        return settings.getBoolean("cameraFrontFlashTestRan", false);
    }

    public void setCameraFrontFlashTestRan(boolean ranTest) {
        editor.putBoolean("cameraFrontFlashTestRan", ranTest).commit();
    }

    public boolean hasCameraBackFlashTestRan() {
        return settings.getBoolean("cameraBackFlashTestRan", false);
    }

    public void setCameraBackFlashTestRan(boolean ranTest) {
        editor.putBoolean("cameraBackFlashTestRan", ranTest).commit();
    }

    /**
     * Unlike the other keys this one starts with a capital R; keys are case-sensitive, so both
     * methods must keep exactly this spelling.
     */
    public boolean hasRearCaptureTestRan() { return settings.getBoolean("RearCaptureTestRan",false); }
    public void setRearCaptureTestRan(boolean ranTest) { editor.putBoolean("RearCaptureTestRan",ranTest).commit(); }

    /**
     * Each LCD screen test below keeps its own flag, so any one can be marked run without
     * affecting the rest.
     */
    public boolean hasLcdGhostImagesTestRan() {
        return settings.getBoolean("lcdGhostImagesTestRan", false);
    }

    public void setLcdGhostImagesTestRan(boolean ranTest) {
        editor.putBoolean("lcdGhostImagesTestRan", ranTest).commit();
    }

    public boolean hasDeadPixelTestRan() {
        return settings.getBoolean("deadPixelTestRan", false);
    }

    public void setDeadPixelTestRan(boolean ranTest) {
        editor.putBoolean("deadPixelTestRan", ranTest).commit();
    }

    public boolean hasLcdBlackInkSpotTestRan() {
        return settings.getBoolean("lcdBlackInkSpotTestRan", false);
    }

    public void setLcdBlackInkSpotTestRan(boolean ranTest) {
        editor.putBoolean("lcdBlackInkSpotTestRan", ranTest).commit();
    }

    public boolean hasLcdVerticalLinesTestRan() {
        return settings.getBoolean("lcdVerticalLinesTestRan", false);
    }

    public void setLcdVerticalLinesTestRan(boolean ranTest) {
        editor.putBoolean("lcdVerticalLinesTestRan", ranTest).commit();
    }

    public boolean hasLcdPinkTestRan() {
        return settings.getBoolean("lcdPinkTestRan", false);
    }

    public void setLcdPinkTestRan(boolean ranTest) {
        editor.putBoolean("lcdPinkTestRan", ranTest).commit();
    }

    public boolean hasLcdStarTestRan() {
        return settings.getBoolean("lcdStarTestRan", false);
    }

    public void setLcdStarTestRan(boolean ranTest) {
        editor.putBoolean("lcdStarTestRan", ranTest).commit();
    }

    public boolean hasLcdPurpleInkStainTestRan() {
        return settings.getBoolean("lcdPurpleInkStainTestRan", false);
    }

    /**
     * Like every setter here, this commits straight away, so the flag is written before the method
     * returns.
     */
    public void setLcdPurpleInkStainTestRan(boolean ranTest) {
        editor.putBoolean("lcdPurpleInkStainTestRan", ranTest).commit();
    }
}
