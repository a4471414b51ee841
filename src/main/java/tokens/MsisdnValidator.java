package tokens;

import io.reactivex.Completable;

import parse.errors.InvalidPhoneNumberException;

/**
 * Checks a local mobile number (without the country code): eight digits, the first of them the
 * country's mobile token that a subclass gives.
 */
public abstract class MsisdnValidator {

  private static final int MSISDN_LENGTH = 8;

  protected abstract String getToken();

  public Completable validate(String msisdn) {
    String digits = msisdn == null ? "" : msisdn.replace(" ", "");
    if (digits.length() == MSISDN_LENGTH && digits.matches("[0-9]+") && digits.startsWith(getToken())) {
      return Completable.complete();
    }
    return Completable.error(new InvalidPhoneNumberException());
  }
}
