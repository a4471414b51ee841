/*
 * Holds one device's health-check results and usage statistics as flat, nullable values that Gson
 * writes to JSON, with each @SerializedName choosing the wire key. Callers fill it through setters
 * in any order. Nothing here computes, validates or cross-checks one field against another, so
 * every getter returns exactly what was last set or deserialized, or null. Only timeStamp and
 * batteryDrainTestResults start with a value, set when the object is constructed. Some getter and
 * setter pairs share one field, so a value written through one name is read back through the
 * other.
 */
package com.fenvilix.healthchecker.upload.dto;

import com.google.gson.annotations.SerializedName;
import com.fenvilix.features.metrics.events.IData;
import com.fenvilix.healthchecker.session.dto.TestResultValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every field uses a wrapper type rather than a primitive, so each can be null to mean "not
 * reported". With Gson's default settings, null fields are left out of the JSON instead of being
 * written as null, so the receiver sees a missing key rather than a zero or false.
 */
public class UsageSummary implements IData
{
   /**
    * Serialized under the key "Accelerometer", not under the field name. Renaming the field or its
    * accessors leaves the JSON unchanged, while editing the annotation changes the wire key.
    * Unlike most "...Functional" fields, this one is a Boolean, so it carries only true, false or
    * null rather than a status string.
    */
   @SerializedName( "Accelerometer" )                                private Boolean   accelerometeFunctional;
   /**
    * String-typed result that stores whatever text the caller passes, with no check against a
    * fixed set of values. Any comparison on the reading side must match the exact spelling the
    * writer used, including case.
    */
   @SerializedName( "agpsFunctional" )                               private String    agpsFunctional;
   @SerializedName( "assistedQuickCheckFunctional" )                 private String    assistedQuickCheckFunctional;
   /**
    * This key starts with a capital letter, while neighbours such as "agpsFunctional" do not. Keys
    * are copied verbatim into the JSON, so both casings must be kept as they are for any reader
    * that looks them up by name.
    */
   @SerializedName( "AudioEarpieceFunctional" )                      private String    audioEarpieceFunctional;
   @SerializedName( "AudioHeadphoneFunctional" )                     private String    audioHeadphoneFunctional;
   @SerializedName( "AudioSpeakerFunctional" )                       private String    audioSpeakerFunctional;
   /**
    * The annotation sits on its own line but still applies to the field below it. The auto and
    * manual camera and video checks declared further down are separate fields, so setting one
    * never fills the other.
    */
   @SerializedName( "autoBackCameraVideoFunctional" )
                                                                     private String    autoBackCameraVideoFunctional;
   @SerializedName( "autoCameraBackFunctional" )                     private String    autoCameraBackFunctional;
   @SerializedName( "autoCameraFrontFunctional" )                    private String    autoCameraFrontFunctional;
   @SerializedName( "autoFrontCameraVideoFunctional" )
                                                                     private String    autoFrontCameraVideoFunctional;
   /**
    * Like the other String results, this is stored only when a caller sets it. A summary whose
    * setter was never called leaves the key out of the JSON under Gson's default handling of
    * nulls.
    */
   @SerializedName( "autoRotationFunctional" )                       private String    autoRotationFunctional;
   @SerializedName( "backKeyFunctional" )                            private String    backKeyFunctional;
   @SerializedName( "barometerFunctional" )                          private String    barometerFunctional;
   /**
    * The battery readings from here to batteryVoltage are independent values. Nothing derives an
    * average from the minimum and maximum, or checks that batteryMinLevel <= batteryAverageLevel
    * <= batteryMaxLevel. A sender that sets min 20, max 90 and average 95 produces exactly those
    * three numbers in the JSON.
    */
   @SerializedName( "BatteryAverageLevel" )                          private Integer   batteryAverageLevel;
   @SerializedName( "BatteryAverageMa" )                             private Integer   batteryAveragemA;
   /**
    * batteryCapacity is a Float and batteryCapacitymAh is an Integer. They are written under two
    * separate keys, and setting one never updates the other.
    */
   @SerializedName( "BatteryCapacity" )                              private Float     batteryCapacity;
   @SerializedName( "BatteryCapacityMah" )                           private Integer   batteryCapacitymAh;
   /**
    * The charge and discharge deltas are separate Integer fields. Neither is computed from the
    * level fields, so a value reaches the JSON only if a caller sets it explicitly.
    */
   @SerializedName( "BatteryChargeAverageDelta" )                    private Integer   batteryChargeAverageDelta;
   @SerializedName( "BatteryChargeAverageTime" )                     private Integer   batteryChargeAverageTime;
   /**
    * This Boolean sits beside String-typed "Broken" fields such as cellDataBroken and wifiBroken.
    * Code that copies results between these fields must convert between the types itself.
    */
   @SerializedName( "BatteryChargeBroken" )                          private Boolean   batteryChargeBroken;
   /**
    * The charge count, minimum, maximum, average and total are stored as given. For example, a
    * total of 600 with a count of 4 implies an average of 150, but batteryChargeAverageTime keeps
    * whatever was set, even null or a different number.
    */
   @SerializedName( "BatteryChargeCount" )                           private Integer   batteryChargeCount;
   @SerializedName( "BatteryChargeMaxTime" )                         private Integer   batteryChargeMaxTime;
   @SerializedName( "BatteryChargeMinTime" )                         private Integer   batteryChargeMinTime;
   @SerializedName( "BatteryChargeTotalTime" )                       private Integer   batteryChargeTotalTime;
   @SerializedName( "BatteryCharging" )                              private Boolean   batteryCharging;
   @SerializedName( "BatteryCurrentLevel" )                          private Integer   batteryCurrentLevel;
   @SerializedName( "BatteryCurrentPercent" )                        private Integer   batteryCurrentPercent;
   @SerializedName( "BatteryDischargeAverageDelta" )                 private Integer   batteryDischargeAverageDelta;
   @SerializedName( "BatteryDrainNormal" )                           private Boolean   batteryDrainNormal;
                                                                     private List<TestResultValue> batteryDrainTestResults = new ArrayList<>();
   @SerializedName( "BatteryEstimatedCapacity" )                     private Integer   batteryEstimatedCapacity;
   @SerializedName( "BatteryHealth" )                                private String    batteryHealth;
   /**
    * batteryHealth is a String and batteryHealthGood is a Boolean. They are filled separately, and
    * nothing here derives the flag from the string.
    */
   @SerializedName( "BatteryHealthGood" )                            private Boolean   batteryHealthGood;
   @SerializedName( "BatteryHoldingCharge" )                         private Boolean   batteryHoldingCharge;
   /**
    * "BatteryHoldingCharge_Override" is a separate key from "BatteryHoldingCharge". The two
    * Booleans are stored independently and nothing here combines them, so any precedence between
    * them is decided by whoever reads the JSON.
    */
   @SerializedName( "BatteryHoldingCharge_Override" )                private Boolean   batteryHoldingCharge_Override;
   @SerializedName( "BatteryInstantMa" )                             private Integer   batteryInstantmA;
   @SerializedName( "BatteryMaxLevel" )                              private Integer   batteryMaxLevel;
   @SerializedName( "BatteryMinLevel" )                              private Integer   batteryMinLevel;
   /**
    * An Integer holds at most 2,147,483,647. A larger reading held as a long must be handled
    * before it is set, because a plain (int) cast wraps silently instead of failing.
    */
   @SerializedName( "BatteryRemainingNwh" )                          private Integer   batteryRemainingnWh;
   @SerializedName( "BatteryStatus" )                                private String    batteryStatus;
   @SerializedName( "BatteryTechnology" )                            private String    batteryTechnology;
   /**
    * Stored as a Double, unlike the other battery measurements, which are Integer or Float. The
    * value is passed through unscaled and unrounded.
    */
   @SerializedName( "BatteryTemperature" )                           private Double    batteryTemp;
   @SerializedName( "BatteryVoltage" )                               private Integer   batteryVoltage;
   /**
    * The capital T in the field name does not affect the JSON key, which the annotation fixes as
    * "BlueToothWorking". The field has two getters and one setter.
    */
   @SerializedName( "BlueToothWorking" )                               private String  blueToothWorking;
   /**
    * The Bluetooth connection count, average time and total time are independent. An average of 0
    * with a count of 3 is stored as it stands, because nothing here recomputes one from the
    * others.
    */
   @SerializedName( "BluetoothAverageConnectedTime" )                  private Integer bluetoothAverageConnectedTime;
   @SerializedName( "BluetoothConnectionCount" )                       private Integer bluetoothConnectionCount;
   @SerializedName( "BluetoothTotalConnectedTime" )                    private Integer bluetoothTotalConnectedTime;
   /**
    * The identification fields (brand, carrier, make, model, IMEI and operator name) are plain
    * Strings copied as given. Nothing here normalizes case or trims whitespace before
    * serialization.
    */
   @SerializedName( "BrandId" )                                      private String    brandId;
   @SerializedName( "cameraAutoFocusFunctional" )                    private String    cameraAutoFocusFunctional;
   @SerializedName( "CameraBackFlashFunctional" )                    private String    cameraBackFlashFunctional;
   @SerializedName( "CameraBackFunctional" )                         private String    cameraBackFunctional;
   @SerializedName( "CameraFrontFlashFunctional" )                   private String    cameraFrontFlashFunctional;
   @SerializedName( "CameraFrontFunctional" )                        private String    cameraFrontFunctional;
   /**
    * "Carrier" and "OperatorName" are distinct keys backed by distinct fields. Filling one does
    * not fill the other.
    */
   @SerializedName( "Carrier" )                                      private String    carrier;
   @SerializedName( "carrierSignalCheckOne" )                        private String    carrierSignalCheckOne;
   @SerializedName( "carrierSignalCheckTwo" )                        private String    carrierSignalCheckTwo;
   /**
    * The cell-data time statistics are Integer, while the byte counters below are Long. This
    * matters when a caller converts from one width to the other.
    */
   @SerializedName( "CellDataAverageTime" )                          private Integer   cellDataAverageTime;
   @SerializedName( "CellDataBroken" )                               private String    cellDataBroken;
   @SerializedName( "CellDataMaxTime" )                              private Integer   cellDataMaxTime;
   @SerializedName( "CellDataMinTime" )                              private Integer   cellDataMinTime;
   @SerializedName( "CellDataOnCount" )                              private Integer   cellDataOnCount;
   /**
    * The sent and received counters are Long, so a value such as 3,000,000,000 is stored as it is.
    * The same number cast to int for one of the Integer fields would wrap to -1,294,967,296.
    */
   @SerializedName( "CellDataReceived" )                             private Long      cellDataReceived;
   @SerializedName( "CellDataSent" )                                 private Long      cellDataSent;
   @SerializedName( "CellDataTotalTime" )                            private Integer   cellDataTotalTime;
   @SerializedName( "compassSensorFunctional" )                      private String    compassSensorFunctional;
                                                                     /**
                                                                      * Like batteryDrainTestResults, this field has no
                                                                      * annotation, so its JSON key is "deadPixelsFound"
                                                                      * under Gson's default naming policy. Renaming the
                                                                      * field therefore changes the wire format, which is
                                                                      * not true of the annotated fields.
                                                                      */
                                                                     private Boolean   deadPixelsFound;
   @SerializedName( "dragGestureFunctional" )                        private String    dragGestureFunctional;
   @SerializedName( "faceIdFunctional" )                             private String    faceIdFunctional;
   @SerializedName( "fingerPrintSensorFunctional" )                  private String    fingerPrintSensorFunctional;
   @SerializedName( "fmRadioFunctional" )                            private String    fmRadioFunctional;
   /**
    * The GPS statistic fields start with upper-case letters. Their keys match the field names
    * exactly, and their setters assign without "this." because the parameter names differ in case.
    */
   @SerializedName( "GPSAverageTime" )                               private Integer   GPSAverageTime;
   @SerializedName( "GPSMaxTime" )                                   private Integer   GPSMaxTime;
   @SerializedName( "GPSMinTime" )                                   private Integer   GPSMinTime;
   @SerializedName( "GPSOnCount" )                                   private Integer   GPSOnCount;
   @SerializedName( "GPSTotalTime" )                                 private Integer   GPSTotalTime;
   /**
    * The key "GoogleSignedOut" differs from the field name googleAccountSignedOut. The accessors
    * follow the field name, so searching the JSON for the accessor name will not find it.
    */
   @SerializedName( "GoogleSignedOut" )                              private Boolean   googleAccountSignedOut;
   @SerializedName( "gpsFunctional" )                                private String    gpsFunctional;
   /**
    * Like "Accelerometer" and "Magnetometer", this result is a Boolean under a key that drops the
    * "Functional" suffix. Its setter accepts only Boolean, not the status strings used by most
    * other checks.
    */
   @SerializedName( "Gyroscope" )                                    private Boolean   gyroscopeFunctional;
   @SerializedName( "hallSensorFunctional" )                         private String    hallSensorFunctional;
   @SerializedName( "headsetMicFunctional" )                         private String    headsetMicFunctional;
   @SerializedName( "heartRateSensorFunctional" )                    private String    heartRateSensorFunctional;
   /**
    * The physical-button fields use keys without "Functional", such as "HomeButton" and
    * "PowerButton". The field and accessor names keep the suffix.
    */
   @SerializedName( "HomeButton" )                                   private String    homeButtonFunctional;
   /**
    * Held as a String, so leading zeros and any formatting survive exactly as passed in. They
    * would be lost if the value were stored as a number.
    */
   @SerializedName( "Imei" )                                         private String    imei;
   /**
    * The inbound call statistics mirror the outbound set further down. Each field is written
    * independently, so the two directions can be filled to different degrees.
    */
   @SerializedName( "InboundCallAverageTime" )                       private Integer   inboundCallAverageTime;
   @SerializedName( "InboundCallCount" )                             private Integer   inboundCallCount;
   @SerializedName( "InboundCallMaxTime" )                           private Integer   inboundCallMaxTime;
   @SerializedName( "InboundCallMinTime" )                           private Integer   inboundCallMinTime;
   @SerializedName( "InboundCallTotalTime" )                         private Integer   inboundCallTotalTime;
   @SerializedName( "infraRedSensorFunctional" )                     private String    infraRedSensorFunctional;
   @SerializedName( "irisSensorFunctional" )                         private String    irisSensorFunctional;
   @SerializedName( "lcdBacklightFunctional" )                       private String    lcdBacklightFunctional;
   /**
    * The LCD defect flags are Booleans, except lcdBroken and lcdColor, which are Strings. Several
    * keys, such as "BlackInkSpots" and "GhostImages", omit the "Lcd" prefix that the field names
    * carry.
    */
   @SerializedName( "BlackInkSpots" )                                private Boolean   lcdBlackInkSpots ;
   @SerializedName( "LcdBroken" )                                    private String    lcdBroken;
   @SerializedName( "LcdColor" )                                     private String    lcdColor;
   @SerializedName( "ColouredVerticalLines" )                        private Boolean   lcdColouredVerticalLines;
   @SerializedName( "GhostImages" )                                  private Boolean   lcdGhostImages;
   @SerializedName( "LcdPink" )                                      private Boolean   lcdPink;
   @SerializedName( "PurpleInkStain" )                               private Boolean   lcdPurpleInkStain;
   @SerializedName( "LcdStar" )                                      private Boolean   lcdStar;
   @SerializedName( "lightSensorFunctional" )                        private String    lightSensorFunctional;
   /**
    * "liveCallFunctional" and "liveCallTwoFunctional" are two separate results. Neither falls back
    * to the other when it is unset.
    */
   @SerializedName( "liveCallFunctional" )                           private String    liveCallFunctional;
   @SerializedName( "liveCallTwoFunctional" )                        private String    liveCallTwoFunctional;
   @SerializedName( "LockScreenSecured" )                            private Boolean   lockScreenSecured;
   /**
    * lowMemThreshold and lowMemory are stored separately. Nothing here compares ramAvailable
    * against the threshold to set the lowMemory flag, so that flag reflects only what a caller
    * set.
    */
   @SerializedName( "LowMemoryThreshold" )                           private Long      lowMemThreshold;
   @SerializedName( "LowMemory" )                                    private Boolean   lowMemory;
   @SerializedName( "Magnetometer" )                                 private Boolean   magnetometerFunctional;
   @SerializedName( "Make" )                                         private String    make;
   @SerializedName( "manualBackCameraVideoFunctional" )
                                                                     private String    manualBackCameraVideoFunctional;
   @SerializedName( "manualCameraBackFunctional" )                   private String    manualCameraBackFunctional;
   @SerializedName( "manualCameraFrontFunctional" )                  private String    manualCameraFrontFunctional;
   @SerializedName( "manualFrontCameraVideoFunctional" )
                                                                     private String    manualFrontCameraVideoFunctional;
   /**
    * The memory usage minimum, maximum and average are Long values, stored without checking that
    * min <= average <= max.
    */
   @SerializedName( "MemoryUsageAverage" )                           private Long      memoryUsageAverage;
   @SerializedName( "MemoryUsageMax" )                               private Long      memoryUsageMax;
   @SerializedName( "MemoryUsageMin" )                               private Long      memoryUsageMin;
   @SerializedName( "micRecFunctional" )                             private String    micRecFunctional;
   @SerializedName( "MicrophoneFunctional" )                         private String    microphoneFunctional;
   @SerializedName( "Model" )                                        private String    model;
   /**
    * This one field backs both getMultiCameraFunctional and getMultiBackCameraFunctional, so the
    * two getters can never disagree.
    */
   @SerializedName( "multiCameraFunctional" )                        private String    multiCameraFunctional;
   @SerializedName( "multiTouchFunctional" )                         private String    multiTouchFunctional;
   @SerializedName( "MuteButton" )                                   private String    muteButtonFunctional;
   @SerializedName( "nfcSensorFunctional" )                          private String    nfcSensorFunctional;
   @SerializedName( "noiseCancellationFunctional" )                  private String    noiseCancellationFunctional;
   @SerializedName( "OperatorName" )                                 private String    operatorName;
   @SerializedName( "otgFunctional" )                                private String    otgFunctional;
   @SerializedName( "OutboundCallAverageTime" )                      private Integer   outboundCallAverageTime;
   @SerializedName( "OutboundCallCount" )                            private Integer   outboundCallCount;
   @SerializedName( "OutboundCallMaxTime" )                          private Integer   outboundCallMaxTime;
   @SerializedName( "OutboundCallMinTime" )                          private Integer   outboundCallMinTime;
   @SerializedName( "OutboundCallTotalTime" )                        private Integer   outboundCallTotalTime;
   @SerializedName( "performanceFunctional" )                        private String    performanceFunctional;
   /**
    * The photo and video counters are plain Integers set by callers. Nothing here increments them.
    */
   @SerializedName( "PhotographsTaken" )                             private Integer   photographsTaken;
   @SerializedName( "PowerButton" )                                  private String    powerButtonFunctional;
   @SerializedName( "PowerSaveMode" )                                private Boolean   powerSaveMode;
   @SerializedName( "proximitySensorFunctional" )                    private String    proximitySensorFunctional;
   @SerializedName( "quickCheckFunctional" )                         private String    quickCheckFunctional;
   /**
    * Nothing ensures that ramAvailable <= ramSize, and no ratio is derived. For example,
    * 2,000,000,000 available of 4,000,000,000 would be 50%, but computing that is left to the
    * reader of the JSON.
    */
   @SerializedName( "RamAvailable" )                                 private Long      ramAvailable;
   @SerializedName( "RamSize" )                                      private Long      ramSize;
   /**
    * One field with two accessor pairs, Result and Working. Whichever setter ran last determines
    * what both getters return.
    */
   @SerializedName( "RearCaptureWorking" )                           private Boolean   rearCaptureWorking;
   @SerializedName( "recentAppKeyFunctional" )                       private String    recentAppKeyFunctional;
   /**
    * The running-process statistics are Integer values stored as given. The average is not
    * recalculated from the minimum and maximum.
    */
   @SerializedName( "RunningProcessCountAverage" )                   private Integer   runningProcessCountAverage;
   @SerializedName( "RunningProcessCountMax" )                       private Integer   runningProcessCountMax;
   @SerializedName( "RunningProcessCountMin" )                       private Integer   runningProcessCountMin;
   @SerializedName( "ScreenAverageTime" )                            private Integer   screenAverageTime;
   /**
    * Screen brightness is a Float, while the screen time statistics and timeout are Integers. No
    * unit conversion happens in this class.
    */
   @SerializedName( "ScreenBrightness" )                             private Float     screenBrightness;
   @SerializedName( "ScreenCracked" )                                private Boolean   screenCracked;
   @SerializedName( "ScreenMaxTime" )                                private Integer   screenMaxTime;
   @SerializedName( "ScreenMinTime" )                                private Integer   screenMinTime;
   @SerializedName( "ScreenOnCount" )                                private Integer   screenOnCount;
   @SerializedName( "ScreenTimeout" )                                private Integer   screenTimeout;
   @SerializedName( "ScreenTotalTime" )                              private Integer   screenTotalTime;
   @SerializedName( "sdCardFunctional" )                             private String    sdCardFunctional;
   /**
    * The explicit null is the same as Java's default for a reference field. An unset or
    * deserialized-absent value stays null, which is different from false.
    */
   @SerializedName( "SimDetected" )                                  private Boolean   simDetected           = null;
   /**
    * The speaker-and-microphone results are split across three keys (plain, Camcorder and Mic).
    * Each needs its own setter call.
    */
   @SerializedName( "speakerMicrophoneCamcorderFunctional" )
                                                                     private String    speakerMicrophoneCamcorderFunctional;
   @SerializedName( "speakerMicrophoneFunctional" )                  private String    speakerMicrophoneFunctional;
   @SerializedName( "speakerMicrophoneMicFunctional" )
                                                                     private String    speakerMicrophoneMicFunctional;
   @SerializedName( "StorageCapacity" )                              private Integer   storageCapacity;
   /**
    * storageUsed is a Float, which represents every integer only up to 16,777,216. Larger whole
    * numbers may be stored rounded, while storageCapacity is an exact Integer.
    */
   @SerializedName( "StorageUsed" )                                  private Float     storageUsed;
   @SerializedName( "stressFunctional" )                             private String    stressFunctional;
   @SerializedName( "TemperatureNormal" )                            private Boolean   temperatureNormal;
   /**
    * Initialized when the object is constructed, so a summary built with new carries its creation
    * time unless setTimeStamp replaces it. Gson uses the implicit no-arg constructor, so a
    * deserialized object keeps this initial value when the JSON has no "TimeStamp" key.
    */
   @SerializedName( "TimeStamp" )                                    private Date      timeStamp             = new Date();
   /**
    * The key is "Uptime" while the field name carries the unit. The value is passed through
    * without any conversion.
    */
   @SerializedName( "Uptime" )                                       private Long      uptimeMinutes;
   @SerializedName( "usbFunctional" )                                private String    usbFunctional;
   @SerializedName( "vibrationFunctional" )                          private String    vibrationFunctional;
   @SerializedName( "VideosRecorded" )                               private Integer   videosRecorded;
   @SerializedName( "VolumeDownButton" )                             private String    volumeDownButtonFunctional;
   @SerializedName( "VolumeUpButton" )                               private String    volumeUpButtonFunctional;
   @SerializedName( "WifiAverageTime" )                              private Integer   wifiAverageTime;
   /**
    * wifiBroken is a String, unlike batteryChargeBroken, which is a Boolean. Callers must use the
    * matching type for each field.
    */
   @SerializedName( "WifiBroken" )                                   private String    wifiBroken;
   /**
    * As with the cell-data counters, the Wi-Fi byte counts are Long, while the Wi-Fi time
    * statistics below are Integer.
    */
   @SerializedName( "WifiDataReceived" )                             private Long      wifiDataReceived;
   @SerializedName( "WifiDataSent" )                                 private Long      wifiDataSent;
   @SerializedName( "WifiMaxTime" )                                  private Integer   wifiMaxTime;
   @SerializedName( "WifiMinTime" )                                  private Integer   wifiMinTime;
   @SerializedName( "WifiOnCount" )                                  private Integer   wifiOnCount;
   @SerializedName( "WifiTotalTime" )                                private Integer   wifiTotalTime;

   /**
    * Returns the wrapper Boolean. A caller that writes if (summary.getAccelerometeFunctional())
    * unboxes it and throws NullPointerException when the value was never set.
    */
   public Boolean getAccelerometeFunctional()
   {
      return accelerometeFunctional;
   }

   public String getAgpsFunctional()
   {
      return agpsFunctional;
   }

   public String getAssistedQuickCheckFunctional()
   {
      return assistedQuickCheckFunctional;
   }

   public String getAudioEarpieceFunctional()
   {
      return audioEarpieceFunctional;
   }

   public String getAudioHeadphoneFunctional()
   {
      return audioHeadphoneFunctional;
   }

   public String getAudioSpeakerFunctional()
   {
      return audioSpeakerFunctional;
   }

   public String getAutoBackCameraVideoFunctional()
   {
      return autoBackCameraVideoFunctional;
   }

   public String getAutoCameraBackFunctional()
   {
      return autoCameraBackFunctional;
   }

   public String getAutoCameraFrontFunctional()
   {
      return autoCameraFrontFunctional;
   }

   public String getAutoFrontCameraVideoFunctional()
   {
      return autoFrontCameraVideoFunctional;
   }

   public String getAutoRotationFunctional()
   {
      return autoRotationFunctional;
   }

   public String getBackKeyFunctional()
   {
      return backKeyFunctional;
   }

   public String getBarometerFunctional()
   {
      return barometerFunctional;
   }

   /**
    * Returns null when the level was never reported. Assigning the result to an int unboxes it and
    * throws NullPointerException in that case.
    */
   public Integer getBatteryAverageLevel()
   {
      return batteryAverageLevel;
   }

   public Integer getBatteryAveragemA()
   {
      return batteryAveragemA;
   }

   public Float getBatteryCapacity()
   {
      return batteryCapacity;
   }

   public Integer getBatteryCapacitymAh()
   {
      return batteryCapacitymAh;
   }

   public Integer getBatteryChargeAverageDelta()
   {
      return batteryChargeAverageDelta;
   }

   public Integer getBatteryChargeAverageTime()
   {
      return batteryChargeAverageTime;
   }

   public Boolean getBatteryChargeBroken()
   {
      return batteryChargeBroken;
   }

   public Integer getBatteryChargeCount()
   {
      return batteryChargeCount;
   }

   public Integer getBatteryChargeMaxTime()
   {
      return batteryChargeMaxTime;
   }

   public Integer getBatteryChargeMinTime()
   {
      return batteryChargeMinTime;
   }

   public Integer getBatteryChargeTotalTime()
   {
      return batteryChargeTotalTime;
   }

   public Boolean getBatteryCharging()
   {
      return batteryCharging;
   }

   public Integer getBatteryCurrentLevel()
   {
      return batteryCurrentLevel;
   }

   public Integer getBatteryCurrentPercent()
   {
      return batteryCurrentPercent;
   }

   public Integer getBatteryDischargeAverageDelta()
   {
      return batteryDischargeAverageDelta;
   }

   /**
    * Reports only the stored flag. It is not derived from batteryDrainTestResults, so the flag and
    * the list can disagree.
    */
   public Boolean getBatteryDrainNormal()
   {
      return batteryDrainNormal;
   }

   /**
    * Returns the list of Battery Drain test results
    * @return the Battery Drain test results
    */
   public List<TestResultValue> getBatteryDrainTestResults()
   {
      // Returns the list object itself, not a copy. Elements a caller adds or removes here change
      // what this summary serializes. The result is null if setBatteryDrainTestResults was given
      // null.
      return batteryDrainTestResults;
   }

   public Integer getBatteryEstimatedCapacity()
   {
      return batteryEstimatedCapacity;
   }

   public String getBatteryHealth()
   {
      return batteryHealth;
   }

   public Boolean getBatteryHealthGood()
   {
      return batteryHealthGood;
   }

   public Boolean getBatteryHoldingCharge()
   {
      return batteryHoldingCharge;
   }

   public Boolean getBatteryHoldingCharge_Override()
   {
      return batteryHoldingCharge_Override;
   }

   public Integer getBatteryInstantmA()
   {
      return batteryInstantmA;
   }

   public Integer getBatteryMaxLevel()
   {
      return batteryMaxLevel;
   }

   public Integer getBatteryMinLevel()
   {
      return batteryMinLevel;
   }

   public Integer getBatteryRemainingnWh()
   {
      return batteryRemainingnWh;
   }

   public String getBatteryStatus()
   {
      return batteryStatus;
   }

   public String getBatteryTechnology()
   {
      return batteryTechnology;
   }

   /**
    * Returns the Double exactly as stored, or null. Callers formatting it for display must handle
    * both cases.
    */
   public Double getBatteryTemp()
   {
      return batteryTemp;
   }

   public Integer getBatteryVoltage()
   {
      return batteryVoltage;
   }

   /**
    * Same as getBluetoothWorking()
    * @return blueToothWorking
    */
   public String getBlueToothWorking() { return blueToothWorking; }

   /**
    * The Bluetooth statistics getters return null when their setters were never called, exactly
    * like the other numeric getters.
    */
   public Integer getBluetoothAverageConnectedTime()
   {
      return bluetoothAverageConnectedTime;
   }

   public Integer getBluetoothConnectionCount()
   {
      return bluetoothConnectionCount;
   }

   public Integer getBluetoothTotalConnectedTime()
   {
      return bluetoothTotalConnectedTime;
   }

   /**
    * Returns value indicating the Bluetooth test result
    * @return String indicating the Bluetooth test result
    */
   public String getBluetoothWorking() { return blueToothWorking; }



   public String getBrandId()
   {
      return brandId;
   }

   public String getCameraAutoFocusFunctional()
   {
      return cameraAutoFocusFunctional;
   }

   public String getCameraBackFlashFunctional()
   {
      return cameraBackFlashFunctional;
   }

   public String getCameraBackFunctional()
   {
      return cameraBackFunctional;
   }

   public String getCameraFrontFlashFunctional()
   {
      return cameraFrontFlashFunctional;
   }

   public String getCameraFrontFunctional()
   {
      return cameraFrontFunctional;
   }

   public String getCarrier()
   {
      return carrier;
   }

   public String getCarrierSignalCheckOne()
   {
      return carrierSignalCheckOne;
   }

   public String getCarrierSignalCheckTwo()
   {
      return carrierSignalCheckTwo;
   }

   public Integer getCellDataAverageTime()
   {
      return cellDataAverageTime;
   }

   public String getCellDataBroken()
   {
      return cellDataBroken;
   }

   public Integer getCellDataMaxTime()
   {
      return cellDataMaxTime;
   }

   public Integer getCellDataMinTime()
   {
      return cellDataMinTime;
   }

   public Integer getCellDataOnCount()
   {
      return cellDataOnCount;
   }

   public Long getCellDataReceived()
   {
      return cellDataReceived;
   }

   public Long getCellDataSent()
   {
      return cellDataSent;
   }

   public Integer getCellDataTotalTime()
   {
      return cellDataTotalTime;
   }

   public String getCompassSensorFunctional()
   {
      return compassSensorFunctional;
   }

   /**
    * Returns null when the check was never reported, which is distinct from false. The key
    * "deadPixelsFound" is then left out under Gson's default handling of nulls.
    */
   public Boolean getDeadPixelsFound()
   {
      return deadPixelsFound;
   }

   public String getDragGestureFunctional()
   {
      return dragGestureFunctional;
   }

   public String getFaceIdFunctional()
   {
      return faceIdFunctional;
   }

   public String getFingerPrintSensorFunctional()
   {
      return fingerPrintSensorFunctional;
   }

   public String getFmRadioFunctional()
   {
      return fmRadioFunctional;
   }

   /**
    * The getter keeps the upper-case GPS prefix of the field. Any tool that derives property names
    * from accessors will see it in that form.
    */
   public Integer getGPSAverageTime()
   {
      return GPSAverageTime;
   }

   public Integer getGPSMaxTime()
   {
      return GPSMaxTime;
   }

   public Integer getGPSMinTime()
   {
      return GPSMinTime;
   }

   public Integer getGPSOnCount()
   {
      return GPSOnCount;
   }

   public Integer getGPSTotalTime()
   {
      return GPSTotalTime;
   }


   /**
    * Reads the field behind the "GoogleSignedOut" key.
    */
   public Boolean getGoogleAccountSignedOut()
   {
      return googleAccountSignedOut;
   }

   public String getGpsFunctional()
   {
      return gpsFunctional;
   }

   public Boolean getGyroscopeFunctional()
   {
      return gyroscopeFunctional;
   }

   public String getHallSensorFunctional()
   {
      return hallSensorFunctional;
   }

   public String getHeadsetMicFunctional()
   {
      return headsetMicFunctional;
   }

   public String getHeartRateSensorFunctional()
   {
      return heartRateSensorFunctional;
   }

   public String getHomeButtonFunctional()
   {
      return homeButtonFunctional;
   }

   /**
    * Returns the stored String unchanged. No masking or formatting is applied here.
    */
   public String getImei()
   {
      return imei;
   }

   public Integer getInboundCallAverageTime()
   {
      return inboundCallAverageTime;
   }

   public Integer getInboundCallCount()
   {
      return inboundCallCount;
   }

   public Integer getInboundCallMaxTime()
   {
      return inboundCallMaxTime;
   }

   public Integer getInboundCallMinTime()
   {
      return inboundCallMinTime;
   }

   public Integer getInboundCallTotalTime()
   {
      return inboundCallTotalTime;
   }

   public String getInfraRedSensorFunctional()
   {
      return infraRedSensorFunctional;
   }

   public String getIrisSensorFunctional()
   {
      return irisSensorFunctional;
   }

   public String getLcdBacklightFunctional()
   {
      return lcdBacklightFunctional;
   }

   /**
    * Reads the field behind the "BlackInkSpots" key.
    */
   public Boolean getLcdBlackInkSpots()
   {
      return lcdBlackInkSpots;
   }

   public String getLcdBroken()
   {
      return lcdBroken;
   }

   public String getLcdColor()
   {
      return lcdColor;
   }

   public Boolean getLcdColouredVerticalLines()
   {
      return lcdColouredVerticalLines;
   }

   public Boolean getLcdGhostImages()
   {
      return lcdGhostImages;
   }

   public Boolean getLcdPink()
   {
      return lcdPink;
   }

   public Boolean getLcdPurpleInkStain()
   {
      return lcdPurpleInkStain;
   }

   public Boolean getLcdStar()
   {
      return lcdStar;
   }

   public String getLightSensorFunctional()
   {
      return lightSensorFunctional;
   }

   public String getLiveCallFunctional()
   {
      return liveCallFunctional;
   }

   public String getLiveCallTwoFunctional()
   {
      return liveCallTwoFunctional;
   }

   public Boolean getLockScreenSecured()
   {
      return lockScreenSecured;
   }

   /**
    * Returns a Long threshold. Nothing here checks it against the RAM fields.
    */
   public Long getLowMemThreshold()
   {
      return lowMemThreshold;
   }

   public Boolean getLowMemory()
   {
      return lowMemory;
   }

   public Boolean getMagnetometerFunctional()
   {
      return magnetometerFunctional;
   }

   public String getMake()
   {
      return make;
   }

   public String getManualBackCameraVideoFunctional()
   {
      return manualBackCameraVideoFunctional;
   }

   public String getManualCameraBackFunctional()
   {
      return manualCameraBackFunctional;
   }

   public String getManualCameraFrontFunctional()
   {
      return manualCameraFrontFunctional;
   }

   public String getManualFrontCameraVideoFunctional()
   {
      return manualFrontCameraVideoFunctional;
   }

   public Long getMemoryUsageAverage()
   {
      return memoryUsageAverage;
   }

   public Long getMemoryUsageMax()
   {
      return memoryUsageMax;
   }

   public Long getMemoryUsageMin()
   {
      return memoryUsageMin;
   }

   public String getMicRecFunctional()
   {
      return micRecFunctional;
   }

   public String getMicrophoneFunctional()
   {
      return microphoneFunctional;
   }

   public String getModel()
   {
      return model;
   }

   /**
    * Reads multiCameraFunctional, the same field as getMultiCameraFunctional. A value reaches it
    * only through setMultiCameraFunctional or deserialization of the "multiCameraFunctional" key.
    */
   public String getMultiBackCameraFunctional() {return multiCameraFunctional;}

   public String getMultiCameraFunctional()
   {
      return multiCameraFunctional;
   }

   public String getMultiTouchFunctional()
   {
      return multiTouchFunctional;
   }

   public String getMuteButtonFunctional()
   {
      return muteButtonFunctional;
   }

   public String getNfcSensorFunctional()
   {
      return nfcSensorFunctional;
   }

   public String getNoiseCancellationFunctional()
   {
      return noiseCancellationFunctional;
   }

   public String getOperatorName()
   {
      return operatorName;
   }

   public String getOtgFunctional()
   {
      return otgFunctional;
   }

   public Integer getOutboundCallAverageTime()
   {
      return outboundCallAverageTime;
   }

   public Integer getOutboundCallCount()
   {
      return outboundCallCount;
   }

   public Integer getOutboundCallMaxTime()
   {
      return outboundCallMaxTime;
   }

   public Integer getOutboundCallMinTime()
   {
      return outboundCallMinTime;
   }

   public Integer getOutboundCallTotalTime()
   {
      return outboundCallTotalTime;
   }

   public String getPerformanceFunctional()
   {
      return performanceFunctional;
   }

   public Integer getPhotographsTaken()
   {
      return photographsTaken;
   }

   public String getPowerButtonFunctional()
   {
      return powerButtonFunctional;
   }

   public Boolean getPowerSaveMode()
   {
      return powerSaveMode;
   }

   public String getProximitySensorFunctional()
   {
      return proximitySensorFunctional;
   }

   public String getQuickCheckFunctional()
   {
      return quickCheckFunctional;
   }

   public Long getRamAvailable()
   {
      return ramAvailable;
   }

   public Long getRamSize()
   {
      return ramSize;
   }

   /**
    * Reads rearCaptureWorking, the same field as getRearCaptureWorking.
    */
   public Boolean getRearCaptureResult()
   {
      return rearCaptureWorking;
   }

   public Boolean getRearCaptureWorking()
   {
      return rearCaptureWorking;
   }

   public String getRecentAppKeyFunctional()
   {
      return recentAppKeyFunctional;
   }

   public Integer getRunningProcessCountAverage()
   {
      return runningProcessCountAverage;
   }

   public Integer getRunningProcessCountMax()
   {
      return runningProcessCountMax;
   }

   public Integer getRunningProcessCountMin()
   {
      return runningProcessCountMin;
   }

   public Integer getScreenAverageTime()
   {
      return screenAverageTime;
   }

   public Float getScreenBrightness()
   {
      return screenBrightness;
   }

   public Boolean getScreenCracked()
   {
      return screenCracked;
   }

   public Integer getScreenMaxTime()
   {
      return screenMaxTime;
   }

   public Integer getScreenMinTime()
   {
      return screenMinTime;
   }

   public Integer getScreenOnCount()
   {
      return screenOnCount;
   }

   public Integer getScreenTimeout()
   {
      return screenTimeout;
   }

   public Integer getScreenTotalTime()
   {
      return screenTotalTime;
   }

   public String getSdCardFunctional()
   {
      return sdCardFunctional;
   }

   /**
    * Three states are possible: true, false, or null when the check was never reported.
    */
   public Boolean getSimDetected()
   {
      return simDetected;
   }

   public String getSpeakerMicrophoneCamcorderFunctional()
   {
      return speakerMicrophoneCamcorderFunctional;
   }

   public String getSpeakerMicrophoneFunctional()
   {
      return speakerMicrophoneFunctional;
   }

   public String getSpeakerMicrophoneMicFunctional()
   {
      return speakerMicrophoneMicFunctional;
   }

   public Integer getStorageCapacity()
   {
      return storageCapacity;
   }

   public Float getStorageUsed()
   {
      return storageUsed;
   }

   public String getStressFunctional()
   {
      return stressFunctional;
   }

   public Boolean getTemperatureNormal()
   {
      return temperatureNormal;
   }

   /**
    * Returns the stored Date object itself. Calling setTime on it changes this summary's timestamp
    * as well.
    */
   public Date getTimeStamp()
   {
      return timeStamp;
   }

   public Long getUptimeMinutes()
   {
      return uptimeMinutes;
   }

   public String getUsbFunctional()
   {
      return usbFunctional;
   }

   public String getVibrationFunctional()
   {
      return vibrationFunctional;
   }

   public Integer getVideosRecorded()
   {
      return videosRecorded;
   }

   public String getVolumeDownButtonFunctional()
   {
      return volumeDownButtonFunctional;
   }

   public String getVolumeUpButtonFunctional()
   {
      return volumeUpButtonFunctional;
   }

   /**
    * @deprecated Always returns null.
    */
   @Deprecated
   @Override
   public String getWebService()
   {
      // Because of @Override, callers that hold this object as an IData get null from this method
      // and must handle it.
      return null;
   }

   public Integer getWifiAverageTime()
   {
      return wifiAverageTime;
   }

   public String getWifiBroken()
   {
      return wifiBroken;
   }

   public Long getWifiDataReceived()
   {
      return wifiDataReceived;
   }

   public Long getWifiDataSent()
   {
      return wifiDataSent;
   }

   public Integer getWifiMaxTime()
   {
      return wifiMaxTime;
   }

   public Integer getWifiMinTime()
   {
      return wifiMinTime;
   }

   public Integer getWifiOnCount()
   {
      return wifiOnCount;
   }

   public Integer getWifiTotalTime()
   {
      return wifiTotalTime;
   }

   /**
    * Reads the same field as getBatteryCharging. It returns the wrapper Boolean, while the
    * JavaBeans convention recognizes the "is" prefix only for a primitive boolean, so bean tools
    * may list only the get form.
    */
   public Boolean isBatteryCharging()
   {
      return batteryCharging;
   }

   /**
    * Same field as getBatteryHealthGood. Unboxing the result in a condition throws
    * NullPointerException when the value is unset.
    */
   public Boolean isBatteryHealthGood()
   {
      return batteryHealthGood;
   }

   /**
    * Same field as getScreenCracked, so either accessor reflects the last setScreenCracked call.
    */
   public Boolean isScreenCracked()
   {
      return screenCracked;
   }

   /**
    * Same field as getTemperatureNormal. Returns null rather than false when nothing was reported.
    */
   public Boolean isTemperatureNormal()
   {
      return temperatureNormal;
   }

   /**
    * Takes a Boolean, unlike the String-typed setters for most other checks. Passing null clears
    * the value and removes the "Accelerometer" key from the default JSON output.
    */
   public void setAccelerometeFunctional( Boolean accelerometeFunctional )
   {
      this.accelerometeFunctional = accelerometeFunctional;
   }

   public void setAgpsFunctional( String agpsFunctional )
   {
      this.agpsFunctional = agpsFunctional;
   }

   public void setAssistedQuickCheckFunctional( String assistedQuickCheckFunctional )
   {
      this.assistedQuickCheckFunctional = assistedQuickCheckFunctional;
   }

   public void setAudioEarpieceFunctional( String audioEarpieceFunctional )
   {
      this.audioEarpieceFunctional = audioEarpieceFunctional;
   }

   public void setAudioHeadphoneFunctional( String audioHeadphoneFunctional )
   {
      this.audioHeadphoneFunctional = audioHeadphoneFunctional;
   }

   public void setAudioSpeakerFunctional( String audioSpeakerFunctional )
   {
      this.audioSpeakerFunctional = audioSpeakerFunctional;
   }

   public void setAutoBackCameraVideoFunctional( String autoBackCameraVideoFunctional )
   {
      this.autoBackCameraVideoFunctional = autoBackCameraVideoFunctional;
   }

   public void setAutoCameraBackFunctional( String autoCameraBackFunctional )
   {
      this.autoCameraBackFunctional = autoCameraBackFunctional;
   }

   public void setAutoCameraFrontFunctional( String autoCameraFrontFunctional )
   {
      this.autoCameraFrontFunctional = autoCameraFrontFunctional;
   }

   public void setAutoFrontCameraVideoFunctional( String autoFrontCameraVideoFunctional )
   {
      this.autoFrontCameraVideoFunctional = autoFrontCameraVideoFunctional;
   }

   public void setAutoRotationFunctional( String autoRotationFunctional )
   {
      this.autoRotationFunctional = autoRotationFunctional;
   }

   public void setBackKeyFunctional( String backKeyFunctional )
   {
      this.backKeyFunctional = backKeyFunctional;
   }

   /**
    * Any String is accepted as given. Nothing here restricts it to a known set of values.
    */
   public void setBarometerFunctional( String barometerFunctional)
   {
      this.barometerFunctional = barometerFunctional;
   }

   /**
    * No range check is applied, so values such as -5 or 150 are stored and serialized exactly as
    * passed.
    */
   public void setBatteryAverageLevel( Integer batteryAverageLevel )
   {
      this.batteryAverageLevel = batteryAverageLevel;
   }

   public void setBatteryAveragemA( Integer batteryAveragemA )
   {
      this.batteryAveragemA = batteryAveragemA;
   }

   /**
    * Sets only the Float capacity. batteryCapacitymAh is left unchanged.
    */
   public void setBatteryCapacity( Float batteryCapacity )
   {
      this.batteryCapacity = batteryCapacity;
   }

   public void setBatteryCapacitymAh( Integer batteryCapacitymAh )
   {
      this.batteryCapacitymAh = batteryCapacitymAh;
   }

   public void setBatteryChargeAverageDelta( Integer batteryChargeAverageDelta )
   {
      this.batteryChargeAverageDelta = batteryChargeAverageDelta;
   }

   public void setBatteryChargeAverageTime( Integer batteryChargeAverageTime )
   {
      this.batteryChargeAverageTime = batteryChargeAverageTime;
   }

   /**
    * Stores the Boolean flag. The String-typed "Broken" fields for cell data and Wi-Fi have their
    * own setters.
    */
   public void setBatteryChargeBroken( Boolean batteryChargeBroken )
   {
      this.batteryChargeBroken = batteryChargeBroken;
   }

   public void setBatteryChargeCount( Integer batteryChargeCount )
   {
      this.batteryChargeCount = batteryChargeCount;
   }

   public void setBatteryChargeMaxTime( Integer batteryChargeMaxTime )
   {
      this.batteryChargeMaxTime = batteryChargeMaxTime;
   }

   public void setBatteryChargeMinTime( Integer batteryChargeMinTime )
   {
      this.batteryChargeMinTime = batteryChargeMinTime;
   }

   public void setBatteryChargeTotalTime( Integer batteryChargeTotalTime )
   {
      this.batteryChargeTotalTime = batteryChargeTotalTime;
   }

   /**
    * Updates the value seen by both getBatteryCharging and isBatteryCharging.
    */
   public void setBatteryCharging( Boolean batteryCharging )
   {
      this.batteryCharging = batteryCharging;
   }

   public void setBatteryCurrentLevel( Integer batteryCurrentLevel )
   {
      this.batteryCurrentLevel = batteryCurrentLevel;
   }

   public void setBatteryCurrentPercent( Integer batteryCurrentPercent )
   {
      this.batteryCurrentPercent = batteryCurrentPercent;
   }

   public void setBatteryDischargeAverageDelta( Integer batteryDischargeAverageDelta )
   {
      this.batteryDischargeAverageDelta = batteryDischargeAverageDelta;
   }

   public void setBatteryDrainNormal( Boolean batteryDrainNormal )
   {
      this.batteryDrainNormal = batteryDrainNormal;
   }

   /**
    * Stores the caller's list reference, not a copy, so later changes to that list by the caller
    * appear in this summary. Passing null replaces the empty default, after which the getter
    * returns null and the key is omitted under Gson's defaults.
    */
   public void setBatteryDrainTestResults( List<TestResultValue> batteryDrainTestResults )
   {
      this.batteryDrainTestResults = batteryDrainTestResults;
   }

   public void setBatteryEstimatedCapacity( Integer batteryEstimatedCapacity )
   {
      this.batteryEstimatedCapacity = batteryEstimatedCapacity;
   }

   public void setBatteryHealth( String batteryHealth )
   {
      this.batteryHealth = batteryHealth;
   }

   public void setBatteryHealthGood( Boolean batteryHealthGood )
   {
      this.batteryHealthGood = batteryHealthGood;
   }

   public void setBatteryHoldingCharge( Boolean batteryHoldingCharge )
   {
      this.batteryHoldingCharge = batteryHoldingCharge;
   }

   /**
    * Sets only the override flag. batteryHoldingCharge keeps its own value.
    */
   public void setBatteryHoldingCharge_Override( Boolean batteryHoldingCharge_Override )
   {
      this.batteryHoldingCharge_Override = batteryHoldingCharge_Override;
   }

   public void setBatteryInstantmA( Integer batteryInstantmA )
   {
      this.batteryInstantmA = batteryInstantmA;
   }

   public void setBatteryMaxLevel( Integer batteryMaxLevel )
   {
      this.batteryMaxLevel = batteryMaxLevel;
   }

   public void setBatteryMinLevel( Integer batteryMinLevel )
   {
      this.batteryMinLevel = batteryMinLevel;
   }

   /**
    * Takes an Integer. A long reading has to fit into the int range before it is boxed.
    */
   public void setBatteryRemainingnWh( Integer batteryRemainingnWh )
   {
      this.batteryRemainingnWh = batteryRemainingnWh;
   }

   public void setBatteryStatus( String batteryStatus )
   {
      this.batteryStatus = batteryStatus;
   }

   public void setBatteryTechnology( String batteryTechnology )
   {
      this.batteryTechnology = batteryTechnology;
   }

   /**
    * Stored without rounding or unit conversion.
    */
   public void setBatteryTemp( Double batteryTemp )
   {
      this.batteryTemp = batteryTemp;
   }

   public void setBatteryVoltage( Integer batteryVoltage )
   {
      this.batteryVoltage = batteryVoltage;
   }

   /**
    * @param bluetoothWorking string indicating Bluetooth working state
    */
   public void setBlueToothWorking( String bluetoothWorking )
   {
      // This is the only setter for the field, so the value stored here is what both
      // getBlueToothWorking and getBluetoothWorking return.
      this.blueToothWorking = bluetoothWorking;
   }

   /**
    * Stored independently of the connection count and total time. Keeping the three consistent is
    * up to the caller.
    */
   public void setBluetoothAverageConnectedTime( Integer bluetoothAverageConnectedTime )
   {
      this.bluetoothAverageConnectedTime = bluetoothAverageConnectedTime;
   }

   public void setBluetoothConnectionCount( Integer bluetoothConnectionCount )
   {
      this.bluetoothConnectionCount = bluetoothConnectionCount;
   }

   public void setBluetoothTotalConnectedTime( Integer bluetoothTotalConnectedTime )
   {
      this.bluetoothTotalConnectedTime = bluetoothTotalConnectedTime;
   }

   /**
    * Plain assignment. Passing null removes "BrandId" from the default JSON output.
    */
   public void setBrandId( String brandId )
   {
      this.brandId = brandId;
   }

   public void setCameraAutoFocusFunctional( String cameraAutoFocusFunctional )
   {
      this.cameraAutoFocusFunctional = cameraAutoFocusFunctional;
   }

   public void setCameraBackFlashFunctional( String cameraBackFlashFunctional )
   {
      this.cameraBackFlashFunctional = cameraBackFlashFunctional;
   }

   public void setCameraBackFunctional( String cameraBackFunctional )
   {
      this.cameraBackFunctional = cameraBackFunctional;
   }

   public void setCameraFrontFlashFunctional( String cameraFrontFlashFunctional )
   {
      this.cameraFrontFlashFunctional = cameraFrontFlashFunctional;
   }

   public void setCameraFrontFunctional( String cameraFrontFunctional )
   {
      this.cameraFrontFunctional = cameraFrontFunctional;
   }

   /**
    * Sets only "Carrier". operatorName is left unchanged.
    */
   public void setCarrier( String carrier )
   {
      this.carrier = carrier;
   }

   public void setCarrierSignalCheckOne( String carrierSignalCheckOne )
   {
      this.carrierSignalCheckOne = carrierSignalCheckOne;
   }

   public void setCarrierSignalCheckTwo( String carrierSignalCheckTwo )
   {
      this.carrierSignalCheckTwo = carrierSignalCheckTwo;
   }

   public void setCellDataAverageTime( Integer cellDataAverageTime )
   {
      this.cellDataAverageTime = cellDataAverageTime;
   }

   /**
    * Takes a String, while the battery charge equivalent takes a Boolean.
    */
   public void setCellDataBroken( String cellDataBroken )
   {
      this.cellDataBroken = cellDataBroken;
   }

   public void setCellDataMaxTime( Integer cellDataMaxTime )
   {
      this.cellDataMaxTime = cellDataMaxTime;
   }

   public void setCellDataMinTime( Integer cellDataMinTime )
   {
      this.cellDataMinTime = cellDataMinTime;
   }

   public void setCellDataOnCount( Integer cellDataOnCount )
   {
      this.cellDataOnCount = cellDataOnCount;
   }

   /**
    * Takes a Long, so counts beyond the Integer range, such as 3,000,000,000, fit without
    * wrapping.
    */
   public void setCellDataReceived( Long cellDataReceived )
   {
      this.cellDataReceived = cellDataReceived;
   }

   public void setCellDataSent( Long cellDataSent )
   {
      this.cellDataSent = cellDataSent;
   }

   public void setCellDataTotalTime( Integer cellDataTotalTime )
   {
      this.cellDataTotalTime = cellDataTotalTime;
   }

   public void setCompassSensorFunctional( String compassSensorFunctional )
   {
      this.compassSensorFunctional = compassSensorFunctional;
   }

   /**
    * Writes the field behind the unannotated "deadPixelsFound" key.
    */
   public void setDeadPixelsFound( Boolean deadPixelsFound )
   {
      this.deadPixelsFound = deadPixelsFound;
   }

   public void setDragGestureFunctional( String dragGestureFunctional )
   {
      this.dragGestureFunctional = dragGestureFunctional;
   }

   public void setFaceIdFunctional( String faceIdFunctional )
   {
      this.faceIdFunctional = faceIdFunctional;
   }

   public void setFingerPrintSensorFunctional( String fingerPrintSensorFunctional )
   {
      this.fingerPrintSensorFunctional = fingerPrintSensorFunctional;
   }

   public void setFmRadioFunctional( String fmRadioFunctional )
   {
      this.fmRadioFunctional = fmRadioFunctional;
   }

   /**
    * "this." is not needed because the parameter gpsAverageTime differs in case from the field
    * GPSAverageTime. If the parameter were renamed to match the field exactly, this line would
    * assign the parameter to itself and leave the field unchanged.
    */
   public void setGPSAverageTime( Integer gpsAverageTime )
   {
      GPSAverageTime = gpsAverageTime;
   }

   public void setGPSMaxTime( Integer gpsMaxTime )
   {
      GPSMaxTime = gpsMaxTime;
   }

   public void setGPSMinTime( Integer gpsMinTime )
   {
      GPSMinTime = gpsMinTime;
   }

   public void setGPSOnCount( Integer gpsOnCount )
   {
      GPSOnCount = gpsOnCount;
   }

   public void setGPSTotalTime( Integer gpsTotalTime )
   {
      GPSTotalTime = gpsTotalTime;
   }


   /**
    * Writes the field serialized as "GoogleSignedOut".
    */
   public void setGoogleAccountSignedOut( Boolean googleAccountSignedOut )
   {
      this.googleAccountSignedOut = googleAccountSignedOut;
   }

   public void setGpsFunctional( String gpsFunctional )
   {
      this.gpsFunctional = gpsFunctional;
   }

   public void setGyroscopeFunctional( Boolean gyroscopeFunctional )
   {
      this.gyroscopeFunctional = gyroscopeFunctional;
   }

   public void setHallSensorFunctional( String hallSensorFunctional )
   {
      this.hallSensorFunctional = hallSensorFunctional;
   }

   public void setHeadsetMicFunctional( String headsetMicFunctional )
   {
      this.headsetMicFunctional = headsetMicFunctional;
   }

   public void setHeartRateSensorFunctional( String heartRateSensorFunctional )
   {
      this.heartRateSensorFunctional = heartRateSensorFunctional;
   }

   public void setHomeButtonFunctional( String homeButtonFunctional )
   {
      this.homeButtonFunctional = homeButtonFunctional;
   }

   /**
    * Stores the String unchanged, so any validation must happen before this call.
    */
   public void setImei( String imei )
   {
      this.imei = imei;
   }

   public void setInboundCallAverageTime( Integer inboundCallAverageTime )
   {
      this.inboundCallAverageTime = inboundCallAverageTime;
   }

   public void setInboundCallCount( Integer inboundCallCount )
   {
      this.inboundCallCount = inboundCallCount;
   }

   public void setInboundCallMaxTime( Integer inboundCallMaxTime )
   {
      this.inboundCallMaxTime = inboundCallMaxTime;
   }

   public void setInboundCallMinTime( Integer inboundCallMinTime )
   {
      this.inboundCallMinTime = inboundCallMinTime;
   }

   public void setInboundCallTotalTime( Integer inboundCallTotalTime )
   {
      this.inboundCallTotalTime = inboundCallTotalTime;
   }

   public void setInfraRedSensorFunctional( String infraRedSensorFunctional )
   {
      this.infraRedSensorFunctional = infraRedSensorFunctional;
   }

   public void setIrisSensorFunctional( String irisSensorFunctional )
   {
      this.irisSensorFunctional = irisSensorFunctional;
   }

   public void setLcdBacklightFunctional( String lcdBacklightFunctional )
   {
      this.lcdBacklightFunctional = lcdBacklightFunctional;
   }

   /**
    * Writes the field serialized as "BlackInkSpots".
    */
   public void setLcdBlackInkSpots( Boolean lcdBlackInkSpots )
   {
      this.lcdBlackInkSpots = lcdBlackInkSpots;
   }

   public void setLcdBroken( String lcdBroken )
   {
      this.lcdBroken = lcdBroken;
   }

   public void setLcdColor( String lcdColor )
   {
      this.lcdColor = lcdColor;
   }

   public void setLcdColouredVerticalLines( Boolean lcdColouredVerticalLines )
   {
      this.lcdColouredVerticalLines = lcdColouredVerticalLines;
   }

   public void setLcdGhostImages( Boolean lcdGhostImages )
   {
      this.lcdGhostImages = lcdGhostImages;
   }

   public void setLcdPink( Boolean lcdPink )
   {
      this.lcdPink = lcdPink;
   }

   public void setLcdPurpleInkStain( Boolean lcdPurpleInkStain )
   {
      this.lcdPurpleInkStain = lcdPurpleInkStain;
   }

   public void setLcdStar( Boolean lcdStar )
   {
      this.lcdStar = lcdStar;
   }

   public void setLightSensorFunctional( String lightSensorFunctional )
   {
      this.lightSensorFunctional = lightSensorFunctional;
   }

   public void setLiveCallFunctional( String liveCallFunctional )
   {
      this.liveCallFunctional = liveCallFunctional;
   }

   public void setLiveCallTwoFunctional( String liveCallTwoFunctional )
   {
      this.liveCallTwoFunctional = liveCallTwoFunctional;
   }

   public void setLockScreenSecured( Boolean lockScreenSecured )
   {
      this.lockScreenSecured = lockScreenSecured;
   }

   /**
    * Stores the threshold only. lowMemory is not updated from it.
    */
   public void setLowMemThreshold( Long lowMemThreshold )
   {
      this.lowMemThreshold = lowMemThreshold;
   }

   public void setLowMemory( Boolean lowMemory )
   {
      this.lowMemory = lowMemory;
   }

   /**
    * Takes a Boolean, like the accelerometer and gyroscope setters.
    */
   public void setMagnetometerFunctional( Boolean magnetometerFunctional)
   {
      this.magnetometerFunctional = magnetometerFunctional;
   }

   public void setMake( String make )
   {
      this.make = make;
   }

   public void setManualBackCameraVideoFunctional( String manualBackCameraVideoFunctional )
   {
      this.manualBackCameraVideoFunctional = manualBackCameraVideoFunctional;
   }

   public void setManualCameraBackFunctional( String manualCameraBackFunctional )
   {
      this.manualCameraBackFunctional = manualCameraBackFunctional;
   }

   public void setManualCameraFrontFunctional( String manualCameraFrontFunctional )
   {
      this.manualCameraFrontFunctional = manualCameraFrontFunctional;
   }

   public void setManualFrontCameraVideoFunctional( String manualFrontCameraVideoFunctional )
   {
      this.manualFrontCameraVideoFunctional = manualFrontCameraVideoFunctional;
   }

   public void setMemoryUsageAverage( Long memoryUsageAverage )
   {
      this.memoryUsageAverage = memoryUsageAverage;
   }

   public void setMemoryUsageMax( Long memoryUsageMax )
   {
      this.memoryUsageMax = memoryUsageMax;
   }

   public void setMemoryUsageMin( Long memoryUsageMin )
   {
      this.memoryUsageMin = memoryUsageMin;
   }

   public void setMicRecFunctional( String micRecFunctional )
   {
      this.micRecFunctional = micRecFunctional;
   }

   public void setMicrophoneFunctional( String microphoneFunctional )
   {
      this.microphoneFunctional = microphoneFunctional;
   }

   public void setModel( String model )
   {
      this.model = model;
   }

   /**
    * The value written here is what both getMultiCameraFunctional and getMultiBackCameraFunctional
    * return.
    */
   public void setMultiCameraFunctional( String multiCameraFunctional )
   {
      this.multiCameraFunctional = multiCameraFunctional;
   }

   public void setMultiTouchFunctional( String multiTouchFunctional )
   {
      this.multiTouchFunctional = multiTouchFunctional;
   }

   public void setMuteButtonFunctional( String muteButtonFunctional )
   {
      this.muteButtonFunctional = muteButtonFunctional;
   }

   public void setNfcSensorFunctional( String nfcSensorFunctional )
   {
      this.nfcSensorFunctional = nfcSensorFunctional;
   }

   public void setNoiseCancellationFunctional( String noiseCancellationFunctional )
   {
      this.noiseCancellationFunctional = noiseCancellationFunctional;
   }

   public void setOperatorName( String operatorName )
   {
      this.operatorName = operatorName;
   }

   public void setOtgFunctional( String otgFunctional )
   {
      this.otgFunctional = otgFunctional;
   }

   public void setOutboundCallAverageTime( Integer outboundCallAverageTime )
   {
      this.outboundCallAverageTime = outboundCallAverageTime;
   }

   public void setOutboundCallCount( Integer outboundCallCount )
   {
      this.outboundCallCount = outboundCallCount;
   }

   public void setOutboundCallMaxTime( Integer outboundCallMaxTime )
   {
      this.outboundCallMaxTime = outboundCallMaxTime;
   }

   public void setOutboundCallMinTime( Integer outboundCallMinTime )
   {
      this.outboundCallMinTime = outboundCallMinTime;
   }

   public void setOutboundCallTotalTime( Integer outboundCallTotalTime )
   {
      this.outboundCallTotalTime = outboundCallTotalTime;
   }

   public void setPerformanceFunctional( String performanceFunctional )
   {
      this.performanceFunctional = performanceFunctional;
   }

   public void setPhotographsTaken( Integer photographsTaken )
   {
      this.photographsTaken = photographsTaken;
   }

   public void setPowerButtonFunctional( String powerButtonFunctional )
   {
      this.powerButtonFunctional = powerButtonFunctional;
   }

   public void setPowerSaveMode( Boolean powerSaveMode )
   {
      this.powerSaveMode = powerSaveMode;
   }

   public void setProximitySensorFunctional( String proximitySensorFunctional )
   {
      this.proximitySensorFunctional = proximitySensorFunctional;
   }

   public void setQuickCheckFunctional( String quickCheckFunctional )
   {
      this.quickCheckFunctional = quickCheckFunctional;
   }

   /**
    * Nothing compares this value with ramSize, so an available amount larger than the size is
    * stored as it is.
    */
   public void setRamAvailable( Long ramAvailable )
   {
      this.ramAvailable = ramAvailable;
   }

   public void setRamSize( Long ramSize )
   {
      this.ramSize = ramSize;
   }

   /**
    * Writes the same field as setRearCaptureWorking, so the last call wins. For example,
    * setRearCaptureResult(true) followed by setRearCaptureWorking(false) leaves false for both
    * getters.
    */
   public void setRearCaptureResult( Boolean rearCaptureWorking )
   {
      this.rearCaptureWorking = rearCaptureWorking;
   }

   public void setRearCaptureWorking( Boolean rearCaptureWorking )
   {
      this.rearCaptureWorking = rearCaptureWorking;
   }

   public void setRecentAppKeyFunctional( String recentAppKeyFunctional )
   {
      this.recentAppKeyFunctional = recentAppKeyFunctional;
   }

   public void setRunningProcessCountAverage( Integer runningProcessCountAverage )
   {
      this.runningProcessCountAverage = runningProcessCountAverage;
   }

   public void setRunningProcessCountMax( Integer runningProcessCountMax )
   {
      this.runningProcessCountMax = runningProcessCountMax;
   }

   public void setRunningProcessCountMin( Integer runningProcessCountMin )
   {
      this.runningProcessCountMin = runningProcessCountMin;
   }

   public void setScreenAverageTime( Integer screenAverageTime )
   {
      this.screenAverageTime = screenAverageTime;
   }

   public void setScreenBrightness( Float screenBrightness )
   {
      this.screenBrightness = screenBrightness;
   }

   /**
    * Changes the value seen by both getScreenCracked and isScreenCracked.
    */
   public void setScreenCracked( Boolean screenCracked )
   {
      this.screenCracked = screenCracked;
   }

   public void setScreenMaxTime( Integer screenMaxTime )
   {
      this.screenMaxTime = screenMaxTime;
   }

   public void setScreenMinTime( Integer screenMinTime )
   {
      this.screenMinTime = screenMinTime;
   }

   public void setScreenOnCount( Integer screenOnCount )
   {
      this.screenOnCount = screenOnCount;
   }

   public void setScreenTimeout( Integer screenTimeout )
   {
      this.screenTimeout = screenTimeout;
   }

   public void setScreenTotalTime( Integer screenTotalTime )
   {
      this.screenTotalTime = screenTotalTime;
   }

   public void setSdCardFunctional( String sdCardFunctional )
   {
      this.sdCardFunctional = sdCardFunctional;
   }

   /**
    * Passing null returns the field to its initial unset state.
    */
   public void setSimDetected( Boolean simDetected )
   {
      this.simDetected = simDetected;
   }

   public void setSpeakerMicrophoneCamcorderFunctional( String speakerMicrophoneCamcorderFunctional )
   {
      this.speakerMicrophoneCamcorderFunctional = speakerMicrophoneCamcorderFunctional;
   }

   public void setSpeakerMicrophoneFunctional( String speakerMicrophoneFunctional)
   {
      this.speakerMicrophoneFunctional = speakerMicrophoneFunctional;
   }

   public void setSpeakerMicrophoneMicFunctional( String speakerMicrophoneMicFunctional )
   {
      this.speakerMicrophoneMicFunctional = speakerMicrophoneMicFunctional;
   }

   public void setStorageCapacity( Integer storageCapacity )
   {
      this.storageCapacity = storageCapacity;
   }

   /**
    * The Float argument is kept as it is. Values above 16,777,216 may already have lost precision
    * before reaching this setter.
    */
   public void setStorageUsed( Float storageUsed )
   {
      this.storageUsed = storageUsed;
   }

   public void setStressFunctional( String stressFunctional )
   {
      this.stressFunctional = stressFunctional;
   }

   /**
    * Changes the value seen by both getTemperatureNormal and isTemperatureNormal.
    */
   public void setTemperatureNormal( Boolean temperatureNormal )
   {
      this.temperatureNormal = temperatureNormal;
   }

   /**
    * Replaces the construction-time Date with the caller's object, not a copy. Passing null
    * removes "TimeStamp" from the default JSON output.
    */
   public void setTimeStamp( Date timeStamp )
   {
      this.timeStamp = timeStamp;
   }

   /**
    * No conversion is applied, so the caller must pass the value already in the unit the field
    * name carries.
    */
   public void setUptimeMinutes( Long uptimeMinutes )
   {
      this.uptimeMinutes = uptimeMinutes;
   }

   public void setUsbFunctional( String usbFunctional )
   {
      this.usbFunctional = usbFunctional;
   }

   public void setVibrationFunctional( String vibrationFunctional )
   {
      this.vibrationFunctional = vibrationFunctional;
   }

   public void setVideosRecorded( Integer videosRecorded )
   {
      this.videosRecorded = videosRecorded;
   }

   public void setVolumeDownButtonFunctional( String volumeDownButtonFunctional )
   {
      this.volumeDownButtonFunctional = volumeDownButtonFunctional;
   }

   public void setVolumeUpButtonFunctional( String volumeUpButtonFunctional )
   {
      this.volumeUpButtonFunctional = volumeUpButtonFunctional;
   }

   public void setWifiAverageTime( Integer wifiAverageTime )
   {
      this.wifiAverageTime = wifiAverageTime;
   }

   /**
    * Takes a String result for Wi-Fi. Nothing here parses or checks it.
    */
   public void setWifiBroken( String wifiBroken )
   {
      this.wifiBroken = wifiBroken;
   }

   /**
    * Takes a Long, matching the other byte counters.
    */
   public void setWifiDataReceived( Long wifiDataReceived )
   {
      this.wifiDataReceived = wifiDataReceived;
   }

   public void setWifiDataSent( Long wifiDataSent )
   {
      this.wifiDataSent = wifiDataSent;
   }

   public void setWifiMaxTime( Integer wifiMaxTime )
   {
      this.wifiMaxTime = wifiMaxTime;
   }

   public void setWifiMinTime( Integer wifiMinTime )
   {
      this.wifiMinTime = wifiMinTime;
   }

   public void setWifiOnCount( Integer wifiOnCount )
   {
      this.wifiOnCount = wifiOnCount;
   }

   /**
    * Stored independently of wifiOnCount and wifiAverageTime. For example, a total of 900 with a
    * count of 3 does not set the average to 300.
    */
   public void setWifiTotalTime( Integer wifiTotalTime )
   {
      this.wifiTotalTime = wifiTotalTime;
   }
}
