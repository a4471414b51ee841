/*
 * Hosts the list fragment and routes each selected item: an item with an action runs it, otherwise
 * its detail opens in a side pane or in a separate detail activity. Back and the up button first
 * let the fragment step out of a nested sub-list before leaving the screen. onCreate picks the
 * up-arrow color from the background's contrast, which configured colors may override. twoPane is
 * set in onCreate from the layout and read on every selection.
 */
package com.fenvilix.common.listview.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.listview.ui.fragment.ListViewDetailFragment;
import com.fenvilix.common.listview.ui.fragment.ListViewFragment;
import com.fenvilix.framework.hub.BaseActivity;
import com.fenvilix.framework.hub.analytics.AnalyticsTracker;
import com.fenvilix.framework.hub.data.ListViewItem;

import java.io.Serializable;

import com.mikepenz.iconics.IconicsDrawable;

public class ListViewActivity extends BaseActivity implements ListViewFragment.Callbacks
{
    public static final String ARG_LIST_TITLE = "listTitle";
    public static final String ARG_LIST_ITEMS_ID = "listItems";
    /**
     * Set true in onCreate when the layout has a detail container; it is never reset, so it stays
     * false for layouts without one.
     */
    private boolean twoPane;

    /**
     * Returns true when one sub-list level was popped, false at top level so the caller falls back
     * to default behavior; a missing list fragment would make the cast result null and throw.
     */
    private boolean handleBackNavigation() {
        ListViewFragment listViewFragment = (ListViewFragment) getSupportFragmentManager().findFragmentById(R.id.listview_list);
        if (!listViewFragment.isTopLevel()) {
            listViewFragment.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!handleBackNavigation()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.listview);

        int backgroundColor = getBaseContext().getResources().getColor(R.color.secondary_color);
        boolean isBlancco = getBaseContext().getString(R.string.common__brand_id)
            .contains("blancco");
        // White text when contrast against white exceeds 4.5; otherwise a grey when the brand id
        // matches, else black. For example, a ratio of 3.0 with a non-matching brand gives black.
        double contrastRatio = FirebaseColor.calculateContrastRatio(backgroundColor, Color.WHITE);
        int textColor = contrastRatio > 4.5
                ? Color.WHITE
                : isBlancco
                    ? getBaseContext().getResources().getColor(R.color.text_grey)
                    : Color.rgb(0,0,0);

        // Configured colors replace both values, discarding the contrast-based choice above.
        if (FirebaseColor.isCustomisable(getBaseContext())) {
          backgroundColor = FirebaseColor.configValues.getSecondaryColor();
          textColor = FirebaseColor.toolbarButton;
        }

        FirebaseColor.updateContrast(getResources(), backgroundColor, this);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(new IconicsDrawable(getApplicationContext(), getApplicationContext().getString(R.string.actionbar_icon))
                    .color(textColor).sizeDp(24).paddingDp(4));
        }

        ((ListViewFragment) getSupportFragmentManager().findFragmentById(R.id.listview_list)).setActivateOnItemClick(false);

        // determine whether two-pane layout is required - if R.id.listview_detail_container is present in the layout
        if (findViewById(R.id.listview_detail_container) != null) {
            twoPane = true;
        }
    }

    @Override
    public void onItemSelected(ListViewItem item) {
      // An item with an action only runs it and logs a button press; no detail is shown, even in
      // two-pane mode.
      if (item.getExecute() != null) {
        AnalyticsTracker.sendAnalyticsEvent(this, AnalyticsTracker.EventAction.BUTTON_PRESS, item.getTitle() + " " + this.getString(R.string.hub__list_view_item_clicked));
        item.getExecute().execute(this);
      }
      else if (twoPane) {
            Bundle arguments = new Bundle();
            arguments.putSerializable(ListViewDetailFragment.ARG_ITEM_ID, item);
            ListViewDetailFragment fragment = new ListViewDetailFragment();
            fragment.setArguments(arguments);
            // Replace, not add, so the container holds one detail fragment at a time.
            getSupportFragmentManager().beginTransaction().replace(R.id.listview_detail_container, fragment).commit();
        }
        else {
            Intent detailIntent = new Intent(this, ListViewDetailActivity.class);
            detailIntent.putExtra(ListViewDetailFragment.ARG_ITEM_ID, (Serializable) item);
            startActivity(detailIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       if (item.getItemId() == android.R.id.home) {
            // Up goes back one sub-list level; at top level it finishes and still passes the event
            // on.
            if (handleBackNavigation()) {
                return true;
            }
          finish();
        }
      return super.onOptionsItemSelected(item);
    }
}
