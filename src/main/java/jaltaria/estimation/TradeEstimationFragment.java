package jaltaria.estimation;

import com.fenvilix.healthchecker.ui.fragments.trade.EstimationFragment;

/**
 * The trade-in estimation screen when the tests run through the vendor diagnostics SDK (USDK
 * enabled): the same estimate and background tests as EstimationFragment.
 */
public class TradeEstimationFragment extends EstimationFragment {
}
