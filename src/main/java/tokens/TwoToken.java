/*
 * MsisdnValidator subclass whose getToken() always returns the fixed string "2".
 */
package tokens;

public final class TwoToken extends MsisdnValidator {
  private final String value = "2";

  @Override
  protected String getToken() {
    return this.value;
  }
}
