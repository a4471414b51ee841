/*
 * Returns the Single from initBanklink on the supplied service. Bit 0 of i chooses a new
 * InitBanklinkRequest over the argument, so i = 1 ignores the request passed in. A non-null obj
 * throws UnsupportedOperationException without contacting the service.
 */
package app.network.banklink;

import banklink.InitBanklinkRequest;

import io.reactivex.Single;

import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeSebVerificationService;

public final class SebBanklinkInitializer {
  // Default-argument bridge: bit 0 of the mask selects the default request.
  public static Single initBanklinkWithDefaults(InitializeSebVerificationService initializeSebVerificationService, InitBanklinkRequest request,
      int i, Object obj) {
    if (!(obj != null)) {
      if ((i & 1) != 0) {
        request = new InitBanklinkRequest();
      }
      return initializeSebVerificationService.initBanklink(request);
    }
    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initBanklink");
  }
}
