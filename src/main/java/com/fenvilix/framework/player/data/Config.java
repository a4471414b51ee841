package com.fenvilix.framework.player.data;

import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.extensions.IExtension;
import com.mikepenz.iconics.typeface.IIcon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A play's settings: title, start part, extensions, complete events, menu, colours and params.
 */
public class Config implements Serializable {
    String title;
    String screenName;
    String startAt;
    int offScreenPages = 1;
    IIcon closeIcon;
    int actionBarColorRes;
    int iconColorRes;
    int backgroundColor;
    UserPermission[] permissions = new UserPermission[0];
    final ArrayList<Class<? extends IExtension>> extensions = new ArrayList<>();
    final ArrayList<Class<? extends ICompleteEvent>> events = new ArrayList<>();
    final ArrayList<MenuEntry> menuEntries = new ArrayList<>();
    final HashMap<String, Object> params = new HashMap<>();
    boolean cancelOnBackPressed = true;

    public boolean isCancelOnBackPressed() {
        return cancelOnBackPressed;
    }

    public String getTitle() {
        return title;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getStartAt() {
        return startAt;
    }

    public int getOffScreenPages() {
        return offScreenPages;
    }

    public IIcon getCloseIcon() {
        return closeIcon;
    }

    public int getActionBarColorRes() {
        return actionBarColorRes;
    }

    public int getIconColorRes() {
        return iconColorRes;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public UserPermission[] getPermissions() {
        return permissions;
    }

    public List<Class<? extends IExtension>> getExtensions() {
        return extensions;
    }

    public List<Class<? extends ICompleteEvent>> getEvents() {
        return events;
    }

    public List<MenuEntry> getMenuEntries() {
        return menuEntries;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
