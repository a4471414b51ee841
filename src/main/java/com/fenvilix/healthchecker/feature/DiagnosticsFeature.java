/*
 * Registers the Diagnostics feature with the hub and launches the web-based test flow once a
 * licence key is activated. initialise stops the timers, subscribes two config parsers and the
 * activation listener, and shutDown unsubscribes the same three. When an activation event arrives,
 * the web tests are launched only if the launch_web_tests resource is true and the hub reports
 * itself activated.
 */
package com.fenvilix.healthchecker.feature;

import android.content.Context;
import android.util.Log;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.features.base.ConfigFeatureBase;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.events.event.IActivationEvent;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.state.config.DiagnosticsConfigParser;
import com.fenvilix.healthchecker.utils.TimerConfiguration;
import com.fenvilix.healthchecker.webview.WebviewFlow;

import jaltaria.webtests.WebTestsConfigParser;

public class DiagnosticsFeature extends ConfigFeatureBase {

    /**
     * Derived from the Diagnostics enum constant and returned unchanged by getFeatureId.
     */
    public static String ID = ConfigFeature.Diagnostics.toString();

    private static final long serialVersionUID = 6941041117599989718L;
    private static final String TAG = "DiagnosticsFeature";

    public DiagnosticsFeature(Context context) {
        super(context);
    }

    /**
     * Initialise Diagnostics
     */
    @Override
    public void initialise() {
        new TimerConfiguration(context).stopTimers();
        Hub.getInstance(context).events().subscribe(new DiagnosticsConfigParser());
        Hub.getInstance(context).events().subscribe(new WebTestsConfigParser());
        // The listener is kept in a field so that shutDown can unsubscribe this exact instance;
        // the parsers, by contrast, are removed by class.
        Hub.getInstance(context).events().subscribe(activationEvent);
    }

    /**
     * when the licence key is successfully activated then launch the webBased Tests
     */

    public IActivationEvent activationEvent = new IActivationEvent() {
        @Override
        public void onActivate(Context context) {
            // This resource flag is the first of two gates; launchWebTests then also requires
            // Hub.isActivated() before anything is played.
            if(context.getResources().getBoolean(R.bool.launch_web_tests)) {
                Log.d(TAG, "launchWebTests()");
                launchWebTests();
            }
        }
    };

    @Override
    public String getFeatureId() {
        return ID;
    }

    @Override
    public ConfigFeature getConfigFeature() {
        return ConfigFeature.Diagnostics;
    }

    /**
     * Launches the web based test flow if the hub is activated
     */

    public void launchWebTests() {
        if (Hub.getInstance(context).isActivated()) {
            Log.d(TAG, "Diagnostics Feature is Activated");
            PlayBuilder builder = new PlayBuilder();
            WebviewFlow viewFlow = new WebviewFlow();
            // The play holds only the WebviewFlow, and PlayerActivity.run starts it with the built
            // play.
            builder.play(viewFlow.getPlay(context));
            PlayerActivity.run(context, builder.build());
        } else {
            Log.d(TAG, "Diagnostics Feature is not Activated");
        }
    }

    @Override
    public void shutDown() {
        // The parser instances are not kept, so they are unsubscribed by class, and the calls are
        // chained on the returned event object.
        Hub.getInstance(context).events().unSubscribe(WebTestsConfigParser.class).unSubscribe(DiagnosticsConfigParser.class);
        Hub.getInstance(context).events().unSubscribe(activationEvent);
    }
}
