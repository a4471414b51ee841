package app.ui.callbacks;

/**
 * Listener for back button clicks.
 */
public interface BackNavigationListener {
	/**
	 * Invoked when the user presses back.
	 */
	void onBackClicked();
}
