package register.verification;

import app.cache2.SingleValueCache;

/**
 * The one stored payload of the registration verification in progress.
 */
public abstract class RegisterVerificationPayloadDao implements SingleValueCache<RegisterVerificationPayload> { }
