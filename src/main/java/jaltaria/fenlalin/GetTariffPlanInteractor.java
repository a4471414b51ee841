/*
 * Lets the user pick a country and, where that country has several providers, a provider from a
 * JSON list kept in FenlaLinPrefs, then saves the provider locally and sends its id to the server.
 * bindViews parses the list into providers, providerByRegion and a sorted regions list headed by a
 * disabled label, then wires the spinner, preselected from the SIM or network country, and the
 * provider auto-complete. Choosing a region stores REGION_SELECTED in the player's scratch pad and
 * rebuilds providerNames, and typing or picking a known name stores FC_PROVIDER_NAME.
 * updateContinueButton and submit share one rule for the chosen name.
 */
package jaltaria.fenlalin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.features.provider.SpaceTokenizer;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.webservices.core.dto.device.DeviceDTO;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.fenlalin.webservices.UpdateDeviceService;
import com.fenvilix.healthchecker.utils.CountryCodeUtils;
import com.fenvilix.healthchecker.webservices.dto.FCProviderDto;
import com.fenvilix.healthchecker.webservices.dto.FCProviderList;
import com.fenvilix.healthchecker.webservices.dto.FCRegionDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import app.prefs.FenlaLinPrefs;
import analytics.AnalyticsLogger;
import logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetTariffPlanInteractor extends PlayerBaseFragment {

  /**
   * These four strings pick a branch in showDialog; any other string falls through to the provider
   * help dialog.
   */
  private static final String DIALOG_TYPE_REGION = "DIALOG_TYPE_REGION";
  private static final String DIALOG_TYPE_PROVIDER = "DIALOG_TYPE_PROVIDER";
  private static final String DIALOG_TYPE_REGION_CONFIRM = "DIALOG_TYPE_REGION_CONFIRM";
  private static final String DIALOG_TYPE_PROVIDER_CONFIRM = "DIALOG_TYPE_PROVIDER_CONFIRM";

  /**
   * Spinner rows: the label entry at index 0, followed by one entry per distinct provider country
   * sorted by name; each entry's region field holds a display name such as France, not a country
   * code.
   */
  public final List<FCRegionDTO> regions = new ArrayList<>();
  /**
   * Parsed from prefs in bindViews; stays null when FEATURE_TYPE is not FC_WITH_PROVIDERS or no
   * list is stored.
   */
  public List<FCProviderDto> providers;
  /**
   * Names offered for the selected region; each filterProvidersByRegion call replaces it with a
   * new list, and a size of exactly one means that name is used without any input.
   */
  public List<String> providerNames = new ArrayList<>();
  /**
   * Set when two providers share a region code; together with singleCountryAndProvider it decides
   * whether the suggestion adapter is built.
   */
  public boolean hasDuplicateRegion;
  public boolean singleCountryAndProvider;
  /**
   * Last position reported by the spinner listener, -1 before any; drives the drop-down highlight
   * and the country-change check in submit.
   */
  public int selectedRegionPosition = -1;
  public Spinner regionSpinner;
  public MultiAutoCompleteTextView providerAutoText;
  public ImageView providerImageView;
  public TextView autoCompleteLabel;
  public ArrayAdapter<String> suggestionAdapter;
  public Button continueButton;
  public View rootView;


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_provider_details, container, false);

    bindViews(v);
    // Kept for postShowKeyboard, which posts onto a child of this view.
    rootView = v;

    return v;
  }


  public final void bindViews(View view) {

    continueButton = view.findViewById(R.id.continue_button);
    // Starts disabled; only updateContinueButton, the text watcher and a picked suggestion change
    // it afterwards.
    continueButton.setEnabled(false);
    continueButton.setOnClickListener(this::showConfirmDialog);

    regionSpinner = view.findViewById(R.id.regionSpinner);
    this.providerImageView = view.findViewById(R.id.providerImageView);
    autoCompleteLabel = view.findViewById(R.id.autoCompleteLabelTextView);
    providerAutoText = view.findViewById(R.id.providerMultiAutoTextView);

    // Resource flag that keeps the provider fields shown even when a region has only one provider.
    singleCountryAndProvider = context.getResources().getBoolean(R.bool.show_single_country_and_provider);

    // Set up dialog from the region help icon
    ImageView helpImageView = view.findViewById(R.id.regionImageView);
    helpImageView.setOnClickListener(this::onRegionClicked);

    this.providerImageView = view.findViewById(R.id.providerImageView);
    this.providerImageView.setOnClickListener(this::onProviderClicked);

    // Check if this device is associated with any Providers
    FenlaLinPrefs prefs = new FenlaLinPrefs(context);

    assert (getArguments() != null);
    // The arguments must carry FEATURE_TYPE; only FC_WITH_PROVIDERS with a non-empty stored list
    // loads providers, otherwise the spinner ends up holding just the label row.
    String featureType = getArguments().getString("FEATURE_TYPE");

    assert (featureType != null);
    if (featureType.equals("FC_WITH_PROVIDERS") && !TextUtils.isEmpty(prefs.getProviders())) {
      // Providers found...
      String strData = prefs.getProviders();

      // Parse Json to create ProviderList
      providers = new Gson().fromJson(strData, FCProviderList.class).getData();
    }

    if (providers == null || providers.isEmpty()) {
      Logger.warn("ProvidersList is null");
    } else {

      Logger.debug("ProvidersList size: %s", providers.size());

      for (FCProviderDto credentials : providers) {

        String region = credentials.getRegion();
        Logger.debug("Provider region: %s", region);

        String name = credentials.getName();
        Logger.debug("Provider name: %s", name);

        // Duplicates are found by region code: for providers A and B both in GB, B's put replaces
        // A in providerByRegion and hasDuplicateRegion becomes true.
        if (providerByRegion.containsKey(region)) {
          Logger.debug("Region key already exists: %s", region);
          hasDuplicateRegion = true;
        }

        providerByRegion.put(region, name);

        // Turns the region code into a display name in the default locale; the contains check
        // relies on FCRegionDTO's equals to keep one row per name.
        Locale l = new Locale("", region);
        FCRegionDTO regionDTO = new FCRegionDTO(l.getDisplayCountry(), "");
        if (!regions.contains(regionDTO)) {
          regions.add(regionDTO);
        }
      }
      // Sorted before the label is inserted, so the label always lands at index 0, the position
      // the adapter disables and the listener ignores.
      Collections.sort(regions, (region, t1) -> region.getRegion().compareTo(t1.getRegion()));
    }

    FCRegionDTO regionDefaultLabel = new FCRegionDTO(context.getString(R.string.common__country_select), "");

    // add default label if not already there
    if (!regions.contains(regionDefaultLabel)) {

      // Add the default label to the spinner.
      regions.add(0, new FCRegionDTO(context.getString(R.string.common__country_select), ""));
    }

    setupRegionSpinner();

    Logger.debug("singleCountryProvider: %s", singleCountryAndProvider);

    // The suggestion adapter is created only on this path; without it filterProvidersByRegion can
    // still show the fields but has no adapter to fill.
    if (hasDuplicateRegion || singleCountryAndProvider) {
      setupProviderSuggestions();
    } else {
      hideProviderViews();
    }
    hideProviderViews();
    // Sets the button's first state from providerNames and any name already in the scratch pad.
    updateContinueButton();
  }

  private void showConfirmDialog(View view) {

    String dialogType;

    // A stored provider name, from typing or picking, selects the dialog naming both provider and
    // country; the stored name is not cleared when the region changes.
    if (getPlayer().getScratchPad().get("FC_PROVIDER_NAME") != null) {
      dialogType = DIALOG_TYPE_PROVIDER_CONFIRM;
      Logger.debug(dialogType);
    } else {
      dialogType = DIALOG_TYPE_REGION_CONFIRM;
      Logger.debug(dialogType);
    }
    showDialog(dialogType);
  }

  public final void showDialog(String dialogType) {
    AlertDialog.Builder builder;
    String title = null;

    switch (dialogType) {

      // Both confirm dialogs are non-cancelable, so only Yes, which runs submit, or Cancel closes
      // them.
      case DIALOG_TYPE_REGION_CONFIRM:
        title = context.getString(R.string.common__are_you_sure);

        String messageCountry =
            String.format(context.getString(R.string.common__country_confirmation),
                regionSpinner.getSelectedItem().toString());
        builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle).setTitle(title)
            .setMessage(messageCountry).setCancelable(false)
            .setPositiveButton(context.getString(R.string.common__yes), this::onConfirmYes)
            .setNegativeButton(context.getText(R.string.common__cancel), (dialogInterface, i) -> dialogInterface.dismiss());
        break;

      case DIALOG_TYPE_PROVIDER_CONFIRM:
        title = context.getString(R.string.common__are_you_sure);
        String messageProvider =
            String.format(context.getString(R.string.common__country_provider_confirmation),
                providerAutoText.getText().toString(), regionSpinner.getSelectedItem().toString());
        builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle).setTitle(title)
            .setMessage(messageProvider).setCancelable(false)
            .setPositiveButton(context.getString(R.string.common__yes), this::onConfirmYes)
            .setNegativeButton(context.getText(R.string.common__cancel), (dialogInterface, i) -> dialogInterface.dismiss());
        break;

      // The help dialogs only show text with an OK button that dismisses them.
      case DIALOG_TYPE_REGION:
        title = context.getString(R.string.common__location_important);
        String messageLocationImportant = context.getString(R.string.common__providers_region_dialog_text);
        builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle).setTitle(title)
            .setMessage(messageLocationImportant).setCancelable(false)
            .setPositiveButton(context.getText(R.string.common__ok), (dialogInterface, i) -> dialogInterface.dismiss());
        break;

      case DIALOG_TYPE_PROVIDER:
      default:
        title = context.getString(R.string.common__what_is_provider);
        String messageProviderMobile = context.getString(R.string.common__providers_mobile_dialog_text);
        builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle).setTitle(title)
            .setMessage(messageProviderMobile).setCancelable(false)
            .setPositiveButton(context.getText(R.string.common__ok), (dialogInterface, i) -> dialogInterface.dismiss());
        break;
    }

    AlertDialog dialog = builder.create();
    dialog.show();
    // Colors are applied after show, when the dialog's buttons exist.
    FirebaseColor.applyColorToAlertButtons(dialog);
  }

  private void onRegionClicked(View view) {
    showDialog(DIALOG_TYPE_REGION);
  }

  private void onProviderClicked(View view) {
    showDialog(DIALOG_TYPE_PROVIDER);
  }

  private void onConfirmYes(DialogInterface dialogInterface, int i) {
    submit();
  }

  @Override
  public void selected() {
    super.selected();

    // retrieve the selected region from the scratch pad
    String region = (String) getPlayer().getScratchPad().get("REGION_SELECTED");

    if (region != null) {

      // region is known, load its provider names
      providerNames = filterProvidersByRegion(region);

      String textProviders = getString(R.string.common__providers_mobile_text);

      // The label string may or may not take the region as its first argument; formatting is
      // skipped when the placeholder is absent.
      if (textProviders.contains("%1$s")) {
        autoCompleteLabel.setText(String.format(textProviders, region));
      } else {
        autoCompleteLabel.setText(textProviders);
      }
      postShowKeyboard();
    }

    // default_launched is false while this screen is in use and is set back to true in
    // goHomeAndExit.
    SharedPreferences sharedPreferences = context.getSharedPreferences("SuperheroPrefsFile", Activity.MODE_PRIVATE);
    sharedPreferences.edit().putBoolean("default_launched", false).apply();
  }

  public final void postShowKeyboard() {
    // Posting runs showKeyboard after the current layout pass, when the provider field has a
    // window token.
    rootView.findViewById(R.id.constraintLayout).post(this::showKeyboard);
  }

  private void showKeyboard() {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    assert imm != null;
    // SHOW_FORCED keeps the keyboard up until it is toggled off, as toggleKeyboard does after a
    // suggestion is picked.
    imm.toggleSoftInputFromWindow(providerAutoText.getApplicationWindowToken(),
        InputMethodManager.SHOW_FORCED, 0);

    providerAutoText.setFocusable(true);
  }

  public final List<String> filterProvidersByRegion(String regionName) {

    Locale l = new Locale("", regionName);
    String regionFromLoader = l.getDisplayCountry();

    providerNames = new ArrayList<>();

    // Iterates the providers field, so bindViews must have loaded a list before this is called.
    for (FCProviderDto provider : providers) {

      l = new Locale("", provider.getRegion());
      String countryName = l.getDisplayCountry();
      // Both sides are display names compared ignoring case, so a spinner name such as France
      // matches a provider whose region code displays as France.
      if (countryName.equalsIgnoreCase(regionFromLoader) || regionName.equalsIgnoreCase(countryName)) {
        providerNames.add(provider.getName());
      }
    }

    // With exactly one provider no input is needed: submit and updateContinueButton use that name
    // directly.
    if (providerNames.size() > 1 || singleCountryAndProvider) {
      // Example: a region with providers A and B gives two names, so field, label and help icon
      // are shown; a region with only C hides them and C is used directly.
      providerAutoText.setVisibility(View.VISIBLE);
      autoCompleteLabel.setVisibility(View.VISIBLE);
      providerImageView.setVisibility(View.VISIBLE);

      // Remove current items and add the current collection:
      if (suggestionAdapter != null) {
        // clear and addAll act on the list the adapter was built with, not on the new
        // providerNames list created above.
        suggestionAdapter.clear();
        suggestionAdapter.addAll(providerNames);
        suggestionAdapter.notifyDataSetChanged();
      }
    } else {
      autoCompleteLabel.setVisibility(View.GONE);
      providerImageView.setVisibility(View.GONE);
      providerAutoText.setVisibility(View.GONE);
    }

    // Callers may use either the return value or the field; both hold the same list.
    return providerNames;
  }

  public final void setupRegionSpinner() {

    // Array Adapter is needed to supply data to the list
    // and to highlight the current selection.

    ArrayAdapter<FCRegionDTO> adapter = new ArrayAdapter<FCRegionDTO>(context, R.layout.spinner_item, regions) {

      @Override
      public boolean isEnabled(int position) {
        // Disable the first item from Spinner, it is only the default label.
        return position != 0;
      }

      @NonNull
      @Override
      public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

        // A null convertView makes each row fresh, so a highlight set on one row is never carried
        // to another.
        View mView = super.getDropDownView(position, null, parent);

        // Highlight the selected spinner item
        if (position == selectedRegionPosition) {
          mView.setBackgroundColor(getResources().getColor(R.color.provider_background_color));
        } else {
          mView.setBackgroundColor(Color.WHITE);
        }
        return mView;
      }

      @SuppressLint("ViewHolder")
      @NonNull
      @Override
      public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored; position 0 gets the
        // label color, all other rows the user-entered color.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert mInflater != null;
        View view = mInflater.inflate(android.R.layout.simple_spinner_item, null);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setTextColor((position == 0) ? getResources().getColor(R.color.provider_field_label_color) :
            getResources().getColor(R.color.provider_field_user_entered_text_color));
        // Shows the DTO's region field, which holds the display name.
        textView.setText(regions.get(position).getRegion());

        Log.d("value of text size", "" + 16);
        textView.setTextSize(16);
        return view;
      }

    };
    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

    regionSpinner.setAdapter(adapter);

    regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Recorded before the early return, so landing on the label still updates the highlight
        // and the comparison in submit.
        selectedRegionPosition = position;

        // Provider suggestions should only be displayed for non-default selection:
        if (position <= 0) {
          return;
        }

        FCRegionDTO item = adapter.getItem(position);
        assert item != null;
        Logger.debug("Set REGION_SELECTED: %s", item.getRegion());
        // REGION_SELECTED holds the display name, which selected() later passes back to
        // filterProvidersByRegion.
        getPlayer().getScratchPad().put("REGION_SELECTED", item.getRegion());

        // Set all the providers that exist in this region for dropdown list.
        filterProvidersByRegion(item.getRegion());
        // Runs before the text is cleared; when the watcher is installed and the field visible,
        // clearing fires afterTextChanged, which disables the button again because an empty name
        // is never known.
        updateContinueButton();
        String textProviders = getString(R.string.common__providers_mobile_text);
        if (textProviders.contains("%1$s")) {
          autoCompleteLabel.setText(String.format(textProviders, item.getRegion()));
        } else {
          autoCompleteLabel.setText(textProviders);
        }

        if (!TextUtils.isEmpty(providerAutoText.getText())) {
          // Clear provider text entered for the previous region
          providerAutoText.setText("");
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });

    // Preselect the user's country from the SIM or network country.
    selectCountryFromSim(regions, regionSpinner);
  }

  public final void setupProviderSuggestions() {

    // should we show hints
    boolean showHints = context.getResources().getBoolean(R.bool.show_hints_on_complete_match);

    // The adapter keeps the list given here, so later updates must go through the adapter as
    // filterProvidersByRegion does.
    suggestionAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
        providerNames);

    // Suggestions appear after one typed character.
    providerAutoText.setThreshold(1);
    providerAutoText.setAdapter(suggestionAdapter);
    providerAutoText.setTokenizer(new SpaceTokenizer());
    providerAutoText.setDropDownBackgroundResource(R.color.white);

    providerAutoText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        // if we don't want hints shown when matching then hide the dropdown. Otherwise showing it.
        if (showHints) {
          providerAutoText.dismissDropDown();
        } else {
          if (providerAutoText.getVisibility() == View.VISIBLE) {
            providerAutoText.showDropDown();
          }
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

        // We will get called when populate the field programmatically, but don't enable the button when it's not visible!
        if (providerAutoText.getVisibility() == View.VISIBLE) {
          // Every edit re-checks the whole text against providerNames; a known name is stored, but
          // an unknown one leaves any earlier stored name in place.
          boolean known = isKnownProvider(editable.toString());
          continueButton.setEnabled(known);
          if (known) {
            // Store the typed provider name, as a picked suggestion would be
            getPlayer().getScratchPad().put("FC_PROVIDER_NAME", editable.toString());
          }

          // With hints on, the drop-down appears only for an exact match and closes otherwise;
          // with hints off, onTextChanged reopens it on every change.
          if (showHints) {
            if (isKnownProvider(editable.toString())) {
              providerAutoText.showDropDown();
            } else {
              providerAutoText.dismissDropDown();
            }
          }
        }
      }
    });

    providerAutoText.setOnItemClickListener(this::onProviderSuggestionPicked);
  }

  public final boolean isKnownProvider(String provider) {

    // Exact, case-sensitive match; a null name, a null list or an empty list gives false.
    if (providerNames != null) {
      for (String name : providerNames) {
        if (name.equals(provider)) {
          return true;
        }
      }
    }

    return false;
  }

  private void onProviderSuggestionPicked(AdapterView<?> adapterView, View view, int i, long l) {

    // If we didn't select a valid position we don't do anything:
    if (i < 0) {
      return;
    }

    // Reads the adapter's item at the clicked index, which reflects the filtered suggestions
    // rather than the typed text.
    String item = (String) providerAutoText.getAdapter().getItem(i);

    // Store the picked provider name
    getPlayer().getScratchPad().put("FC_PROVIDER_NAME", item);

    Editable text = providerAutoText.getText();
    // Replaces everything from the start up to the cursor with the picked name; this edit also
    // fires afterTextChanged, which stores the name and sets the button again.
    text.replace(0, providerAutoText.getSelectionEnd(), item);

    // If a region is selected too we can enable the button
    if (regionSpinner.getSelectedItemPosition() > 0) {
      continueButton.setEnabled(true);
    }
    // toggleSoftInput hides the keyboard when it is showing, as it is after showKeyboard.
    toggleKeyboard();
  }

  public final void toggleKeyboard() {

    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    assert imm != null;
    imm.toggleSoftInput(0, 0);
  }

  public final void hideProviderViews() {
    providerAutoText.setVisibility(View.GONE);
    autoCompleteLabel.setVisibility(View.GONE);
    providerImageView.setVisibility(View.GONE);
  }

  public final void selectCountryFromSim(List<FCRegionDTO> regions, Spinner spinner) {

    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Without a telephony service or any country code the spinner keeps its current row.
    if (telephonyManager == null) {
      return;
    }

    // Get SIM Country code, or Network country code
    String simCountryIso = telephonyManager.getSimCountryIso();
    if (TextUtils.isEmpty(simCountryIso)) {
      simCountryIso = telephonyManager.getNetworkCountryIso();
      if (TextUtils.isEmpty(simCountryIso)) {
        return;
      }
    }

    // Try to convert the ISO 2 letters code to a phone dialing code
    String phoneDial = CountryCodeUtils.getPhone(simCountryIso);

    if (!TextUtils.isEmpty(phoneDial)) {

      String[] countryArray =
          context.getResources().getStringArray(R.array.common__countries);

      String name = "";

      // Loop through countries looking for a dialCode match
      for (String country : countryArray) {

        // Each array entry must read name, space, '(' dial code ')': for France (33) indexStart is
        // 7, the name is France without the space and dialCode is 33; an entry without '(' makes
        // substring throw.
        int indexStart = country.indexOf('(');
        int indexEnd = country.indexOf(')');

        String candidate = country.substring(0, indexStart - 1);
        String dialCode = country.substring(indexStart + 1, indexEnd);

        if (dialCode.contentEquals(phoneDial)) {
          name = candidate;
          break;
        }
      }

      // Set default location from the dialCode
      for (int i = 0; i < regions.size(); i++) {

        // Matched against the spinner's display names. The index is kept so submit can tell
        // whether the user moved away from it.
        if (regions.get(i).getRegion().contentEquals(name)) {
          // setSelection reaches the spinner listener, which stores REGION_SELECTED and filters
          // providers as a user choice would.
          spinner.setSelection(i);
          selectedCountryIndex = i;
          break;
        }
      }
    }
  }

  /**
   * Stays -1 when no SIM or network country matched a spinner row, which turns off the
   * country-change event in submit.
   */
  public int selectedCountryIndex = -1;
  /**
   * Same keys as the literals used with the scratch pad elsewhere in this class.
   */
  public final String providerNameKey = "FC_PROVIDER_NAME";
  public final String regionSelectedKey = "REGION_SELECTED";
  /**
   * Region code to provider name; when a code repeats, the last provider read wins.
   */
  public final Hashtable<String, String> providerByRegion = new Hashtable<>();

  // called when the user confirms the selection
  public final void submit() {

    String providerName = null;

    // If only option, use it, else use the stored selection:
    if (this.providerNames != null && this.providerNames.size() == 1) {
      providerName = this.providerNames.get(0);
    } else {
      providerName = (String) getScratchPad().get(this.providerNameKey);
    }

    // if the spinner was auto set to user's country code (SIM card or network)
    // and then user selects a different region, then log country change
    if (selectedCountryIndex != -1 && selectedCountryIndex != selectedRegionPosition) {
      AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.FAULT_CHECK_COUNTRY_CHANGE);
    }

    Logger.debug("submit() providerName: %s", providerName);

    // re-check validity as button may have been enabled
    if (isKnownProvider(providerName)) {
      // saveProvider reads the list again from prefs and returns the matching provider's id, which
      // is then sent to the server.
      String providerId = saveProvider(providerName);
      submitProvider(providerId);
    }
  }

  public final String saveProvider(String providerName) {

    FenlaLinPrefs prefs = new FenlaLinPrefs(context);

    // Parse Json to create ProviderList
    String strData = prefs.getProviders();
    // Names here match ignoring case, unlike isKnownProvider, and the first match wins.
    List<FCProviderDto> providers = new Gson().fromJson(strData, FCProviderList.class).getData();

    if (providers != null) {
      for (FCProviderDto credentials : providers) {
        if (credentials.getName().equalsIgnoreCase(providerName)) {
          prefs.setProviderCountry(credentials.getRegion());
          prefs.setProviderName(credentials.getName());
          // Takes the first channel's type, so a matching provider needs at least one channel.
          prefs.setChannelType(credentials.getChannels().get(0).getType());
          return credentials.getProviderId(); // found it!
        }
      }
    }

    return ""; // failed to find it!
  }

  public final void submitProvider(String providerId) {

    if (getActivity() != null) {
      // The progress dialog stays until one of the callbacks removes it.
      ProgressDialog.add(getActivity().getSupportFragmentManager());
    }

    ISettings settings = new SettingsAdapter(context);

    DeviceDTO device = new DeviceDTO();
    device.setFenlaLinProviderId(providerId);

    UpdateDeviceService updateDeviceService = new UpdateDeviceService(context);
    // The request runs asynchronously under the device's tag code; both callbacks check
    // getActivity because the fragment may be detached by the time they run.
    updateDeviceService.updateDevice(settings.getTagCode(), device).enqueue(new Callback<Void>() {

      @Override
      public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {

        if (getActivity() != null) {
          ProgressDialog.remove(getActivity().getSupportFragmentManager());
        }

        if (response.isSuccessful()) {
          Logger.debug("providerId sent to server");
        } else {
          Logger.debug("providerId NOT sent to server");
        }
        // Navigation happens whether or not the server accepted the id; the provider is already
        // saved in prefs by then.
        goHomeAndExit();
      }

      @Override
      public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

        if (getActivity() != null) {
          ProgressDialog.remove(getActivity().getSupportFragmentManager());
        }

        // On failure the screen stays open with its selection, and the user may press continue
        // again.
        Toast.makeText(context, context.getResources()
            .getString(R.string.health_checker__slow_internet), Toast.LENGTH_LONG).show();

        Logger.debug("error sending providerId%s", t.getLocalizedMessage());
      }
    });
  }

  public final void goHomeAndExit() {

    if (getActivity() != null) {
      ProgressDialog.remove(getActivity().getSupportFragmentManager());
    }

    SharedPreferences sharedPreferences =
        context.getSharedPreferences("SuperheroPrefsFile", Context.MODE_PRIVATE);
    // Restores the flag that selected() cleared.
    sharedPreferences.edit().putBoolean("default_launched", true).apply();

    Hub.getInstance(this.context).goHome();
    // Shuts the player down after the hub has been asked to go home.
    getPlayer().nav().shutDown();
  }

  /**
   * Uses the same single-provider or stored-name rule as submit, so the button is enabled exactly
   * when confirming would save a provider.
   */
  public final void updateContinueButton() {

    Logger.debug("in continue button visibility");

    String provName = null;

    // If only option, use it, else use the stored selection
    if (this.providerNames != null && this.providerNames.size() == 1) {
      provName = this.providerNames.get(0);
    } else {
      provName = (String) getScratchPad().get(this.providerNameKey);
    }

    Logger.debug("in continue button visibility, providerName: %s", provName);

    // Example: a region with one provider enables the button at once; with several, it stays
    // disabled until a name from that region is stored.
    if (isKnownProvider(provName)) {
      Logger.debug("enabled continue");
      continueButton.setEnabled(true);
    } else {
      Logger.debug("disabled continue");
      continueButton.setEnabled(false);
    }
  }
}
