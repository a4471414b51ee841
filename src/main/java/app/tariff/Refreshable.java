/*
 * Single-method contract for objects that can be asked to refresh, taking no arguments and
 * returning nothing.
 */
package app.tariff;

public interface Refreshable {

    void refresh();
}
