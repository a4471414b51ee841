/*
 * Wraps an exception as a provider error; Throwable builds the message from cause.toString().
 */
package app.comms.errors;

public class ProviderCauseException extends ProviderException {

    public ProviderCauseException(Exception cause) {
        super(cause);
    }
}
