package billingaccount;

/**
 * Told when the billing account of the dashboard's account and number header is tapped.
 */
public interface SelectBillingAccountClickListener {
    void onSelectBillingAccountClick();
}
