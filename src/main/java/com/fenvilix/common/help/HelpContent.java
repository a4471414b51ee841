/*
 * Builds help drawer entries and the help screen. One entry opens a list that gathers each
 * feature's help item. The others open the support URL in a web view inside the player.
 * getSupportHelp with priority 0 uses the icon and the language-only URL; any other priority uses
 * the tagcode URL and a tagged fragment, and passes the priority to the drawer item.
 */
package com.fenvilix.common.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvilix.R;
import com.fenvilix.common.listview.ui.ListViewActivity;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.data.ListViewItem;
import com.fenvilix.framework.hub.data.drawer.DrawerItem;
import com.fenvilix.framework.hub.interfaces.ICommand;
import com.fenvilix.framework.hub.interfaces.IFeature;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.components.webview.WebViewFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.List;

/**
 * Render help by module, or for the application
 */
public final class HelpContent extends ContentBase
{
    public HelpContent(Context context)
    {
        super(context);
    }


    /**
     * Creates a new HelpContent on every click, using the click's context.
     */
    private static void showHelp(Context context)
    {
        new HelpContent(context).getContent();
    }
    

    private static void launchSupportHelp(HelpContent helpContent, Context context)
    {
        // Runs with the context the HelpContent was built with, so the URL and context are fixed
        // when the drawer is built.
        PlayerActivity.run(helpContent.context, PlayBuilder.Builder().addPart(
                PartBuilder.Builder()
                .add(WebViewFragment.class)
                .param("URL", helpContent.getTranslation(R.string.hub__support_url))
                .actionBarClose(true)
                .transition(PagerTransition.None)
                .build())
                .build());
    }
    

    /**
     * This entry has no icon, and its HelpContent is created only when the entry is clicked.
     */
    public static List<DrawerItem> getModuleHelp(Context context)
    {
        return new DrawerItem.Builder()
                .add(
                        DrawerItem.Builder.drawerItem(context.getString(R.string.hub__nav_drawer_help))
                                .run(
                                        v -> showHelp(v)
                                )
                )
                .build();
    }
    

    public static List<DrawerItem> getSupportHelp(Context context)
    {
        final HelpContent helpContent = new HelpContent(context);
        // Every click reuses the same HelpContent captured here.
        final ICommand supportHelp = v -> launchSupportHelp(helpContent, v);

        return new DrawerItem.Builder()
                .add(
                        DrawerItem.Builder.drawerItem(helpContent.context.getString(R.string.hub__nav_drawer_help), GoogleMaterial.Icon.gmd_help)
                                .run(
                                        supportHelp
                                )
                )
                .build();
    }


    public static List<DrawerItem> getSupportHelp(Context context, int priority)
    {
        // Priority 0 delegates to the overload that shows the help icon and uses the language-only
        // URL.
        if (priority == 0)
            return getSupportHelp(context);

        final HelpContent helpContent = new HelpContent(context);

        ICommand supportHelp = new ICommand()
        {
            @Override
            public void execute(Context v)
            {
                // Opens the tagcode URL, for example base + path + "?tagcode=X&lang=en_US", in a
                // WebViewFragment tagged "HelpContent".
                PlayerActivity.run(helpContent.context, PlayBuilder.Builder().addPart(
                    PartBuilder.Builder()
                                .fragment(WebViewFragment.class, "HelpContent")
                                .param("URL", helpContent.getTranslationWithTagcode(R.string.hub__support_url))
                                .actionBarClose(true)
                                .transition(PagerTransition.None)
                                .build())
                        .build());
            }
        };

        return new DrawerItem.Builder()
                .add(
                        DrawerItem.Builder.drawerItem(helpContent.context.getString(R.string.hub__nav_drawer_help), priority)
                                .run(
                                        supportHelp
                                )
                )
                .build();
    }


    public void getContent()
    {
        ListViewItem.Builder listViewItemBuilder = new ListViewItem.Builder();

        // Adds one help item per feature, in the order the collection returns them.
        for (IFeature feature : FeatureCollection.getInstance(context).getFeatures())
        {
            listViewItemBuilder
                .add(feature.getFeatureHelp());
        }


        Intent detailIntent = new Intent(context, ListViewActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set for the same reason as in AboutContent: the context may
        // not be an activity.
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("listItems", listViewItemBuilder.build());
        bundle.putString("listTitle", context.getString(R.string.hub__nav_drawer_help));
        detailIntent.putExtras(bundle);
        context.startActivity(detailIntent);

    }
}
