package app.dashboard.providers;

/**
 * Callbacks for retry, dismiss and refresh, plus showing error or message text and the blocking
 * progress.
 */
public interface DashboardNavigation {

  void onRetry();

  void onDismiss();

  void refresh();

  void showError(String error);

  void showMessage(String message);

  void showBlockingProgress();

  void hideBlockingProgress();

  void showGeneralError(String key);
}
