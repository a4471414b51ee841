package com.fenvilix.framework.webservices.retrofit.hmac.keys;

import java.io.IOException;

/**
 * Key and secret a request is signed with.
 */
public interface IHmac {
    String getKey() throws IOException;

    String getSecret() throws IOException;
}
