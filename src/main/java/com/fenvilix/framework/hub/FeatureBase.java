package com.fenvilix.framework.hub;

import android.content.Context;
import android.view.Menu;

import com.fenvilix.R;
import com.fenvilix.common.settings.model.Setting;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.hub.data.ListViewItem;
import com.fenvilix.framework.hub.data.drawer.DrawerItem;
import com.fenvilix.framework.hub.enums.Attribute;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.hub.interfaces.IFeature;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.interfaces.IPlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base class for features
 */
public abstract class FeatureBase implements IFeature {
    // members
    private HashMap<String, IPlay> plays;
    /**
     * The application context is stored, so a feature never keeps a reference to the caller's
     * activity.
     */
    protected Context context;
    protected ISettings settingsAdapter;

    /**
     * Initialize with context
     *
     * @param context Context of the caller
     */
    public FeatureBase(Context context) {
        // set the context and create the settings adapter
        this.context = context.getApplicationContext();
        // Unlike the field above, the settings adapter receives the context exactly as passed in.
        settingsAdapter = new SettingsAdapter(context);

        // make a new dictionary for plays
        plays = new HashMap<>();
    }

    /**
     * Is the feature enabled for use
     */
    @Override
    public boolean enabled() {
        return true;
    }

    /**
     * Execute feature command or value and return success(true)/fail(false)
     *
     * @param cmd The command to execute
     * @param val The value to use for the command execute
     * @return Did the command and value get set
     */
    @Override
    public boolean exec(String cmd, Object val) {
        return false;
    }

    /**
     * Get the list of attributes
     *
     * @return Feature attributes
     */
    @Override
    public Attribute[] getAttributes() {
        // Defaults are empty arrays rather than null, so callers can iterate them directly.
        return new Attribute[0];
    }

    /**
     * Get the list of cards
     *
     * @return Card content view data
     */
    @Override
    public List<ICardView> getCards() {
        // This and the other list getters return null by default, and callers must handle it.
        return null;
    }

    /**
     * Get page/button description
     */
    @Override
    public String getDescription() {
        // Name and description both fall back to the page title, which is null unless a subclass
        // overrides getPageTitle.
        return getPageTitle();
    }

    /**
     * Gets drawer items
     *
     * @return Drawer items of the feature
     */
    @Override
    public List<DrawerItem> getDrawerItems() {
        return null;
    }

    /**
     * Gets the feature help items
     */
    @Override
    public List<ListViewItem> getFeatureHelp() {
        return null;
    }

    /**
     * Gets the feature settings
     *
     * @return Settings of the feature
     */
    @Override
    public ArrayList<Setting> getFeatureSettings() {
        return null;
    }

    /**
     * Get the icon
     */
    @Override
    public int getImage() {
        return R.drawable.ic_launcher;
    }

    /**
     * Get button name
     */
    @Override
    public String getName() {
        return getPageTitle();
    }

    /**
     * Get page title
     */
    @Override
    public String getPageTitle() {
        return null;
    }

    /**
     * Get the play out of the scene
     *
     * @param name Name of the page, scene/play to get
     */
    @Override
    public Play getScene(String name) {
        // Names are upper-cased, so "home" and "HOME" refer to the same scene. A null name throws
        // NullPointerException.
        final String key = name.toUpperCase();

        if (plays.containsKey(key)) {
            final IPlay item = plays.get(key);
            // The Play is obtained from the stored IPlay with the application context. Unknown
            // names yield null.
            return item.getPlay(context);
        }

        return null;
    }

    /**
     * Gets the summary cards
     *
     * @return Summary card views
     */
    @Override
    public List<ICardView> getSummaryCards() {
        return null;
    }

    /**
     * Get user permissions
     */
    @Override
    public UserPermission[] getUserPermissions() {
        return new UserPermission[]{};
    }

    /**
     * Launch the feature with arguments.
     *
     * @param args The arguments strings
     * @return Did the feature launch
     */
    @Override
    public boolean launch(String... args) {
        return false;
    }

    /**
     * Remove a feature scene
     *
     * @param name Page name
     */
    @SuppressWarnings("unused")
    public void removeScene(String name) {
        // Removing a name that was never set does nothing.
        final String key = name.toUpperCase();

        if (plays.containsKey(key)) {
            plays.remove(key);
        }
    }

    /**
     * Set the menu items in the overflow
     *
     * @param menu Menu activity
     */
    @Override
    public void setOverflowMenuItems(Menu menu) {
    }

    /**
     * Set a feature scene
     *
     * @param name Page name
     * @param play Scene play to set
     */
    @Override
    public void setScene(String name, IPlay play) {
        final String key = name.toUpperCase();
        // Replaces any play already stored under the same name; the last call wins.
        plays.put(key, play);
    }

    /**
     * Set a scene if not already present
     *
     * @param name Page name
     * @param play Scene play to assign
     */
    public void setSceneIfNotPresent(String name, IPlay play) {
        // Get the name
        final String key = name.toUpperCase();

        // Set the play if not present
        if (!plays.containsKey(key)) {
            // The first registration wins; later plays for the same name are ignored.
            plays.put(key, play);
        }
    }
}
