/*
 * Lithuanian endpoints: fixed bank success and failure pages on the account host, plus API and
 * auth base URLs chosen on each call.
 */
package app.config.endpoints;

import app.di.BuildFlavor;

public final class LithuaniaEndpoints extends EndpointsProvider {
    @Override
    public String getFailureUrl() {
        return "https://account.operator-lt.example/bank/failure";
    }

    @Override
    public String getSuccessUrl() {
        return "https://account.operator-lt.example/bank/success";
    }

    @Override
    public String getApiUrl() {
        // The api.base.url property, read under the same key as in LatviaEndpoints, overrides both
        // flavors; when it is unset, dev builds get the demo host.
        return System.getProperty("api.base.url", BuildFlavor.Companion.fromValue().isDevFlavor() ? "https://demo-api.operator-lt.example/api/" : "https://sc-api.operator-lt.example/api/");
    }

    @Override
    public String getAuthUrl() {
        return System.getProperty("auth.base.url", BuildFlavor.Companion.fromValue().isDevFlavor() ? "https://demo-auth.operator-lt.example/" : "https://sc-auth.operator-lt.example/");
    }
}
