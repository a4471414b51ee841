/*
 * MsisdnValidator subclass whose getToken() always returns the fixed string "6".
 */
package tokens;

public final class SixToken extends MsisdnValidator {
  private final String value = "6";

  @Override
  protected String getToken() {
    return this.value;
  }
}
