package app.intercom;

import app.cache2.SingleValueCache;

/* Room DAO holding the single cached set of Intercom credentials. */
public abstract class IntercomCredentialsDao implements SingleValueCache<IntercomCredentials> {
}
