/*
 * Fills the shared return-device base with the RA texts, a layout and the analytics events, and
 * leaves the screen logic to the base class.
 */
package jaltaria.fenlalin;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.fenlalin.ui.ReturnDeviceFragmentBase;

/**
 * Return Device Fragment using the RA texts and analytics events.
 */
public class ReturnDeviceRaFragment extends ReturnDeviceFragmentBase {

    /**
     * The layout and title match the hc variant; only the body strings and events differ.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_further_review;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.fault_check__tests_complete);
    }

    @Override
    public String getBodyText() {
        return getString(R.string.fault_check__ra_no_accounts_permission_text);
    }

    /**
     * Body text used once a code has been retrieved, in place of the text given by getBodyText.
     */
    @Override
    public String getRetrievedBodyText() {
        return getString(R.string.fault_check__ra_code_subtitle);
    }

    /**
     * Event reported on resume; the selection event below is reported separately.
     */
    @Override
    public HealthAnalyticsEvent getResumeAnalyticsEvent() {
        return HealthAnalyticsEvent.FAULT_RA_SHOWN;
    }

    @Override
    public HealthAnalyticsEvent getSelectedAnalyticsEvent() {
        return HealthAnalyticsEvent.FENLALIN_RA_IMEI_TEST_COMPLETE;
    }
}
