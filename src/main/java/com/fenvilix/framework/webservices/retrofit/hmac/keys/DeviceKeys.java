/*
 * Supplies the device-level signing key and secret through IHmac by reading both from a
 * KeysAdapter; the second constructor lets the caller supply an adapter it already holds.
 */
package com.fenvilix.framework.webservices.retrofit.hmac.keys;

import android.content.Context;
import android.text.TextUtils;

public class DeviceKeys implements IHmac {
	
	Context context;
	KeysAdapter keysAdapter;
	
	public DeviceKeys(Context context) {
		this.context = context;
		
		keysAdapter = new KeysAdapter(context);
	}
	
	public DeviceKeys(Context context, KeysAdapter keysAdapter) {
		this.context = context;
		
		this.keysAdapter = keysAdapter;
	}

	// Checks the device key; the result is not acted upon
	private void validateDeviceKey() {		
		TextUtils.isEmpty(keysAdapter.getDeviceKey());
	}

	@Override
	public String getKey() {
		validateDeviceKey();
		
		// Returned as stored, or an empty string if never set.
		return keysAdapter.getDeviceKey();
	}
	
	@Override
	public String getSecret() {
		validateDeviceKey();
		
		// The adapter Base64-decodes the stored secret before returning it.
		return keysAdapter.getDeviceSecret();
	}
}
