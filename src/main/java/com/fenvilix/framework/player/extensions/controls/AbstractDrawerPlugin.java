/*
 * Builds a navigation drawer into the player activity by taking the activity's root content view
 * and wrapping it in a DrawerLayout, with a NavigationView filled from the items a subclass adds
 * in populate(). add() builds the drawer and menu, bind() sets the action bar's menu icon and its
 * color, and remove() unwraps the root again. The hooks track which NavigationView the static
 * field points to and open the drawer from the home button. Colors come from resources, optionally
 * overridden by FirebaseColor config, and are swapped for a darker color when their contrast with
 * white is 4.5 or less.
 */
package com.fenvilix.framework.player.extensions.controls;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.fenvilix.ConfigValues;
import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.data.drawer.DrawerItem;
import com.fenvilix.framework.hub.interfaces.IDrawerItem;
import com.fenvilix.framework.player.Instance;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.extensions.IExtension;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.squareup.picasso.Picasso;

import com.mikepenz.iconics.IconicsDrawable;

import java.lang.ref.WeakReference;

/**
 * Subclasses supply only populate(); everything else about the drawer's layout, styling and
 * lifecycle is handled here.
 */
public abstract class AbstractDrawerPlugin implements IExtension {

    /**
     * Static and overwritten by each getNavigationView() call; set again when a player activity
     * starts and cleared when it stops. getDrawerButtonColor() reads its context.
     */
    static NavigationView navigationView;

    /**
     * Called only from getNavigationView(), after the static navigationView has been assigned,
     * which getDrawerButtonColor() relies on for its context.
     */
    private void addItem(final AppCompatActivity activity, Menu subMenu, IDrawerItem item, int index) {
        Resources.Theme theme = activity.getTheme();
        int drawerItemTextColor = getDrawerButtonColor(activity);
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        final String title = item.getTitle();
        sb.append(title);
        // version, tag code and other numbered entries are shown as small, disabled-looking text
        if (title.contains("version") || title.contains("Tagcode") || title.matches(".*\\d.*")) {
            sb.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(activity.getResources(), R.color.disabled_button_text_color, theme)), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new TextAppearanceSpan(activity, R.style.DrawerSmallTextStyle), 0, sb.length(), 0);
            // Moves the entry into group 1001 instead of the caller's group, so these entries get
            // their own menu group.
            index = 1001;
        } else {
            sb.setSpan(new ForegroundColorSpan(drawerItemTextColor),
                    0, sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The Spannable title carries the color and text size, so no separate styling is needed on
        // the MenuItem.
        MenuItem menuItem = subMenu.add(index, 0, 0, sb);

        // An icon-font icon takes priority; a drawable resource is used only when there is no font
        // icon and its id is non-zero.
        if (item.getDrawerIcon() != null) {
            Drawable itemIcon = new IconicsDrawable(activity, item.getDrawerIcon())
                    .colorRes(R.color.navigation_drawer_icon_color)
                    .sizeDp(24)
                    .paddingDp(2);
            menuItem.setIcon(itemIcon);
        } else if (item.getDrawerPng() != 0) {
            Drawable itemIcon = ContextCompat.getDrawable(activity, item.getDrawerPng());
            androidx.core.graphics.drawable.DrawableCompat.setTint(androidx.core.graphics.drawable.DrawableCompat.wrap(itemIcon), activity.getResources().getColor(R.color.navigation_drawer_icon_color));
            menuItem.setIcon(itemIcon);
        }

        // Items without a run action get no listener, so tapping them does nothing beyond default
        // menu handling.
        if (item.getRun() != null)
            menuItem.setOnMenuItemClickListener(new DrawerItemClickListener(activity, item));
    }

    /**
     * Unlike addItem(), a drawable resource icon here is tinted with primary_color through a color
     * filter, and titles are never restyled as small text.
     */
    private SubMenu addSubItem(final AppCompatActivity activity, Menu subMenu, IDrawerItem item, int index) {
        Resources res = activity.getResources();
        Resources.Theme theme = activity.getTheme();
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(item.getTitle());
        sb.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(activity
                .getResources(), R.color.nav_drawer_text, theme)),
                0,
                sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SubMenu menu = subMenu.addSubMenu(index, 0, 0, sb);
        if (item.getDrawerIcon() != null) {
            Drawable subMenuIcon = new IconicsDrawable(activity, item.getDrawerIcon())
                    .colorRes(R.color.navigation_drawer_icon_color)
                    .sizeDp(24).paddingDp(2);
            menu.setIcon(subMenuIcon);
        } else if (item.getDrawerPng() != 0) {
            Drawable subMenuIcon = res.getDrawable(item.getDrawerPng());
            subMenuIcon.setColorFilter(res.getColor(R.color.primary_color), PorterDuff.Mode.SRC_ATOP);
            menu.setIcon(subMenuIcon);
        }
        return menu;
    }

    /**
     * Starts from the tertiary_color resource, replaces it with the remote config value when
     * customisable, and falls back to the stored "tertiary_color" preference if the result is 0.
     * Requires navigationView to be non-null.
     */
    private int getDrawerButtonColor(final AppCompatActivity activity) {
        SettingsAdapter settingsAdapter = new SettingsAdapter(navigationView.getContext());
        boolean isCustomBrand = settingsAdapter.getBrandId().contains("blancco");
        Resources res = activity.getResources();
        int drawerButtonColor = res.getColor(R.color.tertiary_color);
        if (FirebaseColor.isCustomisable(activity.getBaseContext())) {
            drawerButtonColor = FirebaseColor.configValues.getTertiaryColor();
        }
        if (drawerButtonColor == 0) {
            drawerButtonColor = activity.getBaseContext()
                    .getSharedPreferences(
                            ConfigValues.getSharedPrefsName(activity.getBaseContext()),
                            Context.MODE_PRIVATE).getInt("tertiary_color", 0);
        }
        double textButtonContrast = FirebaseColor.calculateContrastRatio(drawerButtonColor, Color.WHITE);

        // too little contrast against white: fall back to a darker text color
        if (textButtonContrast <= 4.5) {
            // The brand check is a substring match on the stored brand id, not an exact
            // comparison.
            if (isCustomBrand) {
                drawerButtonColor = res.getColor(R.color.text_grey);
            } else {
                drawerButtonColor = Color.BLACK;
            }
        }

        return drawerButtonColor;
    }

    /**
     * Replaces the static navigationView on every call, so the field always points to the most
     * recently built drawer until onStart or onStop changes it.
     */
    private NavigationView getNavigationView(final AppCompatActivity activity) {
        navigationView = new NavigationView(activity);
        navigationView.setId(R.id.drawer_control);
        navigationView.setLayoutParams(new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT, Gravity.START));
        navigationView.inflateHeaderView(R.layout.nav_header);

        // Failures while setting up the header, such as a missing view or bad settings, are
        // printed and skipped so the menu is still built.
        try {
            SettingsAdapter settings = new SettingsAdapter(activity.getApplicationContext());
            String logoURL = settings.getLogoURL();

            View headerView = navigationView.getHeaderView(0);
            ImageView image = (ImageView) headerView.findViewById(R.id.nav_header_image);
            FrameLayout parentView = (FrameLayout) headerView.findViewById(R.id.nav_header_parent);

            ConfigValues configValues = ConfigValues.fromSharedPreferences(navigationView.getContext());
            int secondaryColor = configValues.getSecondaryColor();

            parentView.setBackgroundColor(secondaryColor);

            // The logo is loaded only when the URL contains a jpg, jpeg or png extension;
            // otherwise the header keeps its default image.
            if (!TextUtils.isEmpty(logoURL) && (logoURL.contains(".jpg") || logoURL.contains(".jpeg") || logoURL.contains(".png"))) {
                Picasso.get().load(logoURL)
                        .placeholder(R.drawable.ic_logo)
                        .error(R.drawable.ic_logo)
                        .into(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        navigationView.setItemMaxLines(2);

        DrawerItem.Builder builder = new DrawerItem.Builder();
        Context context = activity.getApplicationContext();
        populate(context, builder);
        // Must run after navigationView is assigned, since the one-argument overload reads the
        // static field.
        updateEmailField(context);

        Menu menu = navigationView.getMenu();
        // Clears any entries the header inflation or an earlier build may have left, so the menu
        // holds only the populated items.
        menu.clear();

        // The group index advances only after an item with children. For items A, B (with
        // children) and C, A and B's submenu and children use group 0 and C uses group 1.
        int i = 0;
        for (IDrawerItem item : builder.build()) {
            if (item.getChildren() != null) {
                Menu subMenu = addSubItem(activity, menu, item, i);
                for (IDrawerItem subItem : item.getChildren()) {
                    addItem(activity, subMenu, subItem, i);
                }
                i++;
            } else {
                addItem(activity, menu, item, i);
            }
        }
        return navigationView;
    }

    private void updateEmailField(final Context context) {
        updateEmailField(navigationView, context);
    }

    /**
     * Hides the username view when the stored email is empty so the header shows no blank line; a
     * header without that view is ignored.
     */
    private void updateEmailField(final NavigationView navView, final Context context) {
        TextView userTextView = (TextView) navView.getHeaderView(0).findViewById(R.id.username);
        if (userTextView != null) {
            String email = Hub.getSettings(context).getEmail();
            if (TextUtils.isEmpty(email)) {
                userTextView.setVisibility(View.GONE);
            } else {
                userTextView.setVisibility(View.VISIBLE);
                userTextView.setText(email);
            }
        }
    }

    @Override
    public void add(final PlayerActivity activity, final Instance instance) {
        // Takes the first child of the content frame, which is the activity's own layout, out of
        // the hierarchy so it can be reparented.
        ViewGroup view = activity.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) view.getChildAt(0);
        view.removeView(root);

        DrawerLayout drawerLayout = new DrawerLayout(activity);
        drawerLayout.setId(R.id.drawer_layout);
        // The drawer takes over the root's layout params so it fills the same space the root did.
        drawerLayout.setLayoutParams(root.getLayoutParams());
        // Index 0 is the main content and index 1 the sliding navigation panel; remove() relies on
        // the root being child 0.
        drawerLayout.addView(root, 0);
        drawerLayout.addView(getNavigationView(activity), 1);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            // Refreshes the email each time the drawer opens, so a change made after the drawer
            // was built becomes visible.
            @Override
            public void onDrawerOpened(View drawerView) {
                updateEmailField((NavigationView) drawerView, drawerView.getContext());
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Put back at index 0 so the drawer takes the root's old place among the content frame's
        // children.
        view.addView(drawerLayout, 0);
    }

    /**
     * Picks the action bar menu icon color: white by default, switched to text_grey for the custom
     * brand or black otherwise when the secondary color's contrast with white is 4.5 or less. For
     * example, a ratio of 3.0 leads to the darker color.
     */
    @Override
    public void bind(final PlayerActivity activity, final Instance instance) {
        Resources res = activity.getResources();
        int secondaryColor = res.getColor(R.color.secondary_color);
        if (FirebaseColor.isCustomisable(activity.getBaseContext())) {
            secondaryColor = FirebaseColor.configValues.getSecondaryColor();
        }

        SettingsAdapter settingsAdapter = new SettingsAdapter(activity);
        boolean isCustomBrand = settingsAdapter.getBrandId().contains("blancco");

        double textButtonContrast = FirebaseColor.calculateContrastRatio(secondaryColor, Color.WHITE);
        int buttonTextColor = Color.WHITE;

        if (isCustomBrand && textButtonContrast <= 4.5) {
            buttonTextColor = res.getColor(R.color.text_grey);
        } else if (textButtonContrast <= 4.5) {
            buttonTextColor = Color.BLACK;
        }

        FirebaseColor.updateContrast(activity.getResources(), secondaryColor, activity);

        ActionBar actionbar = activity.getSupportActionBar();
        if (actionbar != null) {
            // The menu icon replaces the default up arrow, and enabling the home button makes a
            // tap reach onOptionsItemSelected as android.R.id.home.
            Drawable drawerMenu = (new IconicsDrawable(activity, GoogleMaterial.Icon.gmd_menu))
                    .color(buttonTextColor)
                    .sizeDp(24)
                    .paddingDp(2);
            actionbar.setHomeAsUpIndicator(drawerMenu);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
        }

    }

    /**
     * Returns a new hooks object on each call; they hold no state of their own and work only on
     * the static navigationView and the activity.
     */
    @Override
    public IExtension.IHooks getHooks() {
        return new IExtension.IHooks() {

            @Override
            public void onActivityResult(PlayerActivity activity, int requestCode, int resultCode, Intent data) {
            }

            // Returning true lets ExtensionManager go on to the other extensions, since a false
            // result stops its loop.
            @Override
            public boolean onBackPressed(PlayerActivity activity) {
                return true;
            }

            @Override
            public void onCreateOptionsMenu(PlayerActivity activity, Menu menu) {
            }

            // Consumes the home button by opening the drawer; returning true also stops
            // ExtensionManager from offering the item to later extensions.
            @Override
            public boolean onOptionsItemSelected(PlayerActivity activity, MenuItem item) {
                if (item.getItemId() == android.R.id.home) {
                    DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
                    layout.openDrawer(Gravity.START);
                    return true;
                }
                return false;
            }

            @Override
            public void onPause(PlayerActivity activity) {

            }

            @Override
            public void onRequestPermissionsResult(PlayerActivity activity, int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onResume(PlayerActivity activity) {

            }

            @Override
            public void onSaveInstanceState(PlayerActivity activity, Bundle outState) {

            }

            // Points the static field at the drawer of the activity that is starting, so later
            // color lookups use that activity's context.
            @Override
            public void onStart(PlayerActivity activity) {
                NavigationView startedView = activity.findViewById(R.id.drawer_control);
                if (startedView != null)
                    navigationView = startedView;
            }

            // Clears the field only if it still refers to this activity's drawer, so a drawer set
            // by another activity that started in the meantime is kept.
            @Override
            public void onStop(PlayerActivity activity) {
                if (navigationView != null && activity.findViewById(R.id.drawer_control) == navigationView)
                    navigationView = null;
            }

        };
    }

    /**
     * Called once per drawer build, with the application context, to add the items that become
     * menu entries.
     */
    protected abstract void populate(final Context context, final DrawerItem.Builder builder);

    /**
     * Undoes add(): only when the first content child is a DrawerLayout is its child 0, the
     * original root, moved back into the content frame, so calling it twice changes nothing more.
     */
    @Override
    public void remove(final PlayerActivity activity) {
        ViewGroup view = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup drawerLayout = (ViewGroup) view.getChildAt(0);

        if (drawerLayout instanceof DrawerLayout) {
            view.removeView(drawerLayout);
            View root = drawerLayout.getChildAt(0);
            drawerLayout.removeAllViews();
            view.addView(root, 0);
        }
    }

    /**
     * Holds the activity weakly, so a menu that outlives its activity does not keep the activity
     * in memory.
     */
    static class DrawerItemClickListener implements MenuItem.OnMenuItemClickListener {

        IDrawerItem item;
        WeakReference<AppCompatActivity> activityRef;

        public DrawerItemClickListener(final AppCompatActivity activity, final IDrawerItem item) {
            this.item = item;
            this.activityRef = new WeakReference<AppCompatActivity>(activity);
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            final AppCompatActivity activity = this.activityRef.get();
            // Once the activity has been collected the click is reported as not handled and the
            // item's action is not run.
            if (activity == null)
                return false;

            DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
            // The drawers are closed before the action runs, so whatever the action shows is not
            // covered by an open drawer.
            drawerLayout.closeDrawers();

            this.item.getRun().execute(activity);
            return true;
        }
    }
}
