package appbar;

/**
 * Told when the back button of a DefaultAppBar is clicked.
 */
public interface BackButtonListener {
    void onBackButtonClick();
}
