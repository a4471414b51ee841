/*
 * Lists the three login kinds BANKLINK, ESIGNATURE and SMARTID.
 */
package app.authentication.di;

public enum LoginType {
    BANKLINK,
    ESIGNATURE,
    SMARTID
}
