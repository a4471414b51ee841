package com.fenvilix.framework.hub.interfaces;

import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.hub.events.IEvents;
import com.fenvilix.framework.hub.executors.InhanceExecutors;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.interfaces.IPlay;

public interface IHub {
    void activate(String uri);

    void activateApiKey(String token);

    IEvents events();

    boolean exec(String featureId, String action, Object data);

    InhanceExecutors executors();

    UserPermission[] getFeaturePermissions(String featureId);

    String getFeatureStatus(String featureId);

    Play getScene(String featureId, String sceneName);

    void goHome();

    IHub initialise();

    boolean isActivated();

    boolean isFeatureEnabled(String featureId);

    boolean launch(String... args);

    IHub setScene(String featureId, String sceneName, IPlay play);
}
