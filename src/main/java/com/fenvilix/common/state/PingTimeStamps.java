/*
 * Keeps the last timestamp of each of six ping-related kinds (command, customer config, settings,
 * state, subscription, valuation) in a private SharedPreferences file named PingTimePrefs. A
 * getter returns 0 for any kind never stored. Every setter commits synchronously through one
 * shared editor created in the constructor.
 */
package com.fenvilix.common.state;

import android.content.Context;
import android.content.SharedPreferences;

public class PingTimeStamps {
	
	public static final String PREFS_NAME = "PingTimePrefs";
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	public PingTimeStamps(Context context){		
		// The file is opened through the application context, so the stored preferences do not
		// depend on the lifetime of the context passed in.
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
    
	public long getCommandTimestamp(){
		// The default of 0 lets callers treat a missing entry as older than any real timestamp.
		return preferences.getLong("commandTime", 0);
	}
	
	public long getCustomerConfigTimestamp(){
	    return preferences.getLong("customerTime", 0);
	}
	
	public long getSettingsTimestamp(){
	    return preferences.getLong("settingsTime", 0);
	}
	
	public long getStateTimestamp(){
	    return preferences.getLong("stateTime", 0);
	}
	
	public long getSubscriptionTimestamp(){
	    return preferences.getLong("subscriptionTime", 0);
	}
	
	public long getValuationTimestamp(){
	    return preferences.getLong("valuationTime", 0);
	}
	
	public void setCommandTimestamp(long timeStamp){
		editor.putLong("commandTime", timeStamp).commit();
	}
	
	public void setCustomerConfigTimestamp(long timeStamp){
	    editor.putLong("customerTime", timeStamp).commit();
	}
	
	public void setSettingsTimestamp(long timeStamp){
	    editor.putLong("settingsTime", timeStamp).commit();
	}
	
	public void setStateTimestamp(long timeStamp){
	    editor.putLong("stateTime", timeStamp).commit();
	}
	
	/**
	 * Named setSubscriptionTime, but it writes the same subscriptionTime key that
	 * getSubscriptionTimestamp reads.
	 */
	public void setSubscriptionTime(long timeStamp){
	    editor.putLong("subscriptionTime", timeStamp).commit();
	}
	
	public void setValuationTimestamp(long timeStamp){
	    editor.putLong("valuationTime", timeStamp).commit();
	}
	    
}
