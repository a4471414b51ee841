package com.fenvilix.framework.hub.interfaces;

import com.fenvilix.framework.hub.enums.UserPermission;

/**
 * Something that needs runtime permissions to work.
 */
public interface IRequirement {
    UserPermission[] getUserPermissions();
}
