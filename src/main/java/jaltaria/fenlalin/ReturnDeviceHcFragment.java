/*
 * Fills the shared return-device base with the hc texts, a layout and the analytics events, and
 * leaves the screen logic to the base class.
 */
package jaltaria.fenlalin;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.fenlalin.ui.ReturnDeviceFragmentBase;

/**
 * Return Device Fragment using the Health Checker texts and analytics events.
 */
public class ReturnDeviceHcFragment extends ReturnDeviceFragmentBase {

    /**
     * The layout is the same one the RA variant uses, so only the strings and events below set the
     * two apart.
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
        return getString(R.string.fault_check__hc_no_accounts_permission_text);
    }

    /**
     * Body text used once a code has been retrieved, in place of the text given by getBodyText.
     */
    @Override
    public String getRetrievedBodyText() {
        return getString(R.string.fault_check__hc_code_subtitle);
    }

    /**
     * Event reported on resume; getSelectedAnalyticsEvent supplies the one for selection.
     */
    @Override
    public HealthAnalyticsEvent getResumeAnalyticsEvent() {
        return HealthAnalyticsEvent.FAULT_HC_REF_SHOWN;
    }

    @Override
    public HealthAnalyticsEvent getSelectedAnalyticsEvent() {
        return HealthAnalyticsEvent.FENLALIN_HC_IMEI_TEST_COMPLETE;
    }
}
