/*
 * Builds one settings tree from the preference resources of a single feature, chosen by the
 * FEATURE_KEY argument, or of every feature when no key resolves. Creating the view runs three
 * steps in order: persistSettingValues copies current values into the default shared preferences,
 * loadAllSettings inflates each Setting and regroups its entries into screensByItem, and
 * buildScreens turns each group into a nested screen headed by a ToolbarPreference, drops hidden
 * items and attaches binders. Nested screens open as dialogs, which this fragment restyles and
 * whose back key it routes through IPreferenceClose preferences. When screensByItem holds one
 * group, that group opens at once and closing it finishes the attached player.
 */
package com.fenvilix.common.settings.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.fenvilix.R;
import com.fenvilix.common.settings.IPreferenceClose;
import com.fenvilix.common.settings.converter.PreferenceConverter;
import com.fenvilix.common.settings.customwidgets.IconCompatPreferenceScreen;
import com.fenvilix.common.settings.interfaces.IPreferenceChangeBinder;
import com.fenvilix.common.settings.interfaces.IPreferenceClickBinder;
import com.fenvilix.common.settings.model.Setting;
import com.fenvilix.common.settings.model.SettingItem;
import com.fenvilix.common.settings.model.TopLevelPreferenceItem;
import com.fenvilix.common.settings.utils.PreferenceUtils;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.interfaces.IFeature;
import com.fenvilix.framework.player.interfaces.IPlayFragment;
import com.fenvilix.framework.player.interfaces.IPlayer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SettingsCompatFragment extends PreferenceFragment implements IPlayFragment {

    /**
     * Set only when FEATURE_KEY names a known feature; otherwise it stays null and features holds
     * the whole collection.
     */
    IFeature feature;
    List<IFeature> features = new ArrayList<>();
    /**
     * Maps each top-level group to its sub-screens, keyed "_general_" for loose preferences or by
     * category title. The number of keys decides single-group mode throughout the class.
     */
    HashMap<TopLevelPreferenceItem,HashMap<String,PreferenceScreen>> screensByItem = new HashMap<>();
    View rootView;
    /**
     * Filled by attachPlayer; finishPlayer and onDialogKey dereference it, so attachPlayer must
     * run before a single-group dialog can close.
     */
    WeakReference<IPlayer> playerRef;
    PreferenceConverter converter = new PreferenceConverter();

    @Override
    public boolean goBack() {
        return true;
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // The retained instance keeps its preference screen across configuration changes, so the
        // null check in onCreateView skips rebuilding on recreation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_settings_compat, container, false);

        // Arguments are required: a missing bundle throws here.
        String featKey = getArguments().getString("FEATURE_KEY");
        if(!TextUtils.isEmpty(featKey)){
            feature = FeatureCollection.getInstance(getContext()).getFeature(featKey);
        }

        if(feature != null){
            features.add(feature);
        } else {
            features = FeatureCollection.getInstance(getContext()).getFeatures();
        }

        // The order matters: buildScreens reads screensByItem, which only loadAllSettings fills.
        if(getPreferenceScreen()==null) {
            persistSettingValues();
            loadAllSettings();
            buildScreens();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered only between onResume and onPause, so broadcast texts sent
        // while paused are not shown.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(textReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(textReceiver, new IntentFilter("crouton-preference-broadcast"));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A nested screen dialog reopened during state restore needs the same styling and
        // listeners as one opened by a click.
        updateDialog(findDialog(getPreferenceScreen()));
    }


    /**
     * Ignores null. Clears list padding, sends every key to onDialogKey, makes dismissal finish
     * the player in single-group mode, and gives the window the activity's background.
     */
    public void updateDialog(Dialog dialog){
        if(dialog==null){
            return;
        }
        ListView view = dialog.findViewById(android.R.id.list);
        if(view!=null) {
            view.setPadding(0, 0, 0, 0);
        }
        dialog.setOnKeyListener((dialog1, keyCode, event) -> SettingsCompatFragment.this.onDialogKey(dialog1, keyCode, event));

        if(screensByItem.keySet().size() == 1) {
            dialog.setOnDismissListener(dialog1 -> SettingsCompatFragment.this.finishPlayer(dialog1));
        }

        // newDrawable gives the dialog window its own drawable built from the activity
        // background's constant state rather than the activity's drawable object.
        dialog.getWindow().getDecorView().setBackgroundDrawable(getActivity().getWindow().getDecorView().getBackground().getConstantState().newDrawable());
    }

    private void finishPlayer(DialogInterface dialog1) {
        IPlayer player = playerRef.get();
        if(player!=null){
            player.finish(false);
        }
    }

    private BroadcastReceiver textReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects the message under the "text" extra.
            showSnackBar(intent.getStringExtra("text"));
        }
    };

    private void showSnackBar(String text){
            Dialog dialog = findDialog(getPreferenceScreen());
            // Shows the snackbar over the open nested dialog when one is found, otherwise over the
            // fragment's root view.
            View view = dialog != null ? dialog.findViewById(android.R.id.content) : rootView;
            SnackBarProvider.showSnackBar(view, text);
    }

    /**
     * Depth-first: returns root when it has a dialog, else the first PreferenceScreen child
     * subtree that has one, else null. Only children that are themselves PreferenceScreens are
     * searched, so screens under other group types are not reached. Example: root without a dialog
     * whose group screen "Audio" is open returns "Audio".
     */
    public PreferenceScreen findPreferenceWithDialog(PreferenceScreen root){
        if(root.getDialog()== null) {
            PreferenceScreen dialogScreen = null;
            for (int i = 0; i < root.getPreferenceCount(); i++) {
                if (root.getPreference(i) instanceof PreferenceScreen) {
                    dialogScreen = findPreferenceWithDialog((PreferenceScreen) root.getPreference(i));
                    if (dialogScreen != null) {
                        break;
                    }
                }
            }
            return dialogScreen;
        } else {
            return root;
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) {
        // super opens the clicked screen's dialog first, so the dialog exists when it is styled
        // below; false is returned in every case.
        super.onPreferenceTreeClick(preferenceScreen,preference);
        if(preference instanceof PreferenceScreen){
            updateDialog(((PreferenceScreen) preference).getDialog());
        }
        return false;
    }

    private static boolean handlePreferenceClick(Preference preference){
        // Returning false leaves the click unconsumed.
        return false;
    }

    @Override
    public void selected() {

    }

    @Override
    public void unSelected() {

    }

    /**
     * Returns null when no screen in the tree has a dialog.
     */
    public Dialog findDialog(PreferenceScreen root){
        PreferenceScreen preference = findPreferenceWithDialog(root);
        if (preference != null){
            return preference.getDialog();
        }else{
            return null;
        }
    }

    private static void dismissDialog(DialogInterface dialog1){
        dialog1.dismiss();
    }

    /**
     * On back key down it first lets an IPreferenceClose inside the open screen handle the press.
     * When none does, it finishes the player in single-group mode and dismisses the dialog after
     * 500 ms. It returns true for every key, so the dialog's own key handling never runs.
     */
    private boolean onDialogKey(final DialogInterface dialog, int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if (!closeDialogIn(findPreferenceWithDialog(getPreferenceScreen()))){
                if(screensByItem.keySet().size()==1) {
                    IPlayer player = null;
                    player = playerRef.get();
                    if(player!=null) {
                        player.finish(false);
                    }
                }
                rootView.postDelayed(() -> dismissDialog(dialog), 500);
            }
        }
        return true;
    }

    /**
     * Returns the result of the first IPreferenceClose or the first nested group it meets,
     * whichever comes first, so later siblings are not examined.
     */
    private boolean closeDialogIn(PreferenceGroup parent) {
        for(int i=0;i<parent.getPreferenceCount();i++){
            Preference preference = parent.getPreference(i);
            if(preference instanceof IPreferenceClose){
                PreferenceScreen dialogPref = findPreferenceWithDialog(getPreferenceScreen());
                return ((IPreferenceClose) preference).close(dialogPref.getDialog());
            } else if(preference instanceof PreferenceGroup){
                return closeDialogIn((PreferenceGroup) preference);
            }
        }
        return false;
    }
    @Override
    public void attachPlayer(IPlayer player) {
        playerRef = new WeakReference<>(player);
    }

    //START Preference processing
    private Set<SettingItem> getAllSettingItems(){
        Set<Setting> settings = getAllSettings();
        Set<SettingItem> settingItems = new HashSet<>();
        for(Setting setting : settings){
            if(setting.getSettingItems() != null){
                settingItems.addAll(setting.getSettingItems());
            }
        }
        return settingItems;
    }
    /**
     * The TreeSet orders settings by their own comparison. When an equal setting is already
     * stored, floor returns that stored entry, which receives the newcomer's items through
     * addItems, and add then leaves the set unchanged. Two features declaring equal settings thus
     * yield one entry holding both item lists.
     */
    private Set<Setting> getAllSettings(){
        TreeSet<Setting> settings = new TreeSet<>();
        for(IFeature feature: features){
            if(feature.getFeatureSettings() == null){continue;}
            for(Setting setting : feature.getFeatureSettings()) {
                if(settings.contains(setting)){
                    setting = settings.floor(setting).addItems(setting.getSettingItems());
                }
                settings.add(setting);
            }
        }
        return settings;
    }

    private static boolean  onClickBound(IPreferenceClickBinder binder, Preference preference){
        return binder.onPreferenceClick(preference);
    }
    private static boolean  onChangeBound(SettingItem item, Preference preference,Object o){
        return ((IPreferenceChangeBinder)item.getBinder()).onPreferenceChange(item, preference, o);
    }

    /**
     * Skips items with no binder or with no preference under their key, which includes those
     * removed as hidden. A binder may implement both interfaces and then gets both listeners;
     * click binders are initialised with the preference before their listener is set.
     */
    private void bindPreferences() {
        for(SettingItem item : getAllSettingItems()){
            if(item.getBinder()==null || findPreference(item.getKey())==null){ continue; }
            Preference pref = findPreference(item.getKey());
            if(!item.isEnabled()){ pref.setEnabled(false);}

            if(item.getBinder() instanceof IPreferenceChangeBinder) {
                pref.setOnPreferenceChangeListener((preference, o) -> onChangeBound(item, preference, o));
            }

            if(item.getBinder() instanceof IPreferenceClickBinder) {
                IPreferenceClickBinder binder = (IPreferenceClickBinder) item.getBinder();
                binder.init(pref);
                pref.setOnPreferenceClickListener(preference -> onClickBound(binder, preference));
            }
        }
        // In single-group mode the root list is hidden and a click on row 0 is simulated, opening
        // the only group screen as a dialog straight away.
        if(screensByItem.keySet().size()==1) {
             ((ListView) rootView.findViewById(android.R.id.list)).setVisibility(View.INVISIBLE);
            getPreferenceScreen().onItemClick(null, null, 0, 0);
        }
    }


    private void buildScreens() {
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getContext()));
        getPreferenceScreen().setKey("root");
        // With ordering not as added and default orders, the group screens sort by title rather
        // than by HashMap iteration order.
        getPreferenceScreen().setOrderingAsAdded(false);

        for(TopLevelPreferenceItem categoryItem : screensByItem.keySet()){
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getContext());
            screen.setTitle(categoryItem.name);
            screen.setKey(categoryItem.name);
            screen.setIcon(categoryItem.icon);
            screen.setOrderingAsAdded(true);
            ToolbarPreference holder = null;
            // With one group, the toolbar reuses the action bar's title when one is available;
            // otherwise the group title is used.
            if(screensByItem.keySet().size()==1) {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                if(activity != null && activity.getSupportActionBar()!= null) {
                    String title = (String) activity.getSupportActionBar().getTitle();
                    holder = new ToolbarPreference(getContext(), screen.getKey(), title);
                }
            }
            if(holder==null){
                holder = new ToolbarPreference(getContext(), screen.getKey(), screen.getTitle());
            }
            holder.setKey(screen.getKey() + "_holder");
            screen.addPreference(holder);
            addAllPreferences(categoryItem,holder);
            getPreferenceScreen().addPreference(screen);
        }
        // Removal runs before binding so that removed preferences are no longer found and get no
        // listeners.
        removeHiddenPreferences();
        bindPreferences();
    }
    /**
     * The parent map is built once before any removal. After removing an invisible preference it
     * climbs the map, removing each group left empty. Example: a category whose only entry is
     * hidden goes, then the holder if it is now empty, then the group screen, stopping at the
     * root, which has no parent.
     */
    private void removeHiddenPreferences() {
        Map<Preference, PreferenceGroup> tree = PreferenceUtils.buildPreferenceParentTree(this);
        for(SettingItem item : getAllSettingItems()){
            Preference preference = findPreference(item.getKey());
            if(preference !=null && !item.isVisible()){
                PreferenceGroup currentScreen = tree.get(preference);
                currentScreen.removePreference(preference);
                while(currentScreen!=null && currentScreen.getPreferenceCount()==0){
                    PreferenceGroup parent = tree.get(currentScreen);
                    if(parent != null){
                        parent.removePreference(currentScreen);
                    }
                    currentScreen = parent;
                }
            }
        }
    }
    private void addAllPreferences(TopLevelPreferenceItem categoryItem, PreferenceGroup holder) {
        HashMap<String,PreferenceScreen> screens = screensByItem.get(categoryItem);
        // Loose preferences get rising orders from -100 (-100, -99, ...), so they keep the
        // sequence met here and sort ahead of entries with non-negative orders.
        int i = -100;
        for(PreferenceScreen screen : screens.values()){
            for(int j = 0; j<screen.getPreferenceCount(); j++){
                if(!(screen.getPreference(j) instanceof PreferenceCategory)) {
                    Preference preference = screen.getPreference(j);
                    preference.setOrder(i++);

                    if(preference instanceof CheckBoxPreference) {
                        // Checkboxes, loose or inside categories, are shown with the switch widget
                        // layout.
                        preference.setWidgetLayoutResource(R.layout.preference_switch);
                    }
                    holder.addPreference(preference);
                } else {
                    PreferenceCategory category = (PreferenceCategory)screen.getPreference(j);
                    for(int l = 0; l<category.getPreferenceCount(); l++) {
                        Preference preference = category.getPreference(l);
                        if (preference instanceof CheckBoxPreference) {
                            preference.setWidgetLayoutResource(R.layout.preference_switch);
                        }
                    }
                    // The key comes from the category's index in its source screen, so the third
                    // entry gets "cat2".
                    category.setKey("cat" + j);
                    holder.addPreference(category);
                }
            }
        }
    }

    /**
     * For each item the value is taken from its change binder's converter when that returns
     * non-null, otherwise from the item's own preference file when the key exists there. A value
     * found by either route is written through the converter to the default preferences' editor. A
     * failure is printed and the loop moves on to the next item.
     */
    private void persistSettingValues() {
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        for(SettingItem item : getAllSettingItems()){
            Map<String,?> settings = getContext().getSharedPreferences(item.getPreferenceFileName(),Context.MODE_PRIVATE).getAll();
            try {
                Object defaultValue = null;
                if(item.getBinder() instanceof IPreferenceChangeBinder) {
                     defaultValue = ((IPreferenceChangeBinder) item.getBinder()).converter(getContext());
                }
                if(defaultValue ==null && settings.containsKey(item.getKey())) {
                    defaultValue = settings.get(item.getKey());
                }
                if(defaultValue!=null) {
                    converter.savePref(pref, item, defaultValue, true);
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    private void loadAllSettings() {
        for(Setting setting : getAllSettings()){
            loadSetting(setting);
        }
    }

    @SuppressWarnings("unchecked")
    private void loadSetting(Setting setting){
        // Clearing the screen makes addPreferencesFromResource inflate a fresh root for this
        // Setting instead of merging it into the previous one.
        setPreferenceScreen(null);
        addPreferencesFromResource(setting.getPreferenceFile());

        PreferenceGroup root = getPreferenceScreen();

        // Only top-level IconCompatPreferenceScreen entries are regrouped; other top-level entries
        // are not carried into screensByItem.
        for(int i=0; i<root.getPreferenceCount(); i++){
            if(root.getPreference(i) instanceof IconCompatPreferenceScreen){
                root.getPreference(i).setOnPreferenceClickListener(preference -> handlePreferenceClick(preference));
                IconCompatPreferenceScreen orignal = (IconCompatPreferenceScreen)root.getPreference(i);
                for(int j=0; j<orignal.getPreferenceCount(); j++){
                    Preference currentPref = null;
                    String key = null;
                    if(!(orignal.getPreference(j) instanceof PreferenceCategory)){
                        currentPref = orignal.getPreference(j);
                        key = "_" + "general" + "_";
                    } else {
                        currentPref = orignal.getPreference(j);
                        key = currentPref.getTitle().toString();
                    }
                    // Groups are found by equality with a new item carrying only the title. When
                    // found, the stored instance is reused so that a later icon updates it.
                    // Example: two files each with an "Audio" screen holding loose preferences and
                    // an "Advanced" category give one "Audio" entry mapping "_general_" to both
                    // files' loose preferences and "Advanced" to both categories.
                    TopLevelPreferenceItem categoryItem = new TopLevelPreferenceItem();
                    categoryItem.name = orignal.getTitle().toString();
                    HashMap<String,PreferenceScreen> screens = new HashMap<>();
                    if(screensByItem.containsKey(categoryItem)){
                        screens = screensByItem.get(categoryItem);
                        for(TopLevelPreferenceItem existingTopLevel : screensByItem.keySet()){
                            if(existingTopLevel.equals(categoryItem)){
                                categoryItem = existingTopLevel;
                                break;
                            }
                        }
                    }
                    if(orignal.getIcon() != null) {
                        categoryItem.icon = orignal.getIcon();
                    }

                    PreferenceScreen screen = null;
                    if(screens.containsKey(key)){
                        screen = screens.get(key);
                    } else {
                        screen = getPreferenceManager().createPreferenceScreen(getContext());
                    }
                    screen.addPreference(currentPref);
                    screens.put(key,screen);
                    screensByItem.put(categoryItem,screens);
                }
            }
        }
    }
}
