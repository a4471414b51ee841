package callbacks;

/**
 * Told when the next button of the onboarding navigation is clicked.
 */
public interface NextNavigationListener {
    void onNextClicked();
}
