/*
 * Single-method callback that hands one error message, as a String, to the caller.
 */
package app.notices;

public interface ErrorCallback {
    void onError(String aError);
}
