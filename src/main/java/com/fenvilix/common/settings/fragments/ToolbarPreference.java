/*
 * Serves as the first child of each group screen and holds that group's preferences, while
 * standing in for a toolbar. Its own list row is a blank spacer sized to the action bar height
 * less 2 dp and hidden once bound. Creating that row inserts a Toolbar into the dialog's content
 * view, once per content view, coloured from the secondary colour with a navigation icon tinted
 * for contrast. A navigation click first offers the press to an IPreferenceClose preference and
 * otherwise sends a back key down to the screen's dialog.
 */
package com.fenvilix.common.settings.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.settings.IPreferenceClose;
import com.fenvilix.common.utils.view.FontUtils;
import com.fenvilix.framework.player.utils.DimensionUtils;

import com.mikepenz.iconics.IconicsDrawable;

public class ToolbarPreference extends PreferenceGroup {

    CharSequence title;
    /**
     * Key of the PreferenceScreen whose dialog this toolbar controls, looked up through the
     * preference manager on each use.
     */
    String screenKey;

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        view.setVisibility(View.GONE);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The view made by super is discarded; the spacer below is returned instead.
        super.onCreateView(parent);
        addToolbar(parent);
        View view = new View(getContext());
        int height = (int)getContext().getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height - DimensionUtils.toPx(getContext(), 2)));
        return view;
    }

    public ToolbarPreference(Context context, String screenKey, CharSequence title) {
        // Built from code, so no attribute set is passed.
        super(context, null);
        this.screenKey = screenKey;
        this.title = title;
    }

    private void onNavigationClick(View view) {
        // Does nothing when the key finds no screen or the screen has no open dialog.
        PreferenceScreen preferenceScreen = (PreferenceScreen) getPreferenceManager().findPreference(screenKey);
        if (preferenceScreen != null  && preferenceScreen.getDialog() != null) {
            if(!closeDialogIn(preferenceScreen)) {
                // The synthesized key goes through the dialog's key listener, so the same back
                // handling runs as for a hardware back press.
                preferenceScreen.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
            }
        }
    }

    /**
     * Returns the result of the first IPreferenceClose or the first nested group it meets,
     * whichever comes first.
     */
    private boolean closeDialogIn(PreferenceGroup parent) {
        for(int i=0;i<parent.getPreferenceCount();i++){
            Preference preference = parent.getPreference(i);
            if(preference instanceof IPreferenceClose){
                PreferenceScreen preferenceScreen = (PreferenceScreen) getPreferenceManager().findPreference(screenKey);
                return ((IPreferenceClose) preference).close(preferenceScreen.getDialog());
            } else if(preference instanceof PreferenceGroup){
                return closeDialogIn((PreferenceGroup) preference);
            }
        }
        return false;
    }

    private void addToolbar(ViewGroup root) {
        ViewGroup content = root.getRootView().findViewById(android.R.id.content);
        // Returns early when a toolbar already exists, leaving its title and colours as first set.
        if (content.findViewById(R.id.toolbar) != null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //put the toolbar at the top of the view hierarchy
        inflater.inflate(R.layout.settings_toolbar, content, true);


        // The resource colour is used unless the colour config says it is customisable.
        int color = getContext().getResources().getColor(R.color.secondary_color);
        if(FirebaseColor.isCustomisable(getContext())) {
            color = FirebaseColor.configValues.getSecondaryColor();
        }
        int actionBarForegroundColor = getContext().getResources().getColor(R.color.action_bar_text);

        boolean addTint = getContext().getString(R.string.common__brand_id).contains("blancco");

        // The icon defaults to -1, opaque white as an ARGB int. When the background's contrast
        // against white is at most 4.5, it becomes grey when addTint is set, otherwise black.
        int iconColor = -1;
        double contrast = FirebaseColor.calculateContrastRatio(color,-1);
        if(addTint && contrast <= 4.5){
            iconColor = getContext().getResources().getColor(R.color.text_grey);
        } else if(contrast <= 4.5){
            iconColor = Color.BLACK;
        }

        FirebaseColor.updateContrast(getContext().getResources(), color,getContext());


        Toolbar toolbar = content.findViewById(R.id.toolbar);
        // Saving is disabled so the toolbar's view state is not stored or restored under its id.
        toolbar.setSaveEnabled(false);
        IconicsDrawable drawable = new IconicsDrawable(getContext(), getContext().getString(R.string.actionbar_icon)).color(iconColor).size(24).padding(4);
        toolbar.setNavigationIcon(drawable);
        if(toolbar.getNavigationIcon() != null){
            // SRC_IN repaints the icon's opaque pixels in the contrast-based icon colour.
            toolbar.getNavigationIcon().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }

        toolbar.setTag("toolbar");
        toolbar.setTitle(title);

        toolbar.setTitleTextColor(actionBarForegroundColor);

        toolbar.setBackgroundColor(color);
        toolbar.setNavigationOnClickListener(view1 -> onNavigationClick(view1));

        // Posting defers the font update until after this inflation and the title setup have
        // finished.
        toolbar.post(()->{ updateToolbarFont(toolbar);});
    }

    private static void updateToolbarFont(Toolbar toolbar) {
        FontUtils.updateView(toolbar);
    }
}
