/*
 * Forwards to initBanklink on the service passed in and returns its Single unchanged. Only bit 0
 * of i is tested, so i = 3 still swaps in a new InitBanklinkRequest, while i = 0 passes the
 * caller's request through, even if it is null. Any non-null obj throws instead of calling the
 * service.
 */
package app.network.banklink;

import banklink.InitBanklinkRequest;

import io.reactivex.Single;

import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeCitadeleVerificationService;

public final class CitadeleBanklinkInitializer {
  // Default-argument bridge: bit 0 of the mask selects the default request.
  public static Single initBanklinkWithDefaults(InitializeCitadeleVerificationService initializeCitadeleVerificationService,
      InitBanklinkRequest request, int i, Object obj) {
    if (!(obj != null)) {
      if ((i & 1) != 0) {
        request = new InitBanklinkRequest();
      }
      return initializeCitadeleVerificationService.initBanklink(request);
    }
    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initBanklink");
  }
}
