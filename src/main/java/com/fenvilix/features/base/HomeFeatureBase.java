/*
 * Supplies the hub's Home feature defaults: the navigation drawer entries, the home tab title, and
 * a launch that starts the dashboard player. Cards are null, and initialise and shutDown do
 * nothing, which leaves those to subclasses.
 */
package com.fenvilix.features.base;

import android.content.Context;

import com.fenvilix.R;
import com.fenvilix.common.help.AboutContent;
import com.fenvilix.common.help.HelpContent;
import com.fenvilix.common.settings.SettingsHelper;
import com.fenvilix.framework.hub.FeatureBase;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.dashboard.DashBoardPlayer;
import com.fenvilix.framework.hub.data.drawer.DrawerItem;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.List;

public abstract class HomeFeatureBase extends FeatureBase {

    /**
     * getFeatureId returns this field's current value, so every subclass shares the id "Home".
     */
    public static String ID = "Home";

    public HomeFeatureBase(Context context) {
        super(context);
    }

    @Override
    public List<DrawerItem> getDrawerItems()
    {
        return new DrawerItem.Builder()
                .add(DrawerItem.Builder.drawerItem(context.getString(R.string.hub__nav_drawer_home), GoogleMaterial.Icon.gmd_home).run(context -> {
                    if (context instanceof IPlayer) {
                        ((IPlayer) context).stop();
                    }

                    Hub.getInstance(context).goHome();
                }))
                .add(DrawerItem.Builder.drawerItem(context.getString(R.string.common__settings), GoogleMaterial.Icon.gmd_settings).run(context -> new SettingsHelper().launch(context)))
                        .add(HelpContent.getSupportHelp(context))
                .add(DrawerItem.Builder.drawerItem(context.getString(R.string.hub__nav_drawer_about), GoogleMaterial.Icon.gmd_info).run(context -> new AboutContent(context).getContent()))
                .build();
    }

    @Override
    public String getFeatureId() {
        return ID;
    }

    @Override
    public String getPageTitle() {
        return context.getString(R.string.hub__home_tab);
    }

    @Override
    public List<ICardView> getCards() {
        return null;
    }

    @Override
    public boolean launch(String... params) {
        // Ignores params and reports success once the dashboard has been started.
        DashBoardPlayer.run(context);
        return true;
    }

    @Override
    public void initialise() {

    }

    @Override
    public void shutDown() {

    }
}
