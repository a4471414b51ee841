package com.fenvilix.framework.webservices.retrofit.hmac.keys;

/**
 * Key and secret a request is signed with.
 */
public interface IHmac {
    String getKey();

    String getSecret();
}
