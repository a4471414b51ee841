/*
 * Holds one navigation drawer entry: a title, an optional drawable resource id or icon-font icon,
 * optional child entries and an ICommand attached with run(), all read back through the
 * IDrawerItem getters. The nested Builder's static drawerItem factories upper-case titles before
 * building an item. A Builder instance collects items into a list, which build() hands back as is.
 */
package com.fenvilix.framework.hub.data.drawer;

import com.fenvilix.framework.hub.interfaces.ICommand;
import com.fenvilix.framework.hub.interfaces.IDrawerItem;
import com.mikepenz.iconics.typeface.IIcon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DrawerItem implements IDrawerItem, Serializable {
    private final String title;
    /**
     * Stays 0 when the title-only or icon constructor is used.
     */
    int drawerPng;
    IIcon drawerIcon;
    /**
     * Null until setChildren is called, so getChildren returns null for an item without children.
     */
    List<IDrawerItem> children;
    private ICommand run;
    private int textColor;

    public DrawerItem(String title) {
        this.title = title;
    }

    public DrawerItem(String title, int drawerPng) {
        this.title = title;
        this.drawerPng = drawerPng;
    }

    public DrawerItem(String title, IIcon icon) {
        this.title = title;
        this.drawerIcon = icon;
    }

    @Override
    public List<IDrawerItem> getChildren() {
        return children;
    }

    @Override
    public IIcon getDrawerIcon() {
        return drawerIcon;
    }
    @Override
    public int getDrawerPng() {
        return drawerPng;
    }

    @Override
    public ICommand getRun() {
        return run;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Returns this so a command can be attached inline, as in drawerItem("settings").run(command).
     */
    public DrawerItem run(ICommand command) {
        run = command;
        return this;
    }

    public void setChildren(List<DrawerItem> children) {
        // Copies into a new list, so later changes to the caller's list do not reach this item; a
        // null argument throws NullPointerException from the ArrayList constructor.
        this.children = new ArrayList<>(children);
    }

    public static class Builder {
        List<DrawerItem> items = new ArrayList<>();

        // titles containing a version, a tag code or a digit keep their case
        public static DrawerItem drawerItem(String title) {
            // Example: "App version" and "Room 12" stay as given, while "settings" becomes
            // "SETTINGS".
            if (title.contains("version") || title.contains("Tagcode") || title.matches(".*\\d.*"))
                return new DrawerItem(title);
            else
                return new DrawerItem(title.toUpperCase());

        }

        public  static DrawerItem drawerItem(String title, int drawerPng) {
            // Unlike the title-only form, this one and the icon form upper-case every title, even
            // one containing digits.
            return new DrawerItem(title.toUpperCase(), drawerPng);
        }

        public  static DrawerItem drawerItem(String title, IIcon icon) {
            return new DrawerItem(title.toUpperCase(), icon);
        }

        public Builder add(DrawerItem item) {
            // Null items are skipped, so results can be passed in without checks.
            if (item == null)
                return this;

            items.add(item);

            return this;
        }

        public Builder add(List<DrawerItem> items) {
            if (items == null)
                return this;

            for (DrawerItem item : items)
                add(item);

            return this;
        }

        public List<DrawerItem> build() {
            // Returns the builder's own list, not a copy, so items added afterwards also appear in
            // the returned list.
            return items;
        }
    }
}
