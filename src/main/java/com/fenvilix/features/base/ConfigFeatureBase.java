/*
 * Ties a hub feature's enabled flag to a configuration state: enabled() holds only when the state
 * looked up for the subclass's ConfigFeature equals ENABLED.
 */
package com.fenvilix.features.base;

import android.content.Context;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.framework.hub.FeatureBase;

public abstract class ConfigFeatureBase extends FeatureBase {

    public ConfigFeatureBase(Context cntxt) {
        super(cntxt);
    }

    @Override
    public boolean enabled()
    {
       return hasState(ConfigFeatureState.ENABLED);
    }

    /**
     * Get the config feature this feature is bound to.
     */
    protected abstract ConfigFeature getConfigFeature();

    protected ConfigFeatureState getState(ConfigFeature feature) {
        // Reads through the inherited settingsAdapter; subclasses may override this to bypass
        // settings.
        return settingsAdapter.getFeatureState(feature);
    }

    public boolean hasState(ConfigFeatureState state) {
        return getState(getConfigFeature()) == state;
    }

    @Deprecated
    protected void initEnabled() { }

    @Override
    public void initialise() {
        // Subclasses that override initialise must call super to keep this hook running.
        this.initEnabled();
    }
}
