/*
 * Supplies fixed values for the ReturnDeviceFragmentBase hooks it overrides: one layout, two
 * analytics events and three localized strings.
 */
package jaltaria.fenlalin;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.fenlalin.ui.ReturnDeviceFragmentBase;

public class FaultFoundCallCentreFragment extends ReturnDeviceFragmentBase {

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_further_review;
  }

  @Override
  public HealthAnalyticsEvent getResumeAnalyticsEvent() {
    return HealthAnalyticsEvent.FAULT_HC_REF_SHOWN;
  }

  @Override
  public HealthAnalyticsEvent getSelectedAnalyticsEvent() {
    return HealthAnalyticsEvent.FENLALIN_HC_IMEI_TEST_COMPLETE;
  }

  @Override
  public String getTitleText() {
    // Each text getter reads a string resource through the fragment's getString, so it must be
    // called while the fragment is attached to a context.
    return getString(R.string.fault_check__tests_complete);
  }

  @Override
  public String getBodyText() {
    return getString(R.string.fault_check__hc_no_accounts_permission_text);
  }

  @Override
  public String getRetrievedBodyText() {
    return getString(R.string.fault_check__home_flow_ra_code_subtitle);
  }
}
