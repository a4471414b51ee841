/*
 * Describes a drawer entry with a title, a PNG or an icon, a command to run, and child entries.
 */
package com.fenvilix.framework.hub.interfaces;

import com.mikepenz.iconics.typeface.IIcon;

import java.util.List;

public interface IDrawerItem {
    List<IDrawerItem> getChildren();
    ICommand getRun();
    String getTitle();
    int getDrawerPng();
    IIcon getDrawerIcon();
}
