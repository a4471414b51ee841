/*
 * Stores the downloaded fault check test config and provider list in preferences, and tells
 * registered observers when a config query succeeds or fails. FaultCodesCallback calls it in this
 * order: saveTestConfig, then notifySuccess, then saveProviderList. It is a process-wide singleton
 * whose base context is whatever the first getInstance caller passes; the shown callers pass the
 * application context.
 */
package com.fenvilix.healthchecker.fenlalin.webservices;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.gson.Gson;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.webservices.dto.FCChannelDto;
import com.fenvilix.healthchecker.webservices.dto.FCProviderDto;
import com.fenvilix.healthchecker.webservices.dto.FCProviderList;

import app.prefs.FenlaLinPrefs;
import app.prefs.FenlaLinTestsPrefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * This class will be used to broadcast whether the fault check test's config has been downloaded or not
 *
 */

public class FenlaLinTestConfigManager extends ContextWrapper
{

    /**
     * volatile backs the double-checked locking in getInstance.
     */
    public volatile static FenlaLinTestConfigManager instance;
    /**
     * Observers are notified in registration order. The list is a plain ArrayList iterated
     * directly, so an observer must not add or remove observers from inside a callback, which
     * would throw ConcurrentModificationException.
     */
    public final ArrayList<FenlaLinTestConfigObserver> observers;

    public interface FenlaLinTestConfigObserver
    {
        void onFailureFenlaLinTestConfigQuery(Response response);

        void onSuccessFenlaLinTestConfigQuery(List<TestConfigDTO> list);
    }

    public FenlaLinTestConfigManager(Context base)
    {
        super(base);
        observers = new ArrayList<>();
    }

    public static FenlaLinTestConfigManager getInstance(Context context)
    {
        if (null == instance)
        {
            synchronized (FenlaLinTestConfigManager.class)
            {
                if (null == instance)
                {
                    // The context is stored as given, not converted to the application context.
                    instance = new FenlaLinTestConfigManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Stores all providers as JSON in FenlaLinPrefs. With exactly one provider and
     * show_single_country_and_provider false, that provider is also selected straight away.
     */
    public void saveProviderList(Context context, List<FCProviderDto> fcProviderDtoLst)
    {
        List<FCProviderDto> formattedData = new ArrayList<>();

        // Auto-selection happens only with exactly one provider. An empty list skips it and stores
        // a provider list with no entries.
        if (fcProviderDtoLst.size() == 1) {
            String providerToSelect = fcProviderDtoLst.get(0).getName();

            // When the show_single_country_and_provider resource is false, the single provider is
            // chosen without asking. Its name becomes the provider id, and its region, name, first
            // channel type and test-selection flag are stored.
            if(! context.getResources().getBoolean(R.bool.show_single_country_and_provider))
            {
                DiagnosticsSettingsAdapter diagnosticsSettingsAdapter = new DiagnosticsSettingsAdapter(context);
                diagnosticsSettingsAdapter.setProviderId(providerToSelect);

                FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);
                fenlaLinPrefs.setProviderCountry(fcProviderDtoLst.get(0).getRegion());
                fenlaLinPrefs.setProviderName(fcProviderDtoLst.get(0).getName());
                fenlaLinPrefs.setChannelType(fcProviderDtoLst.get(0).getChannels().get(0).getType());
                fenlaLinPrefs.setTestSelectionEnabled(fcProviderDtoLst.get(0).isTestSelectionEnabled());

            }
        }

        for (FCProviderDto fcProviderDto : fcProviderDtoLst)
        {
            // Each provider's channel name is taken from its first channel, so every provider
            // needs at least one channel or get(0) throws.
            fcProviderDto.setChannelName(fcProviderDto.getChannels().get(0).getName());
            formattedData.add(fcProviderDto);
        }

        FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);

        FCProviderList fcProviderList = new FCProviderList();
        fcProviderList.setData(formattedData);
        // The whole list is serialized with Gson as one FCProviderList and handed to setProviders
        // as a single string.
        String providersFormatted = new Gson().toJson(fcProviderList,FCProviderList.class);
        fenlaLinPrefs.setProviders(providersFormatted);
    }

    public void addObserver(FenlaLinTestConfigObserver observer)
    {
        // Duplicates by equals are ignored, so registering twice still gives one callback per
        // notify.
        if (!observers.contains(observer))
        {
            observers.add(observer);
        }
    }

    public void removeObserver(FenlaLinTestConfigObserver observer)
    {
        // Removing an observer that was never added does nothing.
        observers.remove(observer);
    }

    public void notifySuccess(List<TestConfigDTO> list)
    {
        for (FenlaLinTestConfigObserver observer : observers)
        {
            observer.onSuccessFenlaLinTestConfigQuery(list);
        }
    }

    public void notifyFailure(Response response)
    {
        for (FenlaLinTestConfigObserver observer : observers)
        {
            observer.onFailureFenlaLinTestConfigQuery(response);
        }
    }

    /**
     * Marks the tests config as retrieved and saves it.
     * @param list the list of test configs.
     */
    public void saveTestConfig(List<TestConfigDTO> list)
    {
        // The retrieved flag is set before the list is saved. Both go through prefs built on this
        // manager's base context.
        new FenlaLinTestsPrefs(this).setFenlaLinTestsConfigsRetrieved(true);
        new FenlaLinTestsPrefs(this).saveFenlaLinTestsConfig(list);
    }
}
