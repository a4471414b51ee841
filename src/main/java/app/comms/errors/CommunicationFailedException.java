/*
 * Reports a failed provider exchange, quoting the cause's localized message in its own message.
 */
package app.comms.errors;

public class CommunicationFailedException extends ProviderException {

    public CommunicationFailedException(Exception cause) {
        super("Communication with the service provider failed: " + cause.getLocalizedMessage(), cause);
    }
}
