/*
 * Chooses which play the fault-check flow shows from saved preferences, resource flags, the OS
 * version and whether a device identifier has been saved. getPlay loads FenlaLinPrefs into
 * fcSettings and routes to one of three builders: the complete/expired play, the provider-aware
 * play or the plain form play. On Android Q and later, a device with no saved identifier gets the
 * IMEI-capture play first. That play's CompleteFenlaLinEvent rebuilds the flow through getPlay
 * when it finishes. The form screen uses FenlaLinFragment or, when the USDK preference is on,
 * FenlaLinFormFragment.
 */
package com.fenvilix.healthchecker.fenlalin.plays;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.framework.hub.dashboard.extensions.DrawerPlugin;
import com.fenvilix.framework.imei.ImeiFromSettingsFragment;
import com.fenvilix.framework.imei.ImeiIntroFragment;
import com.fenvilix.healthchecker.ui.fragments.ImeiCaptureResultFragment;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.webservices.FaultServicesController;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.FenlaLinFlow;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;
import com.fenvilix.healthchecker.webservices.dto.FCProviderDto;
import com.fenvilix.healthchecker.webservices.dto.FCProviderList;

import app.prefs.FenlaLinPrefs;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jaltaria.fenlalin.ExpiredReturnFragment;
import jaltaria.fenlalin.FenlaLinCompleteFragment;
import jaltaria.fenlalin.FenlaLinFragment;
import jaltaria.fenlalin.FenlaLinFormFragment;

public class FenlaLinPlay extends FenlaLinFlow implements IPlay {

	/**
	 * Set by getPlay and the public builders; getFenlaLinProvidersPlay reads it without setting
	 * it, so it must be reached through getPlay.
	 */
	private FenlaLinPrefs fcSettings;
	private static final String TAG = "FenlaLinFlow";




	/**
	 * On completion the current play is replaced by a fresh FenlaLinPlay, so getPlay
	 * re-evaluates the saved state, for example after an identifier has been saved. Otherwise the
	 * play is cancelled.
	 */
	public static class CompleteFenlaLinEvent implements ICompleteEvent {

		@Override
		public void onEvent(Context context, IPlayer player, boolean isComplete) {
			if (isComplete) {
				player.nav().replace(new FenlaLinPlay().getPlay(context));
			} else {
				player.nav().cancel();
			}
		}
	}


	/**
	 * Returns null when TestLauncher.isConfigured throws NotAvailableException.
	 */
	private Play getFenlaLinProvidersPlay(Context context) {
		PlayBuilder builder = new PlayBuilder();
		boolean showDrawer = context.getResources().getBoolean(R.bool.showDrawerNavigation);
		PartBuilder formPart = new PartBuilder();
		try {
			TestLauncher.isConfigured(context);

			List<FCProviderDto> providers = null;
			String strProviders = fcSettings.getProviders();
			// A missing or empty providers string leaves providers null, which leads to the
			// read-provider screen below.
			if (!TextUtils.isEmpty(strProviders)) {
				FCProviderList providerList = new Gson().fromJson(strProviders,
						FCProviderList.class);
				providers = providerList.getData();
			}

			Hashtable<String, String> providersMap = new Hashtable<String, String>();
			if (providers != null && !providers.isEmpty()) {
				boolean showSingleCountry = context.getResources().getBoolean(R.bool.show_single_country_and_provider);
				if (TextUtils.isEmpty(fcSettings.getProviderName())) {
					// The provider screen appears only when no provider name is saved and either
					// there are several providers, or exactly one and
					// show_single_country_and_provider is true. For example, one provider with
					// that flag false goes straight on to the form.
					if ((showSingleCountry && providers.size() == 1) ||
							providers.size() > 1) {
						Log.d(TAG, "getProviderScreenPlay()");
						for (FCProviderDto provider : providers) {
							providersMap.put(provider.getRegion(), provider.getName());
						}
						return getProviderScreenPlay(context);
					}
				}

				if (showDrawer) {
					// The drawer extension is added only here, so it reaches the form only when a
					// provider list exists.
					formPart.extension(DrawerPlugin.class);
				}
			} else {
				Log.d(TAG, "getReadProviderScreenPlay()");
				return getReadProviderScreenPlay(context);
			}

			// Q and later need the identifier captured in-app before the form; the IMEI play's
			// completion event then rebuilds this flow.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
					TextUtils.isEmpty(DeviceUtils.getSavedDeviceIdentifier(context))) {
				return getImeiPlay(context);
			}

			if (!fcSettings.isUsdkEnabled()) {
				builder.addPart(formPart
						.fragment(FenlaLinFragment.class, "FenlaLin/FaultFormScreen")
						.title(context.getString(R.string.hub__app_name))
						.actionBarBack(true)
						.backStack(false)
						.orientation(Orientation.Portrait)
						.extension(FaultServicesController.FaultServiceExt.class)
						.build());
			} else {
				builder.addPart(formPart
						.fragment(FenlaLinFormFragment.class, "FenlaLin/USDKFaultFormScreen")
						.title(context.getString(R.string.hub__app_name))
						.actionBarBack(true)
						.backStack(false)
						.orientation(Orientation.Portrait)
						.extension(FaultServicesController.FaultServiceExt.class)
						.build());
			}
			return builder.build();
		} catch (NotAvailableException e) {
			return null;
		}
	}

	private static Part getImeiIntroPart(Context context) {
		PartBuilder builder = new PartBuilder();
		builder.fragment(ImeiIntroFragment.class, String.valueOf(ConfigFeature.Core) + "/ImeiIntroScreen")
				.title(context.getString(R.string.hub__app_name))
				.actionBarBack(true)
				.backStack(true)
				.orientation(Orientation.Portrait)
				.transition(PagerTransition.None);

		return builder.build();
	}

	private static Play getImeiPlay(Context context) {
		PlayBuilder builder = new PlayBuilder();
		ArrayList<Part> parts = new ArrayList<>();
		// The intro and result screens appear only when the gather type is not "CopyAndPaste" and
		// show_imei_settings is false. Otherwise the play is only the settings screen; for
		// example, "copyandpaste" (case ignored) gives that single part.
		if(!new SettingsAdapter(context).gatherImeiType().equalsIgnoreCase("CopyAndPaste")
				&& !context.getResources().getBoolean(R.bool.show_imei_settings)) {
			parts.add(getImeiIntroPart(context));
			parts.add(getImeiResultPart(context));
		}
		parts.add(getImeiSettingsPart(context));
		builder.addParts(parts);

		builder.addEvent(CompleteFenlaLinEvent.class);

		return builder.build();
	}

	private static Part getImeiResultPart(Context context) {
		PartBuilder builder = new PartBuilder();
		builder.fragment(ImeiCaptureResultFragment.class, String.valueOf(ConfigFeature.Core) + "/ImeiResultScreen")
				.title(context.getString(R.string.hub__app_name))
				.actionBarBack(true)
				.backStack(true)
				.orientation(Orientation.Portrait)
				.transition(PagerTransition.None);

		return builder.build();
	}

	private static Part getImeiSettingsPart(Context context){
		PartBuilder builder = new PartBuilder();
		// Named "SettingsPart", and always the last part of the IMEI play.
		builder.fragment(ImeiFromSettingsFragment.class, String.valueOf(ConfigFeature.Core) + "/ImeiDialerScreen")
				.title(context.getString(R.string.hub__app_name))
				.actionBarBack(true)
				.backStack(true)
				.name("SettingsPart")
				.orientation(Orientation.Portrait)
				.transition(PagerTransition.None);

		return builder.build();
	}

	public Play getFenlaLinCompletePlay(Context context, boolean isSubmitCompleted, boolean hasClaimFee) {
		PlayBuilder builder = new PlayBuilder();

		fcSettings = new FenlaLinPrefs(context);

		long expiryDate = fcSettings.getExpiryDate();
		// A negative expiry means no expiry, so the complete screen shows. For example, with
		// expiry 1000 and a current time of 1500 the expired-return screen shows instead.
		if(expiryDate < 0 || System.currentTimeMillis() <= expiryDate)
		{
			builder.addPart(PartBuilder
					.Builder()
					.fragment(FenlaLinCompleteFragment.class, "FenlaLin/FaultCompleteScreen")
					.title(context.getString(R.string.hub__app_name))
					.actionBarBack(true)
					.extension(FaultServicesController.FaultServiceExt.class)
					.orientation(Orientation.Portrait)
					.build());
		}
		else
		{
		  builder.addPart(PartBuilder.Builder()
					.name("ReturnExpiredFragment")
					.fragment(ExpiredReturnFragment.class, "Fenlalin/ReturnExpired")
					.title(context.getString(R.string.hub__app_name))
					.actionBarBack(true)
					.orientation(Orientation.Portrait)
					.actionBarClose(true)
					.transition(PagerTransition.None)
					.build());

		}


		return builder.build();
	}

	public Play getFenlaLinFormPlay(Context context) {
		PlayBuilder builder = new PlayBuilder();

		// The identifier check runs before the preferences load, so a missing identifier wins over
		// both form variants.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
				TextUtils.isEmpty(DeviceUtils.getSavedDeviceIdentifier(context))) {
			return getImeiPlay(context);
		}

		fcSettings = new FenlaLinPrefs(context);
		// The same form choice as the provider path, but without the drawer extension.
		if (!fcSettings.isUsdkEnabled()) {
			builder.addPart(PartBuilder
					.Builder()
					.fragment(FenlaLinFragment.class, "FenlaLin/FaultFormScreen")
					.title(context.getString(R.string.hub__app_name))
					.actionBarBack(true)
					.backStack(false)
					.orientation(Orientation.Portrait)
					.extension(FaultServicesController.FaultServiceExt.class)
					.build());
		} else {
			builder.addPart(PartBuilder
					.Builder()
					.fragment(FenlaLinFormFragment.class, "FenlaLin/USDKFaultFormScreen")
					.title(context.getString(R.string.hub__app_name))
					.actionBarBack(true)
					.backStack(false)
					.orientation(Orientation.Portrait)
					.extension(FaultServicesController.FaultServiceExt.class)
					.build());
		}
		return builder.build();
	}

	@Override
	public Play getPlay(Context context) {
		fcSettings = new FenlaLinPrefs(context);

		// A completed fault check takes priority over both the provider and the form routes.
		if (fcSettings.isFenlaLinComplete()) {
			return getFenlaLinCompletePlay(context, true, false);
		} else if (context.getResources().getBoolean(R.bool.showProvidersForFenlaLin)) {
			return getFenlaLinProvidersPlay(context);
		} else {
			return getFenlaLinFormPlay(context);
		}
	}
}
