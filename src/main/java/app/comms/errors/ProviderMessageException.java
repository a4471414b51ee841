/*
 * Provider error that carries only a text message, with no underlying cause.
 */
package app.comms.errors;

public class ProviderMessageException extends ProviderException {

    public ProviderMessageException(String message) {
        super(message);
    }
}
