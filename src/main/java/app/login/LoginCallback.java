/*
 * Single-method callback interface; onLoginComplete takes no arguments and returns nothing.
 */
package app.login;

public interface LoginCallback {

    void onLoginComplete();

}
