/*
 * Fills the navigation drawer from the feature collection. It adds each feature's drawer items in
 * collection order, skipping features with an empty id or the id Home in any letter case, then
 * appends Home's items last.
 */
package com.fenvilix.framework.hub.dashboard.extensions;

import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.data.drawer.DrawerItem;
import com.fenvilix.framework.hub.interfaces.IFeature;
import com.fenvilix.framework.hub.interfaces.IPage;
import com.fenvilix.framework.player.extensions.controls.AbstractDrawerPlugin;

public class DrawerPlugin extends AbstractDrawerPlugin {
    @Override
    protected void populate(Context context, DrawerItem.Builder navigation) {
        for (IFeature feature : FeatureCollection.getInstance(context).getFeatures()) {
            if (!TextUtils.isEmpty(feature.getFeatureId()) && !feature.getFeatureId().equalsIgnoreCase("Home")) {
                navigation.add(feature.getDrawerItems());
            }
        }

        //Home is added after all other features
        IPage feature = FeatureCollection.getInstance(context).getFeature("Home");
        // Null when no feature is registered under "Home"; the drawer then holds only the other
        // features.
        if (feature != null) {
            navigation.add(feature.getDrawerItems());
        }
    }
}
