/*
 * Reports the RETAIL channel like RetailQuoteFragment but uses its own layout and strings. It has
 * the storage-permission-gated launch flow of OnlineQuoteFragment: a click without permission
 * requests it, and the result callback either opens the page or shows a denial snackbar. The
 * clicked view is stored in a field for that later launch.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.components.webview.WebViewFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.healthchecker.R;

import java.util.Locale;

public class StoreQuoteFragment extends SingleQuoteFragmentBase
{
	private final String TAG = "StoreQuoteFragment";
	private View view;

	@Override
	public String getChannelType()
	{
		return "RETAIL";
	}

	@Override
	public String getTradeInInstructions()
	{
		return context.getString(R.string.health_checker__complete_trade_process);
	}

	@Override
	public String getActionString()
	{
		return context.getString(R.string.health_checker__find_a_store_title);
	}

	@Override
	public void onActionLinkClicked(View view)
	{

		// Kept so the permission callback can launch with the view from the original click.
		this.view = view;
		if (false == PermissionHelper.hasPermission(context, UserPermission.STORAGE))
		{
			Log.d(TAG, "Does not have Storage permission.");
			PermissionHelper.requestPermissions(getActivity(), new UserPermission[] { UserPermission.STORAGE });
		}
		else
		{
			Log.d(TAG, "Has Storage permission.");
			launchWebView(view);
		}
	}

	private void launchWebView(View view)
	{
		Locale locale = Locale.getDefault();
		// Always uses getActionURL(false), even though the action text is the find-a-store title.
		String webPage = getActionURL(false);

		// Builds the same locale and quote id query as the other quote fragments, for example
		// "?LocaleID=en_US&TradeID=" plus the quote id.
		String fullURL = webPage + "?LocaleID=" + locale.getLanguage().toLowerCase() + "_" + locale.getCountry() + "&TradeID="
			+ tradeInfo.quoteId;

		Log.d(TAG, "fullURl: " + fullURL);

		// A null view, as when the callback fires with no stored click, leaves the context field
		// as it was.
		if (null != view)
		{
			this.context = view.getContext();
		}

		// The screen name matches OnlineQuoteFragment's, but the title is the online trade title
		// string.
		PlayBuilder playBuilder = PlayBuilder.Builder()
			.addPart(PartBuilder.Builder()
				.fragment(WebViewFragment.class, "HealthChecker/OnlineTradeIn")
				.title(context.getString(R.string.health_checker__online_trade_title))
				.param("URL", fullURL)
				.actionBarClose(true)
				.transition(PagerTransition.None)
				.build());

		PlayerActivity.run(context.getApplicationContext(), playBuilder.build());
	}

	@Override
	public String getTradeIDString()
	{
		return context.getString(R.string.health_checker__voucher_id_android);
	}

	@Override
	public int getQuoteLayout()
	{
		return R.layout.fragment_store_quote;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d(TAG, "onResume()");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Stops at the first storage entry; other permissions in the result do nothing here.
		for (String permission : permissions)
		{
			if (permission.equalsIgnoreCase(UserPermission.STORAGE.getManifestPermission()))
			{
				if (PermissionHelper.hasPermission(context, UserPermission.STORAGE))
				{
					launchWebView(view);
				}
				else
				{
					Snackbar snackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(getActivity(), UserPermission.STORAGE);
					// The denial snackbar may be absent, so it is shown only when the helper
					// returns one.
					if (null != snackbar)
					{
						snackbar.show();
					}
				}
				break;
			}
		}
	}

}
