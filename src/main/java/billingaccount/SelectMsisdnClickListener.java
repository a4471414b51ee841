package billingaccount;

/**
 * Told when the number of the dashboard's account and number header is tapped.
 */
public interface SelectMsisdnClickListener {
    void onSelectMsisdnClick();
}
