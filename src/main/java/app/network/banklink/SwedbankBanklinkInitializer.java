/*
 * Forwards a banklink initialisation request to the given service and returns the resulting
 * Single. When i & 1 is non-zero, a new InitBanklinkRequest replaces the argument; i = 0 sends the
 * caller's request unchanged. Any non-null obj throws UnsupportedOperationException first.
 */
package app.network.banklink;

import banklink.InitBanklinkRequest;

import io.reactivex.Single;

import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeSwedbankVerificationService;

public final class SwedbankBanklinkInitializer {
  // Default-argument bridge: bit 0 of the mask selects the default request.
  public static Single initBanklinkWithDefaults(InitializeSwedbankVerificationService initializeSwedbankVerificationService,
      InitBanklinkRequest request, int i, Object obj) {
    if (!(obj != null)) {
      if ((i & 1) != 0) {
        request = new InitBanklinkRequest();
      }
      return initializeSwedbankVerificationService.initBanklink(request);
    }
    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initBanklink");
  }
}
