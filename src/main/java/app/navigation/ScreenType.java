/*
 * Five screen kinds: dashboard, welcome, set PIN, check PIN and GDPR.
 */
package app.navigation;

public enum ScreenType {
  DASHBOARD,
  WELCOME,
  SET_PIN,
  CHECK_PIN,
  GDPR
}
