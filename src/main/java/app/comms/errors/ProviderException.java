/*
 * Checked base type for provider errors; the constructors pass a message, a cause or both straight
 * to Exception, so one catch clause on this type covers all its subclasses.
 */
package app.comms.errors;

public abstract class ProviderException extends Exception {

    public ProviderException(String message) {
        super(message);
    }

    public ProviderException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProviderException(Throwable cause) {
        super(cause);
    }

}
