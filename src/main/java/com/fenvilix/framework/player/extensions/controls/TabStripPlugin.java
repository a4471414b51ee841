/*
 * Puts a scrollable tab strip linked to the player's pager at the top of the main content and sets
 * the action bar title on bind. add builds the strip via getTabs and inserts it as the first child
 * of R.id.main_content, and remove finds it again by R.id.tab_control. TitledTabLayout splits tab
 * titles of the form text|number as tabs are added, moving the number into the tab's tag.
 */
package com.fenvilix.framework.player.extensions.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenvilix.R;
import com.fenvilix.framework.player.Instance;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.extensions.IExtension;
import com.fenvilix.framework.player.utils.DimensionUtils;

public class TabStripPlugin implements IExtension {
    public TabStripPlugin() {
    }

    @Nullable
    @Override
    public IExtension.IHooks getHooks() {
        return null;
    }

    /**
     * Builds a new strip on each call; the selected-tab indicator gets the action bar background
     * color and both text states get the action bar text color.
     */
    private TitledTabLayout getTabs(PlayerActivity activity) {
        TitledTabLayout tabs = new TitledTabLayout(activity);
        tabs.setId(R.id.tab_control);

        tabs.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.action_bar_background, activity.getTheme()));
        tabs.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tabs.setSelectedTabIndicatorColor(ResourcesCompat.getColor(activity.getResources(), R.color.action_bar_background, activity.getTheme()));
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.setSelectedTabIndicatorHeight(DimensionUtils.toPx(activity, 3));

        int color = ResourcesCompat.getColor(activity.getResources(), R.color.action_bar_text, activity.getTheme());

        tabs.setTabTextColors(color, color);

        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewPager pager = content.findViewById(R.id.pager);

        // Fills the tabs from the pager adapter's page titles and keeps the selected tab in step
        // with the pager.
        tabs.setupWithViewPager(pager);

        return tabs;
    }

    @Override
    public void add(PlayerActivity activity, @NonNull Instance instance) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup mainContent = content.findViewById(R.id.main_content);

        if (mainContent != null) {
            TitledTabLayout child = getTabs(activity);

            // Index 0 puts the strip above every existing child of the main content.
            mainContent.addView(child, 0);
        }
    }

    @Override
    public void remove(PlayerActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup mainContent = content.findViewById(R.id.main_content);

        if (mainContent != null) {
            // Does nothing when add never ran or found no main content, since then no view carries
            // this id.
            View tabs = mainContent.findViewById(R.id.tab_control);

            if (tabs != null) {
                mainContent.removeView(tabs);
            }
        }
    }

    @Override
    public void bind(PlayerActivity activity, @NonNull Instance instance) {
        if (activity == null) {
            return;
        }

        // Only the title changes on bind; the strip already follows the pager.
        activity.setActionBarTitle(instance.getConfig().getTitle());
    }

    class TitledTabLayout extends TabLayout {
        public TitledTabLayout(Context context) {
            super(context);
        }

        // a title of the form "text|number" is split into the tab text and its tag
        @Override
        public void addTab(TabLayout.Tab tab, boolean setSelected) {
            // For example "Inbox|4" becomes tab text "Inbox" with the Integer 4 as tag, while a
            // title without the bar is added unchanged.
            String title = (String) tab.getText();

            if (title != null) {
                if (title.contains("|")) {
                    String[] elements = title.split("\\|");

                    tab.setText(elements[0]);
                    tab.setTag(Integer.valueOf(elements[1]));
                }
            }

            super.addTab(tab, setSelected);
        }
    }
}
