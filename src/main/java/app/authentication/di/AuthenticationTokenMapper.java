package app.authentication.di;

import app.cache2.KeyValueCache;

/**
 * Abstract cache of AuthenticationToken rows keyed by AuthenticationType; the DAO implements it.
 */
public abstract class AuthenticationTokenMapper implements KeyValueCache<AuthenticationToken.AuthenticationType, AuthenticationToken> {

}
