package callback;

/**
 * Listener a binding attaches to a dashboard view: it hands the event back to the binding with
 * the source id it was made with.
 */
public final class SettingsClickHandler implements app.dashboard.inject.DashboardTopLayoutObserver {

    private final OnSettingsClickListener listener;
    private final int sourceId;

    public SettingsClickHandler(OnSettingsClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onLayoutDismissed() {
        listener.onSettingsClickEvent(sourceId);
    }

    public interface OnSettingsClickListener {
        void onSettingsClickEvent(int sourceId);
    }
}
