package com.fenvilix.framework.hub.interfaces;

import com.fenvilix.framework.hub.enums.Attribute;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.player.interfaces.IPlay;

/**
 * A feature loaded by the hub from the application meta-data.
 */
public interface IFeature extends IPage, IScene, IRequirement {
    String getFeatureId();

    boolean enabled();

    void initialise();

    void shutDown();

    boolean exec(String cmd, Object val);

    boolean launch(String... args);

    Attribute[] getAttributes();

    UserPermission[] getUserPermissions();

    void setScene(String name, IPlay play);
}
