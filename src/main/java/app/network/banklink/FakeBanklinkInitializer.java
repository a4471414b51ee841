/*
 * Calls initBanklink on the supplied service and returns its Single. When bit 0 of i is set, for
 * example i = 1, a new InitBanklinkRequest replaces whatever request was passed. A non-null obj
 * always ends in UnsupportedOperationException.
 */
package app.network.banklink;

import banklink.InitBanklinkRequest;

import io.reactivex.Single;

import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeFakeVerificationService;

public final class FakeBanklinkInitializer {
  // Default-argument bridge: bit 0 of the mask selects the default request.
  public static Single initBanklinkWithDefaults(InitializeFakeVerificationService initializeFakeVerificationService, InitBanklinkRequest request,
      int i, Object obj) {
    if (!(obj != null)) {
      if ((i & 1) != 0) {
        request = new InitBanklinkRequest();
      }
      return initializeFakeVerificationService.initBanklink(request);
    }
    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initBanklink");
  }
}
