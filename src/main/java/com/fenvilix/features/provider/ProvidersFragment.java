/*
 * Screen where the user picks a region and, where needed, a trade provider before the current
 * player step completes. bindViews builds a sorted list of region display names from provider JSON
 * in settings, with a prompt entry at index 0. It then tries to preselect the region matching the
 * SIM country. Choosing a region stores it in the player's scratch pad, filters providerNames to
 * that region and refreshes the autocomplete list, while picking a provider stores its name under
 * a second key. Continue opens a confirmation dialog whose Yes saves the provider id to settings,
 * and selected() reapplies the stored region when the screen is shown again.
 */
package com.fenvilix.features.provider;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.gson.Gson;
import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.utils.CountryCodeUtils;
import com.fenvilix.framework.webservices.core.dto.provider.ProviderDto;
import com.fenvilix.framework.webservices.core.dto.provider.RegionDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class ProvidersFragment extends PlayerBaseFragment {

    private View rootView;
    private Button           continueButton;
    private Spinner          regionSpinner;
    private ImageView        providerImageView;
    private TextView         autoCompleteLabel;
    private TextView         titleTextView;

    private MultiAutoCompleteTextView providerTextView;
    private ArrayAdapter adapter;

    /**
     * Index 0 holds the prompt entry added in bindViews; real entries are display country names,
     * sorted, with repeats skipped via RegionDTO equality.
     */
    private final List<RegionDTO> regions = new ArrayList<>();
    /**
     * Names for the currently selected region. filterProvidersByRegion assigns a new list each
     * call, while the autocomplete adapter keeps the list object it was created with.
     */
    private List<String> providerNames = new ArrayList<>();
    /**
     * Assigned only when the feature type is TRADE_UP and settings hold provider JSON.
     */
    private List<ProviderDto> providers;
    /**
     * Spinner position last selected, used to highlight that row in the dropdown; -1 until the
     * first selection.
     */
    private int selectedPosition = -1;
    /**
     * Region code to provider name; a repeated code overwrites the earlier name and sets
     * hasDuplicateRegions.
     */
    private final Hashtable<String, String> regionToProvider = new Hashtable<>();
    /**
     * True once two providers share a region code; this or singleCountryProvider turns on the
     * provider autocomplete.
     */
    boolean hasDuplicateRegions;
    /**
     * From a boolean resource; when true the provider field shows and Continue stays disabled
     * until a provider is picked, even for one provider.
     */
    boolean singleCountryProvider;

    /**
     * Scratch pad key for the provider name picked from the suggestions.
     */
    private final String providerIdKey = "TRADE_PROVIDER_ID";
    /**
     * Scratch pad key for the selected region's display name, read back in selected().
     */
    private final String regionKey = "REGION_SELECTED";

    private static int compareRegions(RegionDTO r1, RegionDTO r2) {
        // String.compareTo orders by character code, so upper-case names sort before lower-case
        // ones.
        return r1.getRegion().compareTo(r2.getRegion());
    }

    private void disableContinue() {
        continueButton.setEnabled(false);
    }

    private void onConfirm(DialogInterface dialog, int which) {
        // Yes on either confirmation dialog submits.
        submitProvider();
    }

    private void onContinueClick(View v) {
        String dialogType;
        // A stored provider leads to a dialog confirming provider and region; without one only the
        // region is confirmed.
        if(getPlayer().getScratchPad().get(providerIdKey) != null) {
            dialogType = "DIALOG_TYPE_PROVIDER_CONFIRM";
        }
        else {
            dialogType = "DIALOG_TYPE_REGION_CONFIRM";
        }
        Log.d("ProvidersFragment", dialogType);
        showDialog(dialogType);
    }

    private void onProviderSelected(AdapterView parentView, View selectedItemView, int position, long id) {
        if (position < 0) return;
        // Position indexes the autocomplete adapter, which holds only the current region's names.
        String selectedProvider = (String) providerTextView.getAdapter().getItem(position);
        Log.d("ProvidersFragment", "submit() providerId: " + selectedProvider);
        getPlayer().getScratchPad().put(providerIdKey, selectedProvider);

        // Replace the typed text with the selected provider
        Editable editable = providerTextView.getText();
        // Swaps the text from the start of the field up to the cursor for the chosen name.
        editable.replace(0, providerTextView.getSelectionEnd(), selectedProvider);

        // Enable continue if spinner is set
        if(regionSpinner.getSelectedItemPosition() > 0) {
            enableContinue();
            titleTextView.setVisibility(View.VISIBLE);
        }
        showKeyboard();
    }

    private void selectRegionFromSim(List<RegionDTO> regions, Spinner regionSpinner) {
        // SIM ISO country goes through CountryCodeUtils.getPhone, then to a country resource entry
        // and then to a spinner row. A missing step returns early and leaves the selection
        // unchanged.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if(null == tm) {
            return;
        }

        String countryCode = tm.getSimCountryIso();
        if(TextUtils.isEmpty(countryCode)) {
            return;
        }

        String simCountry = CountryCodeUtils.getPhone(countryCode);
        if(TextUtils.isEmpty(simCountry)) {
            return;
        }

        int firstBps = 0;
        int firstBpe = 0;
        String firstCountry = "";
        // Each entry must contain " (" and ")"; the name is everything before the space and the
        // code sits between the brackets. Example: "Abc (12)" has '(' at 4, giving name "Abc" and
        // code "12".
        for(String country : context.getResources().getStringArray(R.array.common__countries)) {
            firstBps = country.indexOf('(');
            firstBpe = country.indexOf(')');
            String name = country.substring(0, firstBps - 1);
            String code = country.substring(firstBps + 1, firstBpe);

            if(code.contentEquals(simCountry)) {
                firstCountry = name;
                break;
            }
        }

        // Region names come from Locale display names, so a row is selected only if its spelling
        // equals the resource's country name.
        for(int i = 0; i < regions.size(); i++) {
            if(regions.get(i).getRegion().contentEquals(firstCountry)) {
                regionSpinner.setSelection(i);
                break;
            }
        }
    }

    private void setProviderVisible(boolean isProvider) {
        int visible = isProvider ? View.VISIBLE : View.GONE;
        providerTextView.setVisibility(visible);
        autoCompleteLabel.setVisibility(visible);
        providerImageView.setVisibility(visible);
    }

    private boolean containsProvider(String input) {
        // Case-insensitive exact match against the current region's names; a null list gives
        // false.
        if(providerNames != null) {
            for (String item : providerNames) {
                if (item.equalsIgnoreCase(input)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void enableContinue() {
        continueButton.setEnabled(true);
    }

    private static void onCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onRegionHelpClick(View view) {
        showDialog("DIALOG_TYPE_REGION");
    }

    /**
     * one of 4 dialogs: region information, provider information, region confirmation, provider confirmation
     *
     * @param dialogType which dialog to show
     */
    private void showDialog(String dialogType) {
        final String title;
        final String message;

        // Any other type, such as DIALOG_TYPE_PROVIDER, falls to the provider information text.
        if (dialogType.equals("DIALOG_TYPE_REGION")) {
            title = context.getString(R.string.common__location_important);
            message = context.getString(R.string.common__providers_region_dialog_text);
        } else if (dialogType.equals("DIALOG_TYPE_REGION_CONFIRM")) {
            title = context.getString(R.string.common__are_you_sure);
            message = String.format(context.getString(R.string.common__country_confirmation), regionSpinner.getSelectedItem().toString());
        } else if (dialogType.equals("DIALOG_TYPE_PROVIDER_CONFIRM")) {
            title = context.getString(R.string.common__are_you_sure);
            message = String.format(context.getString(R.string.common__country_provider_confirmation), providerTextView.getText().toString(), regionSpinner.getSelectedItem().toString());
        } else {
            title = context.getString(R.string.common__what_is_provider);
            message = context.getString(R.string.common__providers_mobile_dialog_text);
        }
        AlertDialog.Builder builder;
        // Only the two confirmation dialogs get Yes and Cancel, with Yes leading to
        // submitProvider; the information dialogs get a plain OK that closes them.
        if (dialogType.equals("DIALOG_TYPE_REGION_CONFIRM") || dialogType.equals("DIALOG_TYPE_PROVIDER_CONFIRM")) {
            builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.common__yes), (dialog, which) ->
                        this.onConfirm(dialog, which))
                    .setNegativeButton(context.getText(R.string.common__cancel), (dialog, which)  ->
                        onCancel(dialog, which));
        } else {
            builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(context.getText(R.string.common__ok), null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // Called after show(), since AlertDialog creates its buttons only when shown.
        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    private List<String> filterProvidersByRegion(String region) {
        // Two tests accept region either as a code, compared by both sides' display country, or as
        // a display name matched against the provider's display country, ignoring case.
        Locale regionLocal = new Locale("", region);
        // A new list each call; the adapter is refreshed below through clear and addAll because it
        // still holds its own list.
        providerNames = new ArrayList<>();
        for (ProviderDto provider : providers) {
            Locale providerLocal = new Locale("", provider.getRegion());

            if (providerLocal.getDisplayCountry().equalsIgnoreCase(regionLocal.getDisplayCountry()) ||
                    region.equalsIgnoreCase(providerLocal.getDisplayCountry())) {
                String providerName = provider.getName();
                providerNames.add(providerName);
            }
        }

        // Example: two providers in the region show the field; one or none hides it (unless the
        // flag is set), and a lone name is then submitted directly by submitProvider.
        if (providerNames.size() > 1 || singleCountryProvider) {
            if (providerTextView.getVisibility() == View.GONE) {
                providerTextView.setVisibility(View.VISIBLE);
                autoCompleteLabel.setVisibility(View.VISIBLE);
                providerImageView.setVisibility(View.VISIBLE);
            }
            // Empty the list
            if (adapter != null) {
                adapter.clear();
                // Add the latest providers
                adapter.addAll(providerNames);
                adapter.notifyDataSetChanged();
            }
        } else {
            autoCompleteLabel.setVisibility(View.GONE);
            providerImageView.setVisibility(View.GONE);
            providerTextView.setVisibility(View.GONE);
        }
        return providerNames;
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the provider field.
        inputMethodManager.showSoftInput(providerTextView, InputMethodManager.SHOW_IMPLICIT);
    }

    private void onProviderHelpClick(View view) {
        showDialog("DIALOG_TYPE_PROVIDER");
    }

    private void focusProviderInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open against the field's window token.
        imm.toggleSoftInputFromWindow(providerTextView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        providerTextView.setFocusable(true);
    }

    private void bindViews(View rootView) {
        continueButton = rootView.findViewById(R.id.continue_button);
        // Continue starts disabled; only a region or provider choice enables it.
        disableContinue();
        continueButton.setOnClickListener(view -> this.onContinueClick(view));

        regionSpinner = rootView.findViewById(R.id.regionSpinner);
        providerImageView = rootView.findViewById(R.id.providerImageView);
        autoCompleteLabel = rootView.findViewById(R.id.autoCompleteLabelTextView);
        titleTextView = rootView.findViewById(R.id.titleTextView);
        ISettings settings = Hub.getSettings(context);

        // FEATURE_TYPE must be in the arguments; only TRADE_UP loads providers from settings.
        String featureType = getArguments().getString("FEATURE_TYPE");
        boolean showHints = context.getResources().getBoolean(R.bool.show_hints_on_complete_match);
        regions.clear();
        regionToProvider.clear();
        hasDuplicateRegions = false;

        if (featureType.equals("TRADE_UP") && !TextUtils.isEmpty(settings.getTradeProviders())) {
            String providersString = settings.getTradeProviders();
            Gson gson = new Gson();
            // Settings hold the providers as JSON parsed into ProviderList, whose getData gives
            // the ProviderDto list.
            ProviderList providerList = gson.fromJson(providersString, ProviderList.class);
            providers = providerList.getData();
        }
        if (providers != null && !providers.isEmpty()) {
            Log.d("ProvidersFragment", "ProvidersList size: " + providers.size());
            for (ProviderDto provider : providers) {
                String key = provider.getRegion();
                Log.d("ProvidersFragment", "Provider region: " + key);
                String value = provider.getName();
                Log.d("ProvidersFragment", "Provider name: " + value);
                if (regionToProvider.containsKey(key)) {
                    Log.d("ProvidersFragment", "Region key already exists: " + key);
                    hasDuplicateRegions = true;
                }
                regionToProvider.put(key, value);

                Locale providerLocal = new Locale("", key);
                // Region codes become display country names in the device language; repeats are
                // skipped through regions.contains, which uses RegionDTO.equals.
                RegionDTO newRegionDTO = new RegionDTO(providerLocal.getDisplayCountry(), "");
                if (!regions.contains(newRegionDTO)) {
                    regions.add(newRegionDTO);
                }
            }
            // Sorted before the prompt is inserted, so the prompt stays at index 0.
            Collections.sort(regions, (r1, r2) -> compareRegions(r1, r2));
        } else {
            Log.e("ProvidersFragment", "ProvidersList is null");
        }
        // Every position > 0 check relies on this prompt sitting at index 0.
        regions.add(0, new RegionDTO(context.getString(R.string.common__country_select), ""));

        // Draws the rows itself: the closed spinner inflates a plain item every time, coloured as
        // a label for the prompt, and dropdown rows highlight selectedPosition.
        ArrayAdapter regionAdapter = new ArrayAdapter<RegionDTO>(context, R.layout.spinner_item, regions) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, null, parent);
                view.setBackgroundColor(position == selectedPosition ?
                        getResources().getColor(R.color.provider_background_color) : Color.WHITE);
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // Blocks choosing the prompt from the dropdown.
                return position != 0;
            }

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                View view = inflater.inflate(android.R.layout.simple_spinner_item, null);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTextColor(getResources().getColor(position == 0 ?
                        R.color.provider_field_label_color : R.color.provider_field_user_entered_text_color));
                tv.setText(regions.get(position).getRegion());
                tv.setTextSize(13f);
                return view;
            }
        };
        regionAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        regionSpinner.setAdapter(regionAdapter);
        regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recorded for every position, including 0, so the dropdown highlight follows the
                // spinner.
                selectedPosition = position;
                if (position > 0) {
                    RegionDTO regionDTO = (RegionDTO) regionAdapter.getItem(position);

                    Log.d("ProvidersFragment", "Set REGION_SELECTED: " + regionDTO.getRegion());
                    // The display name, not the code, is stored, and selected() later passes it
                    // back to filterProvidersByRegion.
                    getPlayer().getScratchPad().put(regionKey, regionDTO.getRegion());
                    filterProvidersByRegion(regionDTO.getRegion());
                    // Example: one provider with the flag off hides the field and enables Continue
                    // at once; two providers disable it until onProviderSelected runs.
                    if(providerNames.size() < 2 && !singleCountryProvider) {
                        enableContinue();
                    } else {
                        disableContinue();
                    }
                    String labelText = getString(R.string.common__providers_mobile_text);
                    // The region name is formatted in only when the label resource has a
                    // positional placeholder.
                    if (labelText.contains("%1$s")) {
                        autoCompleteLabel.setText(String.format(labelText, regionDTO.getRegion()));
                    } else {
                        autoCompleteLabel.setText(labelText);
                    }
                    // Clears a provider typed for the previous region.
                    if (!TextUtils.isEmpty(providerTextView.getText())) {
                        providerTextView.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Selecting a row here reaches the region listener set above.
        selectRegionFromSim(regions, regionSpinner);

        ImageView regionImageView = rootView.findViewById(R.id.regionImageView);
        regionImageView.setOnClickListener(view -> this.onRegionHelpClick(view));

        providerImageView = rootView.findViewById(R.id.providerImageView);
        // The help icon opens the provider information dialog.
        providerImageView.setOnClickListener(view -> this.onProviderHelpClick(view));

        providerTextView = rootView.findViewById(R.id.providerMultiAutoTextView);
        // Together with hasDuplicateRegions, this flag decides whether autocomplete is set up at
        // all.
        singleCountryProvider = context.getResources().getBoolean(R.bool.show_single_country_and_provider);
        Log.d("ProvidersFragment", "singleCountryProvider: " + singleCountryProvider);
        if (hasDuplicateRegions || singleCountryProvider) {
            // Built on the current providerNames list object, which filterProvidersByRegion
            // refills through clear and addAll.
            adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, providerNames);
            // Suggestions start after one typed character, with tokens split by SpaceTokenizer.
            providerTextView.setThreshold(1);
            providerTextView.setAdapter(adapter);
            providerTextView.setTokenizer(new SpaceTokenizer());

            providerTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // With hints on, onTextChanged first hides the dropdown on each edit, and it
                    // reappears only when the text exactly matches a name, ignoring case.
                    if(showHints) {
                        boolean match = containsProvider(s.toString());

                        if (match) {
                            providerTextView.showDropDown();
                        } else {
                            providerTextView.dismissDropDown();
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if(showHints) {
                        providerTextView.dismissDropDown();
                    } else {
                        // With hints off, each edit hides the title and shows the suggestions.
                        titleTextView.setVisibility(View.GONE);
                        providerTextView.showDropDown();
                    }
                }
            });

            providerTextView.setOnItemClickListener((parent, view, position, id) ->
                    onProviderSelected(parent, view, position, id));
        } else {
            setProviderVisible(false);
        }
        // Hidden in both branches; a region selection shows the field again through
        // filterProvidersByRegion when needed.
        setProviderVisible(false);
    }

    private void requestProviderFocus() {
        // Posting defers the focus and keyboard call to the view's message queue, after pending
        // layout.
        rootView.findViewById(R.id.constraintLayout).post(() ->
                focusProviderInput());
    }

    private void submitProvider() {
        // With exactly one provider in the region that name is used; otherwise the value under the
        // provider key in this.getScratchPad() is saved, which may be null.
        String providerId = providerNames != null && providerNames.size() == 1 ? providerNames.get(0) : (String) this.getScratchPad().get(providerIdKey);
        Log.d("ProvidersFragment", "submit() providerId: " + providerId);
        Hub.getSettings(this.context).setTradeProviderId(providerId);
        getPlayer().nav().complete();
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Supplies empty creation extras instead of the fragment's defaults.
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_provider_details, container, false);
        // Binding on each view creation also clears and rebuilds the region list and the
        // code-to-name map.
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void selected() {
        super.selected();

        String selectedRegion = (String) getPlayer().getScratchPad().get(regionKey);
        // With a stored region, the names and label are rebuilt for it and the provider field gets
        // focus and the keyboard.
        if (selectedRegion != null) {
            providerNames = filterProvidersByRegion(selectedRegion);
            String labelText = getString(R.string.common__providers_mobile_text);
            if (labelText.contains("%1$s")) {
                autoCompleteLabel.setText(String.format(labelText, selectedRegion));
            } else {
                autoCompleteLabel.setText(labelText);
            }
            requestProviderFocus();
        }
    }
}
