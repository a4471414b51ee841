/*
 * Shows the trade-in estimate screen for a Wi-Fi-only tablet, taking its title text and store
 * locator link from the selected trade provider's stored settings. onCreateView first calls
 * isRetailTypeFlow, which parses the provider list, copies the matching provider's text and
 * channel data into the public fields, and reports whether a retail channel exists. The view then
 * wires up or hides the store button and sets the title from those fields. onResume gives the root
 * view focus and a key listener, and selected logs an analytics event.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import analytics.AnalyticsLogger;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.gson.Gson;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.features.provider.ProviderList;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.components.webview.WebViewFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.webservices.core.dto.provider.ChannelDto;
import com.fenvilix.framework.webservices.core.dto.provider.ProviderDto;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

public class WifiTabletFragment extends PlayerBaseFragment {
    private static final String TAG = "WifiTabletFragment";
    private View view;
    /**
     * Starts empty and is overwritten by isRetailTypeFlow only when the matching provider has
     * extra strings.
     */
    public String WifiOnlyText = "";
    /**
     * Filled by isRetailTypeFlow and read when the store button is clicked, not when the listener
     * is attached.
     */
    public String storeLocatorUrl;
    public int flowPosition;

    /**
     * Returns empty extras instead of the fragment's default creation extras, so view models
     * created through the default factory get none of the values those extras would carry.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wifi_tablet_estimate, container, false);
        Button storeLocationBtn = view.findViewById(R.id.tradein_wifi_tablet_store_button);
        TextView titleText = view.findViewById(R.id.tradein_wifi_tablet_estimate_title);
        // Must run before the title is set, because isRetailTypeFlow is what assigns WifiOnlyText.
        if (isRetailTypeFlow()) {
            if (null != storeLocationBtn) {
                storeLocationBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a separate player activity with one web view part that loads
                        // storeLocatorUrl, closable from the action bar and shown without a page
                        // transition.
                        PlayerActivity.run(
                                v.getContext().getApplicationContext(),
                                PlayBuilder.Builder()
                                        .addPart(
                                                PartBuilder.Builder()
                                                        .fragment(WebViewFragment.class, "HealthChecker/FindAStore")
                                                        .title(context.getString(R.string.health_checker__find_a_store_title))
                                                        .param("URL", storeLocatorUrl)
                                                        .actionBarClose(true)
                                                        .transition(PagerTransition.None)
                                                        .build()
                                        ).build()
                        );
                    }
                });
            }
        } else {
            storeLocationBtn.setVisibility(View.GONE);
        }
        // Shows the provider's wifi-only text, or an empty title when no matching provider with
        // extra strings was found.
        titleText.setText(WifiOnlyText);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setArrowListeners();
    }

    @Override
    public void selected() {
        super.selected();
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.INELIGIBLE_TABLET);
    }


    /**
     * Called from onResume so the root view regains focus each time the fragment resumes, since an
     * unfocused view gets no key events. The boolean returned by AccessibilityOverride decides
     * whether each key event is consumed.
     */
    public void setArrowListeners() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
    }

    /**
     * Checks whether the selected trade provider has a retail channel, storing its wifi-only text,
     * store locator URL and flow position along the way.
     *
     * @return true if a retail channel was found
     */
    private boolean isRetailTypeFlow() {
        // The stored trade provider id is compared against provider names, and the provider list
        // is stored as JSON that Gson parses into a ProviderList.
        SettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
        String tradeProviderJson = settingsAdapter.getTradeProviderId();
        ProviderList providerList = new Gson().fromJson(settingsAdapter.getTradeProviders(), ProviderList.class);
        for (ProviderDto providerDto : providerList.getData()) {
            // Matching is exact and case-sensitive. The loop keeps scanning later providers if an
            // earlier match had no retail channel.
            if (providerDto.getName().equals(tradeProviderJson)) {
                if (providerDto.getExtraStrings() != null) {
                    WifiOnlyText = providerDto.getExtraStrings().getWifiOnlyText();
                }

                // Every channel with a non-null type overwrites storeLocatorUrl and flowPosition
                // before its type is tested. On true they therefore belong to the retail channel,
                // and on false to the last typed channel checked. For channels ONLINE with url A
                // then RETAIL with url B it returns true with url B; for ONLINE A then MAIL C it
                // returns false and leaves url C.
                for (ChannelDto channelDto : providerDto.getChannels()) {
                    if (channelDto.getType() != null) {
                        String flowType = channelDto.getType();
                        storeLocatorUrl = channelDto.getStoreLocatorUrl();
                        flowPosition = channelDto.getPosition();
                        Log.d(TAG, "Channel flow type: " + flowType);
                        Log.d(TAG, "Channel storeLocatorUrl: " + storeLocatorUrl);
                        // The type comparison ignores case, so "retail" and "Retail" also count.
                        if (flowType.equalsIgnoreCase("RETAIL")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
