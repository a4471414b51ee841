package com.fenvilix.framework.webservices.retrofit.hmac.keys;

/**
 * Keys for calls made before the device has keys of its own (licence and device creation). The
 * app ships no global key pair, so these requests go out signed with empty ones.
 */
public class GlobalKeys implements IHmac {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public String getSecret() {
        return "";
    }
}
