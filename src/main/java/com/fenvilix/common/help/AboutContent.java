/*
 * Builds the About screen. Both the drawer entry and the overflow menu item call getContent, which
 * assembles legal links and version rows and opens them in ListViewActivity. Each link URL comes
 * from ContentBase.getTranslation, so it is the server base URL, then a resource path, then the
 * language query. The tagcode row is added only in debuggable builds.
 */
package com.fenvilix.common.help;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvilix.R;
import com.fenvilix.common.WebView;
import com.fenvilix.common.listview.ui.ListViewActivity;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.hub.analytics.AnalyticsTracker;
import com.fenvilix.framework.hub.data.ListViewItem;
import com.fenvilix.framework.hub.data.drawer.DrawerItem;
import com.fenvilix.framework.hub.interfaces.ICommand;
import com.fenvilix.framework.player.PlayerActivity;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.ArrayList;
import java.util.List;

public class AboutContent extends ContentBase
{
    public AboutContent(Context context)
    {
        super(context);
    }

    /**
     * Returns a one-item drawer list. The AboutContent is created once here and reused on every
     * click, so it always uses the context passed to this method, not the one given to execute.
     */
    public static List<DrawerItem> getAbout(Context context)
    {
        final AboutContent content = new AboutContent(context);

        return new DrawerItem.Builder()
            .add(
                DrawerItem.Builder.drawerItem(content.res(R.string.common__about), GoogleMaterial.Icon.gmd_info)
                    .run(new ICommand(){
                        @Override
                        public void execute(Context v){
                            content.getContent();
                        }
                    })
            )
            .build();
    }

    /**
     * Unlike the drawer command, this uses the context supplied when it runs to open a web view
     * play for the given url and title.
     */
    public static ICommand getWebView(final String url, final String title)
    {
        return new ICommand(){
            @Override
            public void execute(Context v){
                PlayerActivity.run(v, WebView.getPlay(url, title));
            }
        };
    }


    /**
     * Passes the items as a serializable "listItems" extra and the title as "listTitle".
     * FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an activity.
     */
    public void getContent()
    {
        ArrayList<ListViewItem> listItems = getListViewItems();
        Intent detailIntent = new Intent(context, ListViewActivity.class);
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("listItems", listItems);
        bundle.putString("listTitle", context.getString(R.string.hub__about_about));
        detailIntent.putExtras(bundle);
        context.startActivity(detailIntent);
    }


    protected ArrayList<ListViewItem> getListViewItems()
    {
        SettingsAdapter settings = new SettingsAdapter(context);
        // The version resource is a format string; the app's version name fills its placeholder.
        String version = String.format(res(R.string.common__version_number), settings.getAppVersionName());
        // Built every time, but shown only in debug builds.
        String tagcode = "Tagcode: " + settings.getTagCode();

        // Order matters: each header row is followed by the rows that belong under it, with Legal
        // first and About second.
        ListViewItem.Builder builder = new ListViewItem.Builder()
            // Header
            .add(
                ListViewItem.Builder.listViewItem(res(R.string.hub__about_legal)).header(true)
            )

            .add(
                ListViewItem.Builder.listViewItem(res(R.string.hub__about_terms_service)).
                    url(getTranslation(R.string.common__path_terms_of_use))
            )

            .add(
                ListViewItem.Builder.listViewItem(res(R.string.hub__about_privacy)).
                    url(getTranslation(R.string.common__path_privacy_policy))
            )

            .add(
                ListViewItem.Builder.listViewItem(res(R.string.hub__about_eula)).
                    url(getTranslation(R.string.common__path_eula))
            )

            // Header
            .add(
                ListViewItem.Builder.listViewItem(res(R.string.hub__about_about)).header(true)
            )

            .add(ListViewItem.Builder.listViewItem(version).text(true));

        // The tagcode row is appended after the version row only when the app is debuggable.
        if(isDebugBuild()) {
            builder.add(ListViewItem.Builder.listViewItem(tagcode).text(true));
        }

        return builder.build();
    }


    public boolean isDebugBuild() {
        // Tests the FLAG_DEBUGGABLE bit; any nonzero result means the manifest marks the app
        // debuggable.
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
    
    
    public void setOverflowMenuItems(Menu menu)
    {
        MenuItem.OnMenuItemClickListener listener2 = new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // The event label is the clicked item's title followed by the "clicked" text.
                AnalyticsTracker.sendAnalyticsEvent(context, AnalyticsTracker.EventAction.BUTTON_PRESS, item.getTitle() + " " +context.getString(R.string.hub__overflow_item_clicked));
                getContent();
                return true;
            }
        };

        // Adds the About entry with group 0, item id 2 and order 0.
        menu.add(0, 2, 0, context.getString(R.string.hub__about_about))
            .setOnMenuItemClickListener(listener2);
    }
    
    
}
