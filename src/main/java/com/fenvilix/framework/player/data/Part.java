package com.fenvilix.framework.player.data;

import androidx.fragment.app.Fragment;

import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.extensions.IExtension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One page of a play: the fragment shown, its arguments and how the player shows it.
 */
public class Part implements Serializable {
    String name = "";
    Class<? extends Fragment> fragmentClass;
    String screenName;
    String title;
    int menuIcon;
    Orientation orientation = Orientation.Default;
    PagerTransition transition = PagerTransition.Standard;
    boolean actionBarBack;
    boolean actionBarClose;
    boolean backStack = true;
    Boolean padActionBar;
    boolean swipeable;
    HashMap<String, Object> params = new HashMap<>();
    ArrayList<Class<? extends IExtension>> extensions = new ArrayList<>();

    public Part() {
    }

    Part copy() {
        Part part = new Part();
        part.name = name;
        part.fragmentClass = fragmentClass;
        part.screenName = screenName;
        part.title = title;
        part.menuIcon = menuIcon;
        part.orientation = orientation;
        part.transition = transition;
        part.actionBarBack = actionBarBack;
        part.actionBarClose = actionBarClose;
        part.backStack = backStack;
        part.padActionBar = padActionBar;
        part.swipeable = swipeable;
        part.params = new HashMap<>(params);
        part.extensions = new ArrayList<>(extensions);
        return part;
    }

    public String getName() {
        return name;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getTitle() {
        return title;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public PagerTransition getTransition() {
        return transition;
    }

    public boolean getActionBarBack() {
        return actionBarBack;
    }

    public boolean getActionBarClose() {
        return actionBarClose;
    }

    public boolean getBackStack() {
        return backStack;
    }

    public Boolean getPadActionBar() {
        return padActionBar;
    }

    public boolean getSwipeable() {
        return swipeable;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public List<Class<? extends IExtension>> getExtensions() {
        return extensions;
    }

    public Part title(String title) {
        this.title = title;
        return this;
    }

    public Part actionBarBack(boolean actionBarBack) {
        this.actionBarBack = actionBarBack;
        return this;
    }

    public Part padActionBar(Boolean padActionBar) {
        this.padActionBar = padActionBar;
        return this;
    }

    public Part backStack(boolean backStack) {
        this.backStack = backStack;
        return this;
    }

    public Part extension(Class<? extends IExtension> extension) {
        extensions.add(extension);
        return this;
    }
}
