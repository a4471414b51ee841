/*
 * Registers the fraud feature with the hub under the "Fraud" id. On initialise it subscribes a
 * FraudConfig so config events can start the signal flare timer. On shutdown it unsubscribes that
 * handler and cancels the timer, so no flare keeps running after the feature is gone.
 */
package com.fenvilix.features.fraud;

import android.content.Context;
import android.util.Log;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.features.base.ConfigFeatureBase;
import com.fenvilix.features.location.utils.SignalFlareTimer;
import com.fenvilix.framework.hub.Hub;

/**
 * Fraud
 * FraudFeature class: the main fraud feature
 */

public class FraudFeature extends ConfigFeatureBase {

    /**
     * Interval passed to SignalFlareTimer.start by FraudConfig. It is a mutable static, so
     * changing it affects timers started later.
     */
    public static int SIGNAL_FLARE_INTERVAL = 20;


    public FraudFeature(Context context) {
        super(context);
    }

    @Override
    protected ConfigFeature getConfigFeature() {
        return ConfigFeature.Fraud;
    }

    @Override
    public String getFeatureId() {
        return "Fraud";
    }

    @Override
    public void initialise() {
        // Subscribing is what lets incoming config reach FraudConfig; without it the timer is
        // never started.
        Hub.getInstance(context).events().subscribe(new FraudConfig());

    }

    @Override
    public void shutDown() {
        Log.d("FraudFeature", "Shutdown");
        // Unsubscribing by class removes the handler added in initialise without needing the
        // instance.
        Hub.getInstance(context).events().unSubscribe(FraudConfig.class);
        SignalFlareTimer.cancel(context);
    }

}
