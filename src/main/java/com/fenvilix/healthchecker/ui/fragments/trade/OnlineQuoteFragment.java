/*
 * The ONLINE channel variant of SingleQuoteFragmentBase, supplying its strings and layout. An
 * action link click opens a web view play for the trade only once storage permission is held.
 * Without it, the click requests the permission and onRequestPermissionsResult later launches the
 * page or shows a denial snackbar. The clicked view is kept in a field so the callback can reuse
 * it.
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

public class OnlineQuoteFragment extends SingleQuoteFragmentBase
{
	private View view;

	@Override
	public String getChannelType()
	{
		return "ONLINE";
	}

	@Override
	public String getTradeInInstructions()
	{
		return context.getString(R.string.trade_in__to_complete);
	}

	@Override
	public String getActionString()
	{
		return context.getString(R.string.health_checker__proceed);
	}

	@Override
	public void onActionLinkClicked(View view)
	{
		// Saved so that launchWebView in the permission callback gets the same view as the click.
		this.view = view;
		if (false == PermissionHelper.hasPermission(context, UserPermission.STORAGE))
		{
			Log.d("OnlineQuoteFragment", "Does not have Storage permission.");
			PermissionHelper.requestPermissions(getActivity(), new UserPermission[] { UserPermission.STORAGE });
		}
		else
		{
			Log.d("OnlineQuoteFragment", "Has Storage permission.");
			launchWebView(view);
		}
	}

	private void launchWebView(View view)
	{
		Locale locale = Locale.getDefault();
		String webPage = getActionURL(false);

		// Language is lowercased and country used as returned; language "en" with country "US"
		// gives "?LocaleID=en_US&TradeID=" followed by the quote id.
		String fullURL = webPage + "?LocaleID=" + locale.getLanguage().toLowerCase() + "_" + locale.getCountry() + "&TradeID="
			+ tradeInfo.quoteId;

		// A null view keeps the existing context field; otherwise the context is taken from the
		// view.
		if (null != view)
		{
			this.context = view.getContext();
		}

		PlayBuilder playBuilder = PlayBuilder.Builder()
			.addPart(PartBuilder.Builder()
				.fragment(WebViewFragment.class, "HealthChecker/OnlineTradeIn")
				.title(context.getString(R.string.hub__app_name))
				.param("URL", fullURL)
				.actionBarClose(true)
				.transition(PagerTransition.None)
				.build());

		// Runs the single-part play in PlayerActivity with the application context.
		PlayerActivity.run(context.getApplicationContext(), playBuilder.build());
	}

	@Override
	public String getTradeIDString()
	{
		return context.getString(R.string.health_checker__online_trade_id);
	}

	@Override
	public int getQuoteLayout()
	{
		return R.layout.fragment_single_quote;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first storage entry in the result is handled, and the loop breaks there;
		// results for other permissions are ignored.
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
					// The helper may return no snackbar, so it is shown only when one exists.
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
