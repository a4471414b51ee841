package com.fenvilix.common.listview.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.listview.ui.fragment.ListViewDetailFragment;
import com.fenvilix.framework.hub.data.ListViewItem;

import com.mikepenz.iconics.IconicsDrawable;

/**
 * An activity representing a single ListView detail screen. When the list layout has a detail
 * container, item details are presented side-by-side with the list of items in a
 * {@link ListViewActivity} instead.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing more than a
 * {@link ListViewDetailFragment}.
 */
public class ListViewDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_detail);

        // Set actionbar color
        int backgroundColor = getBaseContext().getResources().getColor(R.color.secondary_color);
        // Unlike the list screen, the text colour here comes straight from a resource, with no
        // contrast check.
        int textColor = getBaseContext().getResources().getColor(R.color.action_bar_text);


        // When customisation is enabled, the remote config colours replace both resource values.
        if (FirebaseColor.isCustomisable(getBaseContext())) {
          backgroundColor = FirebaseColor.configValues.getSecondaryColor();
          textColor = FirebaseColor.toolbarButton;
        }

        FirebaseColor.updateContrast(getResources(), backgroundColor, this);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(new IconicsDrawable(getApplicationContext(), getApplicationContext().getString(R.string.actionbar_icon)).color(textColor).sizeDp(24).paddingDp(4));
        }

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            ListViewItem item = (ListViewItem) getIntent().getSerializableExtra(ListViewDetailFragment.ARG_ITEM_ID);
            // The launching intent must carry a ListViewItem under ARG_ITEM_ID. The title is set
            // only on first creation, not on a restore.
            getSupportActionBar().setTitle(item.getTitle());

            Bundle arguments = new Bundle();
            // The item goes into the fragment arguments, so the fragment can read it again when it
            // is recreated with saved state.
            arguments.putSerializable(ListViewDetailFragment.ARG_ITEM_ID, item);
            ListViewDetailFragment fragment = new ListViewDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.listview_detail_container, fragment)
                    .setTransition(4097)
                    .commit();
        }
        // This runs on every creation, including restores, and after the detail fragment
        // transaction has been queued.
        FirebaseColor.detectViews(this);

        // Toolbar and status bar colouring is applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FirebaseColor.updateToolbarAndStatusBarColor(this, backgroundColor);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through back handling, so it closes the detail screen the same way as the
            // back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
