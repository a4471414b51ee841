/*
 * Abstract base that ties RegisterPayload storage to the app.cache2 SingleValueCache contract.
 */
package app.register.di;

import app.cache2.SingleValueCache;

public abstract class RegisterPayloadDao implements SingleValueCache<RegisterPayload> { }
