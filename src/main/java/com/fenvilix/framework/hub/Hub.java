/*
 * Creates the hub once per process from the application context and hands out that single
 * instance. init builds the executors and events, takes the shared FeatureCollection, and then
 * initialises enabled features and shuts down disabled ones. Most lookup methods match feature ids
 * case-insensitively against enabled features only, and fall back to false, null or an empty
 * result when nothing matches.
 */
package com.fenvilix.framework.hub;

import android.content.Context;

import com.fenvilix.common.licensing.Activate;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.hub.events.Events;
import com.fenvilix.framework.hub.events.IEvents;
import com.fenvilix.framework.hub.executors.InhanceExecutors;
import com.fenvilix.framework.hub.interfaces.IFeature;
import com.fenvilix.framework.hub.interfaces.IHub;
import com.fenvilix.framework.hub.interfaces.IScene;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.interfaces.IPlay;

import java.util.Arrays;

/**
 * The entry point to accessing the Hub, a singleton instance that gives access to the loaded features
 */
public class Hub implements IHub {

	static final Object lock = new Object();
	/**
	 * Assigned only after init has finished, so any thread that reads a non-null value gets a
	 * fully built hub.
	 */
	static volatile IHub instance;
	/** The hub init is building, handed out only to calls made on init's own thread. */
	private static Hub building;
	static volatile ISettings settings;
	Context context;
	Events events;
	FeatureCollection features;
	private InhanceExecutors executors;

	private Hub(Context context) {
		this.context=context;
	}

	private void init() {
		// Executors and events are created before features are initialised, so a feature that
		// reaches the hub under construction from its own initialise already finds them set.
		executors = new InhanceExecutors();
		events = new Events(context);
		features = FeatureCollection.getInstance(context);
		initialise();
	}

	public static IHub getInstance(Context context) {
		if (instance==null) {
			synchronized (lock) {
				// A feature's initialise calls back in here from init, on the same thread, and gets
				// the hub being built; other threads wait on the lock until init is done.
				if (building!=null) return building;
				if (instance==null) {
					building=new Hub(context.getApplicationContext());
					building.init();
					// The instance is published before building is cleared, and both happen under
					// the lock, so waiting threads see the finished hub.
					instance=building;
					building=null;
				}
			}
	  	}
	  	return instance;
	}
	
	public static ISettings getSettings(Context context) {
		if (settings==null) {
			settings = new SettingsAdapter(context);
		}
		return settings;
	}

	@Override
	public void activate(String uri) {
		new Activate(context).activate(uri);
	}

	@Override
	public void activateApiKey(String token) {
		new Activate(context).activateApiKey(token);
		
	}
	
	@Override
	public IEvents events() {
		return events;
	}

	@Override
	public boolean exec(String featureId, String action, Object data) {
		IFeature feature = features.getFeature(featureId);
		// A disabled or unknown id gives false, because getFeature searches only enabled features.
		return feature!=null ? feature.exec(action, data) : false;
	}
	
	@Override
	public InhanceExecutors executors() {
		return executors;
	}

	@Override
	public UserPermission[] getFeaturePermissions(String featureId) {
		for (IFeature feature:features.getFeatures()) {
			if (feature.getFeatureId().equalsIgnoreCase(featureId)) {
				return feature.getUserPermissions();
			}
		}
		// An empty array rather than null when no enabled feature has that id.
		return new UserPermission[0];
	}

	@Override
	public String getFeatureStatus(String featureId) {
		StringBuilder b = new StringBuilder();
		// With two enabled features where the second matches, the result is the count line, then
		// the first plain line, then the second line wrapped in asterisks.
		b.append("Feature Count: " + features.getFeatures().size() + "\n");

		for (IFeature feature:features.getFeatures()) {
			if (feature.getFeatureId().equalsIgnoreCase(featureId)) {
				b.append("*FeatureID: " + feature.getFeatureId() + " name: " + feature.getName() + " enabled: " + feature.enabled() + "*" + "\n");
			} else {
				b.append("FeatureID: " + feature.getFeatureId() + " name: " + feature.getName() + " enabled: " + feature.enabled() + "\n");
			}
		}
		return b.toString();
	}
	
	@Override
	public Play getScene(String featureId, String sceneName) {
		IScene feature = (IScene)features.getFeature(featureId);
		// Casting a null lookup result is allowed, so an unknown id yields null.
		return feature==null ? null : feature.getScene(sceneName);
	}

	@Override
	public void goHome() {
		launch("Home");
	}

	@Override
	public IHub initialise() {
    	features.initialise();
    	return this;
	}

	@Override
	public boolean isActivated() {
		return new Activate(context).isActivated();
	}

	@Override
	public boolean isFeatureEnabled(String featureId) {
		return false;
	}

	@Override
	public boolean launch(String... args) {
    	// At least one argument is required. For example, launch("Home", "x") calls the Home
    	// feature's launch("x"), while launch("Home") calls launch() with no arguments.
    	String featureId = args[0];
    	IFeature feature = features.getFeature(featureId);
    	if (feature!=null) {
	    	if (args.length>1) {
	    		return feature.launch(Arrays.copyOfRange(args, 1, args.length));
	    	} else {
	    		return feature.launch();
	    	}
    	} else {
    		return false;
    	}
	}

	@Override
	public IHub setScene(String featureId, String sceneName, IPlay play) {
		features.setScene(featureId, sceneName, play);
		return this;
	}
}
