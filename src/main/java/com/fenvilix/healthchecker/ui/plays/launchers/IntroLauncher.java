/*
 * Builds the intro screen that comes before a device test and can start that intro in the player.
 * getIntro maps an IntroType to a layout, title, caption, animation and a launch play of test
 * parts. It then wraps them in a Part whose fragment depends on the graphic type. Some types
 * return a test or selector Part directly, and a type that gathers no parts yields null. launch
 * puts one intro into a play, or for ALL a selector, touch and button sequence, and starts
 * PlayerActivity only when at least one part was added. The string constants are the keys under
 * which values are attached to the built Part.
 */
package com.fenvilix.healthchecker.ui.plays.launchers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.feature.TradeInFeature;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.ui.fragments.AnimatedLottieIntroFragment;
import com.fenvilix.healthchecker.ui.fragments.GlassTestSelectorFragment;
import com.fenvilix.healthchecker.ui.fragments.IntroFragment;
import com.fenvilix.healthchecker.ui.fragments.IntroImeiCaptureFragment;
import com.fenvilix.healthchecker.ui.plays.Events.IntroComplete;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.IntroType;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.plugins.IntroPlugin;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

public class IntroLauncher
{
	/**
	 * Parameter keys used when attaching values to the built intro Part.
	 */
	public static final String INTRO_ICON = "ICON_ID";
	public static final String INTRO_VIDEO = "VIDEO_ID";
	public static final String INTRO_TITLE = "TITLE_TEXT";
	public static final String INTRO_CAPTION = "CAPTION";
	public static final String INTRO_HIDE_SKIP = "HIDE_SKIP";
	public static final String INTRO_LAYOUT = "LAYOUT";
	public static final String INTRO_LOTTIE_ANIMATION = "LOTTIE_ANIMATION_ID";
	public static final String INTRO_GO_BUTTON_CAPTION = "GO_BUTTON_CAPTION";
	public static final String INTRO_PUNCH_OUT_CAPTION = "PUNCH_OUT_CAPTION";
	public static final String INTRO_PUNCH_OUT_PLAY = "PUNCH_OUT_PLAY";
	public static final String INTRO_IMEI_CAPTURE_LAYOUT = "IMEI_CAPTURE_LAYOUT";
	public static final String INTRO_LAUNCH_PLAY = "LAUNCH_PLAY";

	/**
	 * Selects the fragment getIntro wraps: LOTTIE_ANIMATION uses AnimatedLottieIntroFragment,
	 * IMEI_CAPTURE uses IntroImeiCaptureFragment, and NONE or ICON fall to IntroFragment.
	 */
	public enum IntroGraphicType
	{
		NONE,
		ICON,
		LOTTIE_ANIMATION,
		IMEI_CAPTURE
	}

	/**
	 * Passes a null event, which the full overload replaces with IntroComplete.
	 */
	public static Part getIntro (Context context, IntroType introType) throws NotAvailableException
	{
		return getIntro (context, introType, null);
	}

	/**
	 * Collects per-type settings into local defaults. Only if the launch play gathered parts does
	 * it replace the play's events with the completion event and build a Part for the chosen
	 * graphic type. It returns null when nothing was gathered, for example DEVICE_MIRROR with
	 * display-crack disabled, a glass selector with no option enabled, or a type with no case such
	 * as ALL.
	 */
	@SuppressLint("StringFormatInvalid")
	public static Part getIntro (Context context, IntroType introType, Class<? extends ICompleteEvent> introEvent) throws NotAvailableException
	{
		// Any return value is discarded, so this call can stop the build only by throwing.
		TestLauncher.isConfigured (context);
		Class<? extends ICompleteEvent> introCompleteEvent = introEvent;
		// A null event selects IntroComplete, so the one-argument overload and an explicit null
		// behave the same.
		if (introCompleteEvent == null)
		{
			introCompleteEvent = IntroComplete.class;
		}

		// Settings read only by the glass selector case below.
		DiagnosticsSettingsAdapter adapter = new DiagnosticsSettingsAdapter (context);
		PlayBuilder launchPlayBuilder = new PlayBuilder ();
		// Never receives parts here; it is only built into the INTRO_PUNCH_OUT_PLAY param of the
		// default fragment.
		PlayBuilder punchOutPlayBuilder = new PlayBuilder ();

		// Defaults kept by any case that does not override them: the plain intro layout, no title
		// or caption, no animation (-1), the app name on the action bar and graphic type NONE.
		int layout = R.layout.fragment_intro;
		String title = null;
		String caption = null;
		int lottieID = -1;
		String actionBarTitle = context.getString (R.string.hub__app_name);
		IntroGraphicType introGraphicType = IntroGraphicType.NONE;

		switch (introType)
		{
		case DEVICE_CAMERA_FRONT:
			// The animated intro is used only when isSdk is set and TalkBack is off. Otherwise the
			// camera test Part is returned directly, with no intro screen and no completion event
			// attached here.
			if( context.getResources().getBoolean (R.bool.isSdk) && !AccessibilityOverride.isTalkBackEnabled (context))
			{
				title = context.getString (R.string.health_checker__front_camera_intro_title);

				caption = context.getString (R.string.health_checker__front_camera_caption_intro);
				launchPlayBuilder.addParts (TestLauncher.getTest (context, TestType.DEVICE_CAMERA_FRONT));
				layout = R.layout.camera_test_animated_lottie_intro;
				lottieID = R.raw.intro_lottie_front_camera;
				introGraphicType = IntroGraphicType.LOTTIE_ANIMATION;
			}
			else
			{
				return TestLauncher.getFrontCameraTest (context , TestType.DEVICE_CAMERA_FRONT);
			}
			break;

		case DEVICE_CAMERA_BACK:
			// Same rule as the front camera: the animated intro appears only under isSdk with
			// TalkBack off.
			if( context.getResources().getBoolean (R.bool.isSdk) && !AccessibilityOverride.isTalkBackEnabled (context))
			{
				title = context.getString (R.string.health_checker__back_camera_intro_title);

				caption = context.getString (R.string.health_checker__rear_camera_caption_intro);
				launchPlayBuilder.addParts (TestLauncher.getTest (context, TestType.DEVICE_CAMERA_BACK));
				layout = R.layout.camera_test_animated_lottie_intro;
				lottieID = R.raw.intro_lottie_rear_camera;
				introGraphicType = IntroGraphicType.LOTTIE_ANIMATION;
			}
			else
			{
				return TestLauncher.getBackCameraTest (context , TestType.DEVICE_CAMERA_BACK);
			}
			break;
		// Flash intros keep the default fragment_intro layout while still going through the Lottie
		// fragment.
		case DEVICE_CAMERA_FRONT_FLASH:
			title = context.getString (R.string.health_checker__front_flash_intro_title);
			caption = context.getString (R.string.health_checker__front_flash_intro_caption);
			launchPlayBuilder.addParts (TestLauncher.getTest (context, TestType.DEVICE_CAMERA_FRONT_FLASH));
			lottieID = R.raw.intro_lottie_camera_flash;
			introGraphicType = IntroGraphicType.LOTTIE_ANIMATION;
			break;
		case DEVICE_CAMERA_BACK_FLASH:
			title = context.getString (R.string.health_checker__flash_intro_title);
			caption = context.getString (R.string.health_checker__flash_intro_caption);
			launchPlayBuilder.addParts (TestLauncher.getTest (context, TestType.DEVICE_CAMERA_BACK_FLASH));
			lottieID = R.raw.intro_lottie_camera_flash;
			introGraphicType = IntroGraphicType.LOTTIE_ANIMATION;
			break;
		// Volume up, volume down and power tests are always added. Home is appended last only when
		// the checker reports support, so the play holds three or four parts. The graphic type
		// stays NONE, so IntroFragment is used.
		case DEVICE_BUTTON_ALL:
			layout = R.layout.fragment_intro_button_test;
			actionBarTitle = context.getString (R.string.health_checker__buttons_test_title);
			title = null;
			caption = context.getString (R.string.health_checker__button_test_intro);
			launchPlayBuilder.addParts (TestLauncher.getTest (context, TestType.DEVICE_BUTTON_VOLUME_UP))
							 .addParts (TestLauncher.getTest (context, TestType.DEVICE_BUTTON_VOLUME_DOWN))
							 .addParts (TestLauncher.getTest (context, TestType.DEVICE_BUTTON_POWER));
			if (TestLauncherChecker.isHomeButtonTestSupported (context))
			{
				launchPlayBuilder.addParts (TestLauncher.getTest (context, TestType.DEVICE_BUTTON_HOME));
			}
			break;
		// An empty Part is added only so the hasParts check below passes; without it the IMEI
		// intro would return null.
		case DEVICE_IMEI_CAPTURE:
			layout = R.layout.fragment_intro_imei_capture;
			actionBarTitle = context.getString (R.string.health_checker__list_imei_capture_title);
			title = null;
			caption = null;
			introGraphicType = IntroGraphicType.IMEI_CAPTURE;
			launchPlayBuilder.addPart (new Part ());
			break;
		// If display-crack is enabled, or mirror and buddy are both enabled, the selector Part is
		// returned directly. Mirror alone redirects to the mirror intro, and buddy alone to the
		// buddy target intro. Redirects use the two-argument overload, so the caller's introEvent
		// is not passed on and IntroComplete applies. With nothing enabled the case falls through
		// and null is returned.
		case DEVICE_GLASS_SELECTOR:
			TestConfigParser configParser = new TestConfigParser ();
			if (configParser.isTestEnabled (context, "display-crack"))
			{
				// The selector is not wrapped in an intro fragment, skips the back stack and locks
				// portrait, and no completion event is attached to it.
				return PartBuilder.Builder ()
								  .fragment (GlassTestSelectorFragment.class, TradeInFeature.ID + "/Intro/GlassTestSelector")
								  .backStack (false)
								  .actionBarBack (true)
								  .padActionBar (false)
								  .orientation (Orientation.Portrait)
								  .build ();
			}
			else if (adapter.isMirrorTestEnabled () && adapter.isBuddyEnabled ())
			{
				return PartBuilder.Builder ()
								  .fragment (GlassTestSelectorFragment.class, TradeInFeature.ID + "/Intro/GlassTestSelector")
								  .backStack (false)
								  .actionBarBack (true)
								  .padActionBar (false)
								  .orientation (Orientation.Portrait)
								  .build ();
			}
			else if (adapter.isMirrorTestEnabled ())
			{
				return getIntro (context, IntroType.DEVICE_MIRROR);
			}
			else if (adapter.isBuddyEnabled ())
			{
				return getIntro (context, IntroType.DEVICE_BUDDY_TARGET);
			}
			else if (configParser.isTestEnabled (context, "display-crack"))
			{
				return getIntro (context, IntroType.DEVICE_MIRROR);
			}
			break;
		// Uses its own trade touch layout together with the touch animation.
		case DEVICE_TOUCH:
			title = context.getString (R.string.health_checker__touch_screen_test_title);
			actionBarTitle = context.getString (R.string.hub__app_name);
			caption = context.getString (R.string.health_checker__touch_test_instructions);
			launchPlayBuilder.addParts (TestLauncher.getTest (context, TestType.DEVICE_TOUCH));
			layout = R.layout.fragment_intro_trade_touch_test;
			lottieID = R.raw.intro_lottie_touch_test;
			introGraphicType = IntroGraphicType.LOTTIE_ANIMATION;
			break;
		case DEVICE_PIXELS:
			title = context.getString (R.string.health_checker__pixels_intro_title);
			caption = context.getString (R.string.health_checker__pixels_intro_caption);
			launchPlayBuilder.addParts (TestLauncher.getTest (context, TestType.DEVICE_PIXELS));
			lottieID = R.raw.intro_lottie_dead_pixel;
			introGraphicType = IntroGraphicType.LOTTIE_ANIMATION;
			break;
		case DEVICE_MIRROR:
			// With display-crack disabled nothing is added, so the mirror intro returns null.
			if (new TestConfigParser ().isTestEnabled (context, "display-crack"))
			{
				layout = R.layout.fragment_intro_mirror;
				// MIRROR_TEST_VERSION 2 selects the v2 animation, and any other value selects v1.
				lottieID =
						context.getResources ().getInteger (R.integer.MIRROR_TEST_VERSION) == 2 ? R.raw.intro_lottie_mirrortestv2
								: R.raw.intro_lottie_mirrortestv1;
				introGraphicType = IntroGraphicType.LOTTIE_ANIMATION;
				title = context.getString (R.string.health_checker__mirror_test_title);
				caption = context.getString (R.string.health_checker__used_to_determine_screen_health);
				// Attaches the whole mirror test play through play() instead of adding single test
				// parts.
				launchPlayBuilder.play (TestLauncher.getTestPlay (context, TestType.DEVICE_MIRROR, null));
			}
			break;
		case DEVICE_CHARGING:
			title = context.getString (R.string.health_checker__charging_intro_title);
			caption = context.getString (R.string.health_checker__charging_intro_caption);
			launchPlayBuilder.addParts (TestLauncher.getTest (context, TestType.DEVICE_BATTERY_CHARGING));
			lottieID = R.raw.intro_lottie_battery_charging;
			introGraphicType = IntroGraphicType.LOTTIE_ANIMATION;
			break;
		case DEVICE_AUDIO_HEADPHONE:
			title = context.getString (R.string.health_checker__headset_intro_title);
			caption = context.getString (R.string.health_checker__headset_intro_caption_multi);
			launchPlayBuilder.addParts (TestLauncher.getTest (context, TestType.DEVICE_AUDIO_HEADPHONE));
			lottieID = R.raw.intro_lottie_headset;
			introGraphicType = IntroGraphicType.LOTTIE_ANIMATION;
			break;
		case DEVICE_AUDIO_MICROPHONE:
			title = context.getString (R.string.health_checker__microphone_test);
			caption = context.getString (R.string.health_checker__microphone_instruction_follow_instructions);
			launchPlayBuilder.addParts (TestLauncher.getTest (context, TestType.DEVICE_MICROPHONE));
			lottieID = R.raw.intro_lottie_microphone;
			introGraphicType = IntroGraphicType.LOTTIE_ANIMATION;
			break;
		case DEVICE_AUDIO_EARPIECE:
			title = context.getString (R.string.health_checker__earpiece_intro_title);
			caption = context.getString (R.string.health_checker__earpiece_intro_caption_multi);
			launchPlayBuilder.addParts (TestLauncher.getTest (context, TestType.DEVICE_AUDIO_EARPIECE));
			lottieID = R.raw.intro_lottie_earpiece;
			introGraphicType = IntroGraphicType.LOTTIE_ANIMATION;
			break;
		case DEVICE_AUDIO_SPEAKER:
			title = context.getString (R.string.health_checker__loudspeaker_intro_title);
			caption = context.getString (R.string.health_checker__loudspeaker_intro_caption_multi);
			launchPlayBuilder.addParts (TestLauncher.getTest (context, TestType.DEVICE_AUDIO_SPEAKER));
			lottieID = R.raw.intro_lottie_loudspeaker;
			introGraphicType = IntroGraphicType.LOTTIE_ANIMATION;
			break;
		case DEVICE_BATTERY_DRAIN:
			title = context.getString (R.string.health_checker__battery_drain_intro_title);
			String time;
			// Drain seconds are converted to minutes with rounding: 150 s / 60 = 2.5 rounds to 3,
			// and 90 s gives 1.5, which rounds to 2.
			int minutes = Math.round (DiagnosticsSession.get (context)
														.getTestSessionManager ()
														.getBatteryConfigValueStorage ()
														.getDrainTimeSeconds () / 60.0f);
			// Minutes 1 to 4 use the localized number strings. Any other value, including 0, uses
			// its digits.
			switch (minutes)
			{
			case 1:
				time = context.getString (R.string.common__one);
				break;
			case 2:
				time = context.getString (R.string.common__two);
				break;
			case 3:
				time = context.getString (R.string.common__three);
				break;
			case 4:
				time = context.getString (R.string.common__four);
				break;
			default:
				time = Integer.toString (minutes);
			}
			// With 3 minutes the caption format receives the common__three string in lower case.
			caption = String.format (context.getString (R.string.health_checker__battery_drain_intro_caption), time.toLowerCase ());
			launchPlayBuilder.addParts (TestLauncher.getTest (context, TestType.DEVICE_BATTERY_DRAIN));
			lottieID = R.raw.intro_lottie_battery_drain;
			introGraphicType = IntroGraphicType.LOTTIE_ANIMATION;
			break;
		// Attaches the automatic test play and keeps the default IntroFragment with no title or
		// caption.
		case DEVICE_TESTS_INTRO:
			layout = R.layout.fragment_intro_tests;
			actionBarTitle = context.getString (R.string.health_checker__automated_tests_screen_title);
			title = null;
			caption = null;
			launchPlayBuilder.play (TestLauncher.getTestPlay (context, TestType.DEVICE_AUTOMATIC_TESTS, null));
			break;
		}

		// Types that added nothing skip straight to the null return below.
		if (launchPlayBuilder.hasParts ())
		{
			// Existing events are dropped so the chosen completion event is the only event on the
			// launch play.
			launchPlayBuilder.clearEvents ()
							 .addEvent (introCompleteEvent);

			Log.d ("introGraphicType", "introGraphicType=" + introGraphicType);
			switch (introGraphicType)
			{
			case LOTTIE_ANIMATION:
				// All three fragments share the same title rule: actionBarTitle only under isSdk,
				// otherwise the app name. Only this branch uses the tag "Intro/<type>" without the
				// TradeInFeature prefix and Orientation.Default; the other two lock portrait.
				return PartBuilder.Builder ()
								  .fragment (AnimatedLottieIntroFragment.class, "Intro/" + String.valueOf (introType))
								  .title (context.getResources ().getBoolean (R.bool.isSdk) ? actionBarTitle : context.getString (R.string.hub__app_name))
								  .actionBarBack (true)
								  .param (INTRO_LAYOUT, layout)
								  .orientation (Orientation.Default)
								  .backStack (true)
								  .param (INTRO_LOTTIE_ANIMATION, lottieID)
								  .param (INTRO_LAUNCH_PLAY, launchPlayBuilder.build ())
								  .param (INTRO_TITLE, title)
								  .param (INTRO_CAPTION, caption)
								  .build ();
			case IMEI_CAPTURE:
				// The layout goes under INTRO_IMEI_CAPTURE_LAYOUT rather than INTRO_LAYOUT, and no
				// caption is sent.
				return PartBuilder.Builder ()
								  .fragment (IntroImeiCaptureFragment.class, TradeInFeature.ID + "/Intro/" + String.valueOf (introType))
								  .title (context.getResources ().getBoolean (R.bool.isSdk) ? actionBarTitle : context.getString (R.string.hub__app_name))
								  .actionBarBack (true)
								  .param (INTRO_LAUNCH_PLAY, launchPlayBuilder.build ())
								  .param (INTRO_IMEI_CAPTURE_LAYOUT, layout)
								  .param (INTRO_TITLE, title)
								  .backStack (true)
								  .orientation (Orientation.Portrait)
								  .build ();
			default:
				// Fallback for NONE and ICON: video -1, skip hidden, no punch-out caption and a
				// punch-out play with no parts.
				return PartBuilder.Builder ()
								  .fragment (IntroFragment.class, TradeInFeature.ID + "/Intro/" + String.valueOf (introType))
								  .title (context.getResources ().getBoolean (R.bool.isSdk) ? actionBarTitle : context.getString (R.string.hub__app_name))
								  .actionBarBack (true)
								  .param (INTRO_VIDEO, -1)
								  .param (INTRO_LAUNCH_PLAY, launchPlayBuilder.build ())
								  .param (INTRO_LAYOUT, layout)
								  .param (INTRO_TITLE, title)
								  .param (INTRO_CAPTION, caption)
								  .param (INTRO_HIDE_SKIP, true)
								  .param (INTRO_PUNCH_OUT_CAPTION, null)
								  .param (INTRO_PUNCH_OUT_PLAY, punchOutPlayBuilder.build ())
								  .backStack (true)
								  .orientation (Orientation.Portrait)
								  .build ();
			}
		}
		// Callers of getIntro must handle this null.
		return null;
	}

	/**
	 * Starts intros in PlayerActivity.
	 */
	public static void launch (Context context, IntroType introType) throws NotAvailableException
	{
		PlayBuilder playBuilder = new PlayBuilder ();
		if (introType == IntroType.ALL)
		{
			// The selector can be null when no option is enabled, so it is added only if present.
			// Touch and button intros are added without that check. Each part is rebuilt so it
			// shows an action bar back button.
			Part part = IntroLauncher.getIntro (context, IntroType.DEVICE_GLASS_SELECTOR);
			if (part != null)
			{
				playBuilder.addPart (PartBuilder.Builder ().part (part).actionBarBack (true).build ());
			}
			playBuilder.addPart (PartBuilder.Builder ().part (IntroLauncher.getIntro (context, IntroType.DEVICE_TOUCH)).actionBarBack (true).build ())
					   .addPart (PartBuilder.Builder ().part (IntroLauncher.getIntro (context, IntroType.DEVICE_BUTTON_ALL)).actionBarBack (true).build ())
					   .addExtension (IntroPlugin.class)
					   .actionBarColorRes (R.color.diagnostics_action_bar)
					   .iconColorRes (R.color.diagnostics_action_icon)
					   .backgroundColor (R.color.diagnostics_action_background);
		}
		else
		{
			playBuilder.addPart (IntroLauncher.getIntro (context, introType));
		}
		// Nothing is started when no part was added.
		if (playBuilder.hasParts ())
		{
			PlayerActivity.run (context, playBuilder.build ());
		}
	}
}
