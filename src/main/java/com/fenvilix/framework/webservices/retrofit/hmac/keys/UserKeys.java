/*
 * Supplies the signed-in user's key and secret through IHmac, checking before each read that a
 * user key exists and, when an expiry is stored, that it has not passed; either failure throws
 * SignInRequiredException.
 */
package com.fenvilix.framework.webservices.retrofit.hmac.keys;

import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.framework.webservices.retrofit.exceptions.SignInRequiredException;

import java.io.IOException;

public class UserKeys implements IHmac {
	Context context;
	KeysAdapter keysAdapter;

	public UserKeys(Context context) {
		this.context = context;

		keysAdapter = new KeysAdapter(context);
	}

	@Override
	public String getKey() throws IOException {
		validateSignIn();

		return keysAdapter.getUserKey();
	}

	@Override
	public String getSecret() throws IOException {
		validateSignIn();

		return keysAdapter.getUserSecret();
	}

	private void validateSignIn() throws SignInRequiredException {
		if (TextUtils.isEmpty(keysAdapter.getUserKey())) {
			throw new SignInRequiredException("No user keys");
		} else if (keysAdapter.getUserExpiry() > 0) {
			long now = System.currentTimeMillis();

			if (keysAdapter.getUserExpiry() < now) {
				throw new SignInRequiredException("User keys expired");
			}

		}
	}

}
