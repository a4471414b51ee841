package com.fenvilix.framework.hub.interfaces;

import android.view.Menu;

import com.fenvilix.common.settings.model.Setting;
import com.fenvilix.framework.hub.data.ListViewItem;
import com.fenvilix.framework.hub.data.drawer.DrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What a feature shows on the dashboard, in the drawer, help and settings.
 */
public interface IPage {
    List<ICardView> getCards();

    List<ICardView> getSummaryCards();

    String getDescription();

    List<DrawerItem> getDrawerItems();

    List<ListViewItem> getFeatureHelp();

    ArrayList<Setting> getFeatureSettings();

    int getImage();

    String getName();

    String getPageTitle();

    void setOverflowMenuItems(Menu menu);
}
