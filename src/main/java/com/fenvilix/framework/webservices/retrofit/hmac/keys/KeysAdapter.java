/*
 * Persists device and user signing credentials in one private SharedPreferences file and reads
 * them back, falling back to an empty string or 0 when a value was never stored. Only the device
 * secret is Base64-encoded on write and decoded on read; the user values are stored as given. Each
 * setter writes through the one shared editor and commits synchronously.
 */
package com.fenvilix.framework.webservices.retrofit.hmac.keys;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class KeysAdapter {
	public static final String KEYS_PREFS_NAME = "HmacKeyPrefs";
	
	Context appContext;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	public KeysAdapter(Context context) {
		appContext = context.getApplicationContext();
		
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = context.getSharedPreferences(KEYS_PREFS_NAME, 0);
		editor = prefs.edit();
	}
	
	private String decodeBase64(String in) {
		// Reverses encodeBase64; if UTF-8 decoding fails the stack trace is printed and null is
		// returned.
		byte[] data = Base64.decode(in.getBytes(), Base64.DEFAULT);
		
		String out = null;
		
		try {
			out = new String(data, "UTF-8");
		}
		catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return out;
	}

	private String encodeBase64(String in) {
		byte[] data = null;
		
		try {
			data = in.getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The DEFAULT flag wraps long output and appends a line break, which the decoder skips on
		// read.
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
	
	public String getDeviceKey() {
		return prefs.getString("deviceKey", "");
	}
	
	public String getDeviceSecret() {
		return decodeBase64(prefs.getString("deviceSecret", ""));
	}
	
	public long getUserExpiry() {
		// 0 means no expiry was stored, which UserKeys treats as never expiring.
		return prefs.getLong("userExpiry", 0);
	}
	
	public String getUserKey() {
		return prefs.getString("userKey", "");
	}
	
	public String getUserSecret() {
		return prefs.getString("userSecret", "");
	}
	
	public void setDeviceKey(String deviceKey) {
		editor.putString("deviceKey", deviceKey).commit();
	}
	
	public void setDeviceSecret(String deviceSecret) {
		editor.putString("deviceSecret", encodeBase64(deviceSecret)).commit();
	}
	
	public void setUserExpiry(long userExpiry) {
		editor.putLong("userExpiry", userExpiry).commit();
	}
	
	public void setUserKey(String userKey) {
		editor.putString("userKey", userKey).commit();
	}
	
	public void setUserSecret(String userSecret) {
		editor.putString("userSecret", userSecret).commit();
	}
}
