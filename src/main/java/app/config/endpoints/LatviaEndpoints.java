/*
 * Latvian endpoints: fixed bank success and failure pages, plus API and auth base URLs chosen on
 * each call.
 */
package app.config.endpoints;

import app.di.BuildFlavor;

public final class LatviaEndpoints extends EndpointsProvider {
    @Override
    public String getFailureUrl() {
        return "https://www.portal-lv.example/bank/failure";
    }

    @Override
    public String getSuccessUrl() {
        return "https://www.portal-lv.example/bank/success";
    }

    @Override
    public String getApiUrl() {
        // A set api.base.url wins, otherwise the dev flavor picks the demo host; nothing is
        // cached, so each call rereads both.
        return System.getProperty("api.base.url", BuildFlavor.Companion.fromValue().isDevFlavor() ? "https://demo-api.operator-lv.example/api/" : "https://sc-api.operator-lv.example/api/");
    }

    @Override
    public String getAuthUrl() {
        return System.getProperty("auth.base.url", BuildFlavor.Companion.fromValue().isDevFlavor() ? "https://demo-auth.operator-lv.example/" : "https://sc-auth.operator-lv.example/");
    }
}
