package app.dashboard.inject;

/**
 * Told when the customer support icon of the dashboard's top layout is tapped.
 */
public interface CustomerSupportClickListener {
    void onCustomerSupportClick();
}
