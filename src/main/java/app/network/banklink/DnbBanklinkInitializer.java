/*
 * Returns the Single from initBanklink on the given service. A non-null obj throws
 * UnsupportedOperationException before the service is called. Otherwise bit 0 of i decides whether
 * the caller's request or a new InitBanklinkRequest is sent; for example, i = 2 keeps the caller's
 * request.
 */
package app.network.banklink;

import banklink.InitBanklinkRequest;

import io.reactivex.Single;

import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeDnbVerificationService;

public final class DnbBanklinkInitializer {
  // Default-argument bridge: bit 0 of the mask selects the default request.
  public static Single initBanklinkWithDefaults(InitializeDnbVerificationService initializeDnbVerificationService, InitBanklinkRequest request,
      int i, Object obj) {
    if (!(obj != null)) {
      if ((i & 1) != 0) {
        request = new InitBanklinkRequest();
      }
      return initializeDnbVerificationService.initBanklink(request);
    }
    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initBanklink");
  }
}
