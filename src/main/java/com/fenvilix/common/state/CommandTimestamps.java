/*
 * Stores the time of the most recent location, lock, SZX, TRX and unlock command in a private
 * SharedPreferences file named CommandPrefsFile. Each getter reads one long key and returns 0 when
 * that command has never been recorded. Each setter writes one key and commits at once, so the
 * value is on disk before the call returns.
 */
package com.fenvilix.common.state;

import android.content.Context;
import android.content.SharedPreferences;

public class CommandTimestamps {
	
	public static final String PREFS_NAME = "CommandPrefsFile";
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	public CommandTimestamps(Context context){		
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// One editor is created here and reused by every setter, so all writes go through this
		// single pending-change object.
		editor = preferences.edit();
	}
    
	public long getLocationCmdTime(){
		return preferences.getLong("locationCmdTime", 0);
	}
	
	public long getLockCmdTime(){
	    return preferences.getLong("lockCmdTime", 0);
	}
	
	public long getSZXCmdTime(){
	    return preferences.getLong("safezoneCmdTime", 0);
	}
	
	public long getTRXCmdTime(){
	    return preferences.getLong("trackingCmdTime", 0);
	}
	
	public long getUnlockCmdTime(){
	    return preferences.getLong("unlockCmdTime", 0);
	}
	
	public void setLocationCmdTime(long timeStamp){
		// commit() writes synchronously and blocks the calling thread until the file is saved; its
		// boolean success result is ignored.
		editor.putLong("locationCmdTime", timeStamp).commit();
	}
	
	public void setLockCmdTime(long timeStamp){
	    editor.putLong("lockCmdTime", timeStamp).commit();
	}
	
	public void setSZXCmdTime(long timeStamp){
	    editor.putLong("safezoneCmdTime", timeStamp).commit();
	}
	
	public void setTRXCmdTime(long timeStamp){
	    editor.putLong("trackingCmdTime", timeStamp).commit();
	}
	
	public void setUnlockCmdTime(long timeStamp){
	    editor.putLong("unlockCmdTime", timeStamp).commit();
	}
	    
}
