package callback;

import app.gdpr.ui.DisagreeListener;

/**
 * Disagree listener a binding attaches to the GDPR slides: it hands the click back to the binding
 * with the source id it was made with.
 */
public final class DisagreeClickListener implements DisagreeListener {

    private final DisagreeClickHandler handler;
    private final int sourceId;

    public DisagreeClickListener(DisagreeClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onDisagree() {
        handler._internalCallbackOnDisagree(sourceId);
    }

    public interface DisagreeClickHandler {
        void _internalCallbackOnDisagree(int sourceId);
    }
}
