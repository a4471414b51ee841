/*
 * Base type making a credentials DAO a single-value GoogleMapsCredentials cache.
 */
package app.credentials;

import app.cache2.SingleValueCache;

public abstract class CredentialsDaoBase implements SingleValueCache<GoogleMapsCredentials> {
}
