package com.fenvilix.framework.player.data;

import androidx.fragment.app.Fragment;

import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.extensions.IExtension;

/**
 * Builds a Part.
 */
public class PartBuilder {
    protected Part part = new Part();

    public static PartBuilder Builder() {
        return new PartBuilder();
    }

    public PartBuilder add(Class<? extends Fragment> fragmentClass) {
        part.fragmentClass = fragmentClass;
        return this;
    }

    public PartBuilder name(String name) {
        part.name = name;
        return this;
    }

    public PartBuilder fragment(Class<? extends Fragment> fragmentClass, String screenName) {
        part.fragmentClass = fragmentClass;
        part.screenName = screenName;
        return this;
    }

    public PartBuilder title(String title) {
        part.title = title;
        return this;
    }

    public PartBuilder menuIcon(int menuIcon) {
        part.menuIcon = menuIcon;
        return this;
    }

    public PartBuilder orientation(Orientation orientation) {
        part.orientation = orientation;
        return this;
    }

    public PartBuilder actionBarBack(boolean actionBarBack) {
        part.actionBarBack = actionBarBack;
        return this;
    }

    public PartBuilder actionBarClose(boolean actionBarClose) {
        part.actionBarClose = actionBarClose;
        return this;
    }

    public PartBuilder backStack(boolean backStack) {
        part.backStack = backStack;
        return this;
    }

    public PartBuilder padActionBar(boolean padActionBar) {
        part.padActionBar = padActionBar;
        return this;
    }

    public PartBuilder param(String key, Object value) {
        part.params.put(key, value);
        return this;
    }

    public PartBuilder screenName(String screenName) {
        part.screenName = screenName;
        return this;
    }

    public PartBuilder transition(PagerTransition transition) {
        part.transition = transition;
        return this;
    }

    public PartBuilder extension(Class<? extends IExtension> extension) {
        part.extensions.add(extension);
        return this;
    }

    public PartBuilder swipeable(boolean swipeable) {
        part.swipeable = swipeable;
        return this;
    }

    /**
     * Starts from a copy of the given part.
     */
    public PartBuilder part(Part from) {
        part = from.copy();
        return this;
    }

    public Part build() {
        return part;
    }
}
