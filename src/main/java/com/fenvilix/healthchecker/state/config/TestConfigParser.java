/*
 * Turns the stored test configuration list, read from the diagnostics session's test session
 * manager, into what the test screens consume: a localized title per test name, a list of manually
 * selectable tests, yes/no answers on whether a named test may run, and an ordered list of
 * TestType values. The session's USDK flag, and in parseConfig also the isSdk boolean resource,
 * decide whether related hardware checks stay separate or fold into the shared entries
 * DEVICE_AUTOMATIC_TESTS and DEVICE_BUTTON_ALL_BUTTONS. getCmsKeyForTest also acts as a filter:
 * its empty result for an unknown name makes getEnabledTests drop that entry. No state is kept
 * between calls, so each call reads the config and flags from the session again.
 */
package com.fenvilix.healthchecker.state.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTOBase;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.UsdkTestSelectionAdapterDTO;
import com.fenvilix.healthchecker.sdk.SdkUtils;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncherChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields; every public method reaches the session through the Context it is given, so
 * results follow any change to the stored config between calls.
 */
public class TestConfigParser {

  /**
   * Maps a configuration test name to its localized display title from the app resources. Names
   * that are not listed fall through to the empty string, which getEnabledTests reads as a test
   * that must not be listed.
   */
  public String getCmsKeyForTest(Context context, String usdkName) {
    // The USDK flag is read on every call, even though only the volume-button and
    // battery-temperature cases consult it.
    boolean USDK = DiagnosticsSession.get(context).getTestSessionManager().isUSDKEnabled();
    // Matching is exact and case-sensitive, so "Button-Power" falls to the default; a null name
    // throws NullPointerException here, as a Java string switch does.
    switch (usdkName) {
      case "detect-nfc":
        return context.getResources().getString(R.string.sdk__nfc_test_title);
      case "button-power":
        return context.getResources().getString(R.string.sdk__power_key_test_title);
      case "button-volume-up":
      case "button-volume-down":
        // In USDK mode both volume names share one generic volume-key title; otherwise each gets
        // its own title, chosen by the "-up" substring, so "button-volume-up" gets the up title
        // and "button-volume-down" the down title.
        if (USDK) {
          return context.getResources().getString(R.string.sdk__volume_key_test_title);
        } else {
          if (usdkName.contains("-up")){
            return context.getResources().getString(R.string.health_checker__functioning_volume_up_button_functions);
          }
          return context.getResources().getString(R.string.health_checker__functioning_volume_down_button_functions);
        }
      case "button-back":
        return context.getResources().getString(R.string.sdk__back_key_test_title);
      case "button-home":
        return context.getResources().getString(R.string.sdk__home_key_test_title);
      case "button-recent-app":
        return context.getResources().getString(R.string.sdk__recent_app_key_test_title);
      case "signal-gps":
        return context.getResources().getString(R.string.sdk__gps_test_title);
      case "signal-agps":
        return context.getResources().getString(R.string.sdk__assisted_gps_test_title);
      case "network-wifi":
        return context.getResources().getString(R.string.sdk__wifi_test_title);
      case "network-cellular":
        return context.getResources().getString(R.string.sdk__mobile_data_test_title);
      case "detect-sim":
          return context.getResources().getString(R.string.health_checker__sim_functions);
      case "detect-bluetooth":
        return context.getResources().getString(R.string.sdk__bluetooth_test_title);
      case "live-call":
        return context.getResources().getString(R.string.sdk__live_call_test_title);
      case "live-call-two":
        return context.getResources().getString(R.string.sdk__live_call_2_test_title);
      case "sensor-accelerometer":
        return context.getResources().getString(R.string.sdk__accelerometer_test_title);
      case "sensor-gyroscope":
        return context.getResources().getString(R.string.sdk__gyroscope_test_title);
      case "sensor-magnetometer":
        return context.getResources().getString(R.string.sdk__magnetometer_test_title);
      case "sensor-compass":
        return context.getResources().getString(R.string.sdk__compass_test_title);
      case "sensor-barometer":
        return context.getResources().getString(R.string.sdk__barometer_test_title);
      case "sensor-iris":
        return context.getResources().getString(R.string.sdk__iris_test_title);
      case "sensor-heart-rate":
        return context.getResources().getString(R.string.sdk__heart_rate_sensor_test_title);
      case "sensor-fingerprint":
        return context.getResources().getString(R.string.sdk__fingerprint_test_title);
      case "sensor-infrared":
        return context.getResources().getString(R.string.sdk__infrared_test_title);
      case "carrier-signal-check-one":
        return context.getResources().getString(R.string.sdk__carrier_signal_one_test_title);
      case "carrier-signal-check-two":
        return context.getResources().getString(R.string.sdk__carrier_signal_two_test_title);
      case "display-touch":
        return context.getResources().getString(R.string.sdk__touch_test_title);
      case "enclosure-back":
        return context.getResources().getString(R.string.health_checker__back_of_device_title);
      case "device-sd-card":
        return context.getResources().getString(R.string.sdk__sd_card_test_title);
      case "device-fm-radio":
        return context.getResources().getString(R.string.sdk__fm_radio_test_title);
      case "device-auto-rotate":
        return context.getResources().getString(R.string.sdk__auto_rotatio_test_title);
      case "display-multi-touch":
        return context.getResources().getString(R.string.sdk__multitouch_test_title);
      case "display-drag-gesture":
        return context.getResources().getString(R.string.sdk__drag_gesture_test_title);
      case "display-purple-ink-stain":
        return context.getResources().getString(R.string.health_checker__lcd_purple_ink_stains);
      case "display-coloured-vertical-lines":
        return context.getResources().getString(R.string.health_checker__lcd_coloured_vertical_lines);
      case "display-black-ink-spots":
        return context.getResources().getString(R.string.health_checker__lcd_black_inkspots);
      case "display-pixel":
        return context.getResources().getString(R.string.sdk__pixel_test_title);
      case "camera-back":
        return context.getResources().getString(R.string.sdk__back_camera_test_title);
      case "camera-front":
        return context.getResources().getString(R.string.sdk__front_camera_test_title);
      case "camera-auto-focus":
        return context.getResources().getString(R.string.sdk__auto_focus_test_title);
      case "camera-back-video":
        return context.getResources().getString(R.string.sdk__auto_back_video_test_title);
      case "camera-front-video":
        return context.getResources().getString(R.string.sdk__auto_front_video_test_title);
      case "camera-back-manual":
        return context.getResources().getString(R.string.sdk__manual_back_camera_test_title);
      case "camera-front-manual":
        return context.getResources().getString(R.string.sdk__manual_front_camera_test_title);
      case "camera-back-auto":
        return context.getResources().getString(R.string.sdk__auto_back_camera_test_title);
      case "camera-back-flash":
        return context.getResources().getString(R.string.sdk__back_camera_flash_test_title);
      case "camera-front-flash":
        return context.getResources().getString(R.string.sdk__front_camera_flash_test_title);
      case "camera-multi-check":
        return context.getResources().getString(R.string.sdk__multi_camera_test_title);
      case "camera-front-auto":
        return context.getResources().getString(R.string.sdk__auto_front_camera_test_title);
      case "audio-speaker-microphone":
        return context.getResources().getString(R.string.sdk__speaker_microphone_test_title);
      case "speaker-microphone":
        return context.getResources().getString(R.string.sdk__speaker_microphone_mic_test_title);
      case "speaker-microphone-camcorder":
        return context.getResources().getString(R.string.sdk__speaker_microphone_camcorder_test_title);
      case "audio-headphone":
        return context.getResources().getString(R.string.sdk__headphone_test_title);
      case "audio-headset-microphone":
        return context.getResources().getString(R.string.sdk__headset_microphone_test_title);
      case "audio-microphone":
        return context.getResources().getString(R.string.sdk__microphone_test_title);
      case "audio-earpiece":
        return context.getResources().getString(R.string.sdk__earpiece_test_title);
      case "audio-noise-cancellation":
        return context.getResources().getString(R.string.sdk__noise_cancellation_test_title);
      case "audio-speaker":
        return context.getResources().getString(R.string.sdk__loudspeaker_test_title);
      case "audio-microphone-recording":
        return context.getResources().getString(R.string.sdk__microphone_recording_test_title);
      case "device-otg":
        return context.getResources().getString(R.string.sdk__otg_test_title);
      case "device-usb":
        return context.getResources().getString(R.string.sdk__usb_test_title);
      case "device-lcd-backlight":
        return context.getResources().getString(R.string.sdk__lcd_back_light_test_title);
      case "battery-drain":
        return context.getResources().getString(R.string.health_checker__battery_drain_test_title);
      case "battery-charge":
        return context.getResources().getString(R.string.health_checker__battery_charge);
      case "battery-temperature":
        // Both branches resolve to the same resource, so this title does not depend on the USDK
        // flag.
        if(USDK){
          return context.getResources().getString(R.string.common__battery_temperature);
        } else {
          return context.getResources().getString(R.string.common__battery_temperature);
        }
      case "device-vibration":
        return context.getResources().getString(R.string.sdk__vibration_test_title);
      case "device-performance":
          return context.getResources().getString(R.string.sdk__performance_test_title);
      case "stress-test-performance":
        return context.getResources().getString(R.string.sdk__stress_test_child_performance);
      case "long-group-test-quick-check":
        return context.getResources().getString(R.string.sdk__quick_check_test_title);
      case "long-assissted-quick-check":
        return context.getResources().getString(R.string.sdk__assisted_quick_check_test_title);
      case "long-stress":
        return context.getResources().getString(R.string.sdk__stress_test_title);
      case "display-lcd-crack":
        return context.getResources().getString(R.string.health_checker__cracked_glass);
      case "display-crack":
        return context.getResources().getString(R.string.sdk__screen_crack_detection_test_title);
      case "display-lcd-pink":
        return context.getResources().getString(R.string.health_checker__lcd_pink);
      case "display-lcd-star":
        return context.getResources().getString(R.string.health_checker__lcd_star);
      case "display-lcd-color":
        return context.getResources().getString(R.string.sdk__lcd_color_test_title);
      case "display-ghost-images":
        return context.getResources().getString(R.string.health_checker__lcd_ghost_images);
      case "sensor-proximity":
        return context.getResources().getString(R.string.sdk__proximity_test_title);
      case "sensor-hall":
        return context.getResources().getString(R.string.sdk__hall_sensor_test_title);
      case "sensor-light":
        return context.getResources().getString(R.string.sdk__light_sensor_test_title);
      // An empty string rather than null is returned, so callers can test the result with
      // TextUtils.isEmpty.
      default:
        return "";
    }
  }

  /**
   * Builds the entries for the test-selection adapter. Each stored entry that is enabled, is not
   * battery-health or battery-drain, and whose mode is not "automated" becomes an unselected DTO
   * carrying its display title and the SDK test id. Output follows stored config order. Example:
   * enabled manual entries [button-volume-up, button-volume-down, camera-front, foo] give two
   * DTOs, one volume entry and the front camera, while "foo" is dropped because its title comes
   * back empty.
   */
  public ArrayList<UsdkTestSelectionAdapterDTO> getEnabledTests(Context context) {
    // An empty stored list skips the loop and returns an empty list.
    List<? extends TestConfigDTOBase> listConfig = DiagnosticsSession.get(context).getTestSessionManager().getStoredTestConfig();
    ArrayList<UsdkTestSelectionAdapterDTO> usdkTestSelectionAdapterDTO = new ArrayList<>();
    SdkUtils sdkUtils = new SdkUtils(context);
    // Records whether either volume button has already produced an entry, so the second volume
    // name met is skipped.
    boolean hasVolumeButtonBeenAdded = false;
    for (TestConfigDTOBase test : listConfig) {
      if (test.getEnabled()) {
        UsdkTestSelectionAdapterDTO usdkTestSelectionAdapterDto = new UsdkTestSelectionAdapterDTO();
        // Every entry starts unselected.
        usdkTestSelectionAdapterDto.setSelected(false);
        // Battery health and drain are excluded by name and any automated-mode test by its mode,
        // all compared case-insensitively.
        if (!test.getName().equalsIgnoreCase("battery-health") && !test.getName().equalsIgnoreCase("battery-drain") && !test.getMode().equalsIgnoreCase("automated")) {

          // Both volume buttons share one entry, so only the first one is listed
          if (test.getName().contains("button-volume-down") || test.getName().contains("button-volume-up")) {
            // The flag is set by the first volume name met, up or down, so outside USDK mode the
            // listed title is that button's own title.
            if (!hasVolumeButtonBeenAdded) {
              usdkTestSelectionAdapterDto.setName(getCmsKeyForTest(context, test.getName()));
                hasVolumeButtonBeenAdded = true;
          }else{
              // continue leaves the loop iteration before the add below, so the second volume
              // entry never reaches the list.
              continue;
            }
          } else {
            usdkTestSelectionAdapterDto.setName(getCmsKeyForTest(context, test.getName()));
          }
          // Entries whose title lookup came back empty, meaning names getCmsKeyForTest does not
          // know, are left out of the list.
          if (!TextUtils.isEmpty(usdkTestSelectionAdapterDto.getName())) {
            // Besides the display title, each entry carries the test id that SdkUtils resolves
            // from the config name.
            usdkTestSelectionAdapterDto.setUsdkName(sdkUtils.getUsdkTestId(test.getName()));
            usdkTestSelectionAdapterDTO.add(usdkTestSelectionAdapterDto);
          }
        }
      }
    }
    return usdkTestSelectionAdapterDTO;
  }

  /**
   * Answers whether a named test may run. An empty stored config counts as "everything enabled":
   * it returns true without any device capability check. Otherwise the overload below decides, and
   * it returns false for names absent from the config.
   */
  public boolean isTestEnabled(Context context, String name) {
    List<? extends TestConfigDTOBase> listConfig =
            DiagnosticsSession.get(context).getTestSessionManager().getStoredTestConfig();
    if (listConfig.isEmpty()) {
      return true;
    }else{
      return isTestEnabled(name, listConfig, context);
    }
  }

  /**
   * Scans the config for an entry whose name equals the given one, ignoring case, and returns that
   * entry's enabled flag. For some names a device capability check runs first and returns false
   * when the device does not support the test, whatever the config says. Because these checks sit
   * inside the loop, they run on each iteration until a match is found and never run when the list
   * is empty. Example: "detect-sim" on a device where TestLauncherChecker reports no SIM support
   * returns false at the first entry.
   */
  @SuppressLint("NewApi")
  public boolean isTestEnabled(String name, List<? extends TestConfigDTOBase> listConfig, Context context) {
    boolean USDK = DiagnosticsSession.get(context).getTestSessionManager().isUSDKEnabled();
    for (TestConfigDTOBase config : listConfig) {
      // These name tests are exact and case-sensitive, while the config match uses
      // equalsIgnoreCase. A name differing only in case, such as "BUTTON-HOME", therefore skips
      // the capability check but can still match in the final else branch.
      if (name.equals("button-home")) {
        // In USDK mode the home-button support check is bypassed, and only the config flag counts.
        if (!USDK) {
          if (!TestLauncherChecker.isHomeButtonTestSupported(context)) {
            return false;
          }
        }
        if (config.getName().equalsIgnoreCase(name)) {
          return config.getEnabled();
        }
      }
      if (name.equals("audio-earpiece")) {
        // The earpiece follows the home-button rule: its support check applies only outside USDK
        // mode.
        if (!USDK) {
          if (!TestLauncherChecker.isEarpieceTestSupported(context)) {
            return false;
          }
        }
        if (config.getName().equalsIgnoreCase(name)) {
          return config.getEnabled();
        }
      }
      if (name.equals("network-cellular")) {
        // Unlike home and earpiece, cellular, SIM and the three sensor checks run in every mode.
        if (!TestLauncherChecker.isNetworkDataTestSupported(context)) {
          return false;
        }
        if (config.getName().equalsIgnoreCase(name)) {
          return config.getEnabled();
        }
      }
      if (name.equals("detect-sim")) {
        if (!TestLauncherChecker.isSimTestSupported(context)) {
          return false;
        }
        if (config.getName().equalsIgnoreCase(name)) {
          return config.getEnabled();
        }
      }
      if (name.equals("sensor-accelerometer")) {
        if (!TestLauncherChecker.isAccelerometerSupported(context)) {
          return false;
        }
        if (config.getName().equalsIgnoreCase(name)) {
          return config.getEnabled();
        }
      }
      if (name.equals("sensor-gyroscope")) {
        if (!TestLauncherChecker.isGyroscopeSupported(context)) {
          return false;
        }
        if (config.getName().equalsIgnoreCase(name)) {
          return config.getEnabled();
        }
      }
      if (name.equals("sensor-magnetometer")) {
        if (!TestLauncherChecker.isMagnetometerSupported(context)) {
          return false;
        }
        if (config.getName().equalsIgnoreCase(name)) {
          return config.getEnabled();
        }
      } else {
        if (config.getName().equalsIgnoreCase(name)) {
          return config.getEnabled();
        }
      }
    }
    // not found in config, so not supported
    return false;
  }

  /**
   * Reads the stored config from the session and maps it with the overload below.
   */
  public List<TestType> parseConfig(Context context) {
    List<? extends TestConfigDTOBase> parsedConfig =
            DiagnosticsSession.get(context).getTestSessionManager().getStoredTestConfig();
    return parseConfig(context, parsedConfig);
  }

  /**
   * Maps config entries, in stored order, to the TestType values to run. When USDK is off,
   * cellular, SIM, Bluetooth, proximity, accelerometer, gyroscope, barometer, Wi-Fi and
   * magnetometer all add DEVICE_AUTOMATIC_TESTS once, at the position of the first of them met.
   * When both USDK and isSdk are off, volume, home and power add DEVICE_BUTTON_ALL_BUTTONS once.
   * Example with both off: enabled [network-wifi, camera-front, detect-sim, button-power] yields
   * [DEVICE_AUTOMATIC_TESTS, DEVICE_CAMERA_FRONT, DEVICE_BUTTON_ALL_BUTTONS].
   */
  public List<TestType> parseConfig(
          Context context, List<? extends TestConfigDTOBase> parsedConfig) {
    boolean USDK = DiagnosticsSession.get(context).getTestSessionManager().isUSDKEnabled();
    // isSdk comes from the app's boolean resources rather than from the session, so it is fixed by
    // the build and its resource configuration.
    boolean sdk = context.getResources().getBoolean(R.bool.isSdk);
    List<TestType> options = new ArrayList<>();
    for (TestConfigDTOBase config : parsedConfig) {
      final String name = config.getName();
      boolean isEnabled = config.getEnabled();
      // The nested checks add up to one rule: an entry is skipped only when it is disabled and
      // isSdk is true. With isSdk false, a disabled entry is still mapped, and the USDK flag does
      // not change this outcome.
      if (USDK || !isEnabled) {
        if (sdk)
          if (!isEnabled)
            continue;
      }
      switch (name) {
        case "DEVICE_BUTTON_ALL":
          // The aggregate button name is honoured only when isSdk is true; otherwise continue
          // drops it.
          if(sdk) {
            options.add(TestType.DEVICE_BUTTON_ALL_BUTTONS);
          }else{
            continue;
          }
          break;
        case "network-cellular":
          // With USDK on, cellular is its own test. Otherwise it joins the shared automatic group,
          // and the contains check keeps that group to a single entry; the other grouped sensor
          // and radio cases below use the same pattern.
          if (USDK) {
            options.add(TestType.DEVICE_CELL_DATA);
          } else if (!options.contains(TestType.DEVICE_AUTOMATIC_TESTS)) {
            options.add(TestType.DEVICE_AUTOMATIC_TESTS);
          }
          break;
        case "battery-temperature":
          // Battery temperature becomes its own test when USDK or isSdk is on; otherwise it maps
          // to DEVICE_BATTERY_STATUS.
          if (USDK || sdk) {
            options.add(TestType.DEVICE_BATTERY_TEMPERATURE);
          } else {
            options.add(TestType.DEVICE_BATTERY_STATUS);
          }
          break;
        case "battery-drain":
          // Battery drain, and battery health below, add nothing in USDK mode.
          if (!USDK) {
            options.add(TestType.DEVICE_BATTERY_DRAIN);
          }
          break;
        case "battery-health":
          if (!USDK) {
            options.add(TestType.DEVICE_BATTERY_STATUS);
          }
          break;
        case "display-lcd-color":
          options.add(TestType.DISPLAY_LCD_COLOR);
          break;
        case "display-lcd-crack":
          options.add(TestType.DISPLAY_LCD_CRACK);
          break;
        case "button-volume-down":
        case "button-volume-up":
          // Both volume names share this case. With USDK or isSdk on, each maps to its own type by
          // the "-up" substring; otherwise both fold into the single all-buttons entry.
          if (USDK || sdk) {
            options.add((name.contains("-up")) ? TestType.DEVICE_BUTTON_VOLUME_UP : TestType.DEVICE_BUTTON_VOLUME_DOWN);
          } else if (!options.contains(TestType.DEVICE_BUTTON_ALL_BUTTONS)) {
            options.add(TestType.DEVICE_BUTTON_ALL_BUTTONS);
          }
          break;
        case "camera-front":
          options.add(TestType.DEVICE_CAMERA_FRONT);
          break;
        case "enclosure-back":
          options.add(TestType.DEVICE_REAR_IMAGE_CAPTURE);
          break;
        case "camera-back":
          options.add(TestType.DEVICE_CAMERA_BACK);
          break;
        case "audio-headset-microphone":
          options.add(TestType.DEVICE_AUDIO_HEADSET_MICROPHONE);
          break;
        case "audio-microphone-recording":
          options.add(TestType.DEVICE_AUDIO_MICROPHONE_RECORDING);
          break;
        case "audio-speaker-microphone":
          options.add(TestType.DEVICE_AUDIO_SPEAKER_MICROPHONE);
          break;
        case "audio-headphone":
          options.add(TestType.DEVICE_AUDIO_HEADPHONE);
          break;
        case "detect-sim":
          if (USDK) {
            options.add(TestType.DEVICE_DETECT_SIM);
          } else if (!options.contains(TestType.DEVICE_AUTOMATIC_TESTS)) {
            options.add(TestType.DEVICE_AUTOMATIC_TESTS);
          }
          break;
        case "detect-nfc":
          options.add(TestType.DETECT_NFC);
          break;
        case "battery-charge":
          options.add(TestType.DEVICE_BATTERY_CHARGING);
          break;
        case "live-call":
          options.add(TestType.LIVE_CALL);
          break;
        case "live-call-two":
          options.add(TestType.LIVE_CALL_TWO);
          break;
        case "stress-test-performance":
          options.add(TestType.DEVICE_STRESS_PERFORMANCE);
          break;
        case "long-stress":
          options.add(TestType.DEVICE_STRESS);
          break;
        case "display-pixel":
          options.add(TestType.DEVICE_PIXELS);
          break;
        case "display-touch":
          options.add(TestType.DEVICE_TOUCH);
          break;
        case "display-lcd-pink":
          options.add(TestType.DISPLAY_LCD_PINK);
          break;
        case "display-lcd-star":
          options.add(TestType.DISPLAY_LCD_STAR);
          break;
        case "display-black-ink-spots":
          options.add(TestType.DISPLAY_LCD_BLACK_INK_SPOTS);
          break;
        case "display-purple-ink-stain":
          options.add(TestType.DISPLAY_LCD_PURPLE_INK_STAIN);
          break;
        case "display-coloured-vertical-lines":
        case "display-ghost-images":
          // Ghost images has no type of its own and maps to the same vertical-lines type as the
          // case above.
          options.add(TestType.DISPLAY_LCD_VERTICAL_LINES);
          break;
        case "device-auto-rotate":
          options.add(TestType.DEVICE_AUTO_ROTATE);
          break;
        case "device-otg":
          options.add(TestType.DEVICE_OTG);
          break;
        case "camera-back-video":
          options.add(TestType.DEVICE_CAMERA_BACK_VIDEO);
          break;
        case "device-vibration":
          options.add(TestType.DEVICE_VIBRATION);
          break;
        case "device-fm-radio":
          options.add(TestType.DEVICE_FM_RADIO);
          break;
        case "detect-bluetooth":
          if (USDK) {
            options.add(TestType.DEVICE_BLUETOOTH);
          } else if (!options.contains(TestType.DEVICE_AUTOMATIC_TESTS)) {
            options.add(TestType.DEVICE_AUTOMATIC_TESTS);
          }
          break;
        case "signal-gps":
          options.add(TestType.SIGNAL_GPS);
          break;
        case "signal-agps":
          options.add(TestType.SIGNAL_AGPS);
          break;
        case "sensor-proximity":
          if (USDK) {
            options.add(TestType.DEVICE_PROXIMITY);
          } else if (!options.contains(TestType.DEVICE_AUTOMATIC_TESTS)) {
            options.add(TestType.DEVICE_AUTOMATIC_TESTS);
          }
          break;
        case "camera-auto-focus":
          options.add(TestType.DEVICE_CAMERA_AUTO_FOCUS);
          break;
        case "audio-microphone":
          options.add(TestType.DEVICE_MICROPHONE);
          break;
        case "audio-earpiece":
          options.add(TestType.DEVICE_AUDIO_EARPIECE);
          break;
        case "sensor-accelerometer":
          if (USDK) {
            options.add(TestType.DEVICE_ACCELEROMETER);
          } else if (!options.contains(TestType.DEVICE_AUTOMATIC_TESTS)) {
            options.add(TestType.DEVICE_AUTOMATIC_TESTS);
          }
          break;
        case "sensor-gyroscope":
          if (USDK) {
            options.add(TestType.DEVICE_GYROSCOPE);
          } else if (!options.contains(TestType.DEVICE_AUTOMATIC_TESTS)) {
            options.add(TestType.DEVICE_AUTOMATIC_TESTS);
          }
          break;
        case "audio-noise-cancellation":
          options.add(TestType.DEVICE_NOISE_CANCELLATION);
          break;
        case "speaker-microphone":
          options.add(TestType.DEVICE_AUDIO_SPEAKER_MICROPHONE_MIC);
          break;
        case "audio-speaker":
          options.add(TestType.DEVICE_AUDIO_SPEAKER);
          break;
        case "device-performance":
          options.add(TestType.DEVICE_PERFORMANCE);
          break;
        case "sensor-barometer":
          if (USDK) {
            options.add(TestType.BAROMETER);
          } else if (!options.contains(TestType.DEVICE_AUTOMATIC_TESTS)) {
            options.add(TestType.DEVICE_AUTOMATIC_TESTS);
          }
          break;
        case "sensor-iris":
          options.add(TestType.SENSOR_IRIS);
          break;
        case "sensor-heart-rate":
          options.add(TestType.SENSOR_HEART_RATE);
          break;
        case "sensor-fingerprint":
          options.add(TestType.SENSOR_FINGERPRINT);
          break;
        case "sensor-hall":
          options.add(TestType.SENSOR_HALL);
          break;
        case "sensor-light":
          options.add(TestType.SENSOR_LIGHT);
          break;
        case "sensor-infrared":
          options.add(TestType.SENSOR_INFRARED);
          break;
        case "display-multi-touch":
          options.add(TestType.DEVICE_MULTI_TOUCH);
          break;
        case "network-wifi":
          if (USDK) {
            options.add(TestType.DEVICE_WIFI);
          } else if (!options.contains(TestType.DEVICE_AUTOMATIC_TESTS)) {
            options.add(TestType.DEVICE_AUTOMATIC_TESTS);
          }
          break;
        case "button-home":
          // The home-button support check runs before the mode decision, in every mode. If it
          // reports unsupported or throws, continue skips the entry, so a failing check adds no
          // button type and does not stop the rest of the mapping.
          try {
            if (!TestLauncherChecker.isHomeButtonTestSupported(context)) {
              Log.d("TestConfigParser", "Home button not supported");
              continue;
            }
          } catch (Exception e) {
            e.printStackTrace();
            continue;
          }
          // Home follows the same fold rule as the volume buttons, sharing the one all-buttons
          // entry with them and with power.
          if (USDK || sdk) {
            options.add(TestType.DEVICE_BUTTON_HOME);
          } else if (!options.contains(TestType.DEVICE_BUTTON_ALL_BUTTONS)) {
            options.add(TestType.DEVICE_BUTTON_ALL_BUTTONS);
          }
          break;
        case "sensor-compass":
          options.add(TestType.SENSOR_COMPASS);
          break;
        case "device-lcd-backlight":
          options.add(TestType.DEVICE_LCD_BACK_LIGHT);
          break;
        case "device-sd-card":
          options.add(TestType.DEVICE_SD_CARD);
          break;
        case "device-usb":
          options.add(TestType.DEVICE_USB);
          break;
        case "camera-multi-check":
          options.add(TestType.DEVICE_MULTI_CAMERA);
          break;
        case "sensor-magnetometer":
          if (USDK) {
            options.add(TestType.DEVICE_MAGNETOMETER);
          } else if (!options.contains(TestType.DEVICE_AUTOMATIC_TESTS)) {
            options.add(TestType.DEVICE_AUTOMATIC_TESTS);
          }
          break;
        case "carrier-signal-check-one":
          options.add(TestType.CARRIER_SIGNAL_CHECK_ONE);
          break;
        case "carrier-signal-check-two":
          options.add(TestType.CARRIER_SIGNAL_CHECK_TWO);
          break;
        case "display-drag-gesture":
          options.add(TestType.DEVICE_DRAG_GESTURE);
          break;
        case "button-back":
          options.add(TestType.DEVICE_BUTTON_BACK);
          break;
        case "button-recent-app":
          options.add(TestType.DEVICE_BUTTON_RECENT_APP);
          break;
        case "button-power":
          if (USDK || sdk) {
            options.add(TestType.DEVICE_BUTTON_POWER);
          } else if (!options.contains(TestType.DEVICE_BUTTON_ALL_BUTTONS)) {
            options.add(TestType.DEVICE_BUTTON_ALL_BUTTONS);
          }
          break;
        case "camera-front-flash":
          options.add(TestType.DEVICE_CAMERA_FRONT_FLASH);
          break;
        case "camera-back-flash":
          options.add(TestType.DEVICE_CAMERA_BACK_FLASH);
          break;
        case "camera-back-auto":
          options.add(TestType.DEVICE_AUTO_CAMERA_BACK);
          break;
        case "camera-front-video":
          options.add(TestType.DEVICE_CAMERA_FRONT_VIDEO);
          break;
        case "camera-front-auto":
          options.add(TestType.DEVICE_AUTO_CAMERA_FRONT);
          break;
        case "camera-back-manual":
          options.add(TestType.DEVICE_MANUAL_CAMERA_BACK);
          break;
        case "camera-front-manual":
          options.add(TestType.DEVICE_MANUAL_CAMERA_FRONT);
          break;
        case "display-crack":
          // Screen-crack detection maps to DEVICE_MIRROR, unlike display-lcd-crack, which maps to
          // DISPLAY_LCD_CRACK.
          options.add(TestType.DEVICE_MIRROR);
          break;
        default:
          // Unknown test names are ignored
          break;
      }
    }
    // An empty config, or one with only unknown or skipped names, returns an empty ArrayList.
    return options;
  }
}
