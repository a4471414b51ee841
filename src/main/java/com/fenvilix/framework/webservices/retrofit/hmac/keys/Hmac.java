/*
 * Computes a keyed hash of a message and returns it as lowercase hex; key and message become bytes
 * in the platform default charset.
 */
package com.fenvilix.framework.webservices.retrofit.hmac.keys;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Hmac {
	private final String algorithm;

	public Hmac() {
		algorithm = "HmacSHA1";
	}

	/*
	 * Converts the byte array to HEX string
	 */
	protected String byteArrayToHex(byte[] a) {
		// Each byte gives two hex digits, so capacity is exactly twice the input; e.g. byte -1
		// (0xFF) masks to 0xF0, shifts to 15 for 'f', then low nibble 15 gives "ff".
		StringBuffer sb = new StringBuffer(a.length * 2);
		for (int i = 0; i < a.length; i++) {
			sb.append("0123456789abcdef".charAt((a[i] & 0xf0) >> 4));
			sb.append("0123456789abcdef".charAt(a[i] & 0x0f));
		}

		return sb.toString();
	}

	public String getHmacMD5(String key, String message) throws NoSuchAlgorithmException, InvalidKeyException {
		// A null or empty key skips hashing and yields an empty string instead of throwing.
		if (key != null && key.length() > 0) {
			byte[] keyBytes = key.getBytes();
			SecretKeySpec signingKey = new SecretKeySpec(keyBytes, 0, keyBytes.length, algorithm);

			Mac mac = Mac.getInstance(algorithm);
			mac.init(signingKey);

			byte[] rawHmac = mac.doFinal(message.getBytes());

			return byteArrayToHex(rawHmac);
		}

		return "";
	}
}
