package callback;

import app.gdpr.ui.AgreeListener;

/**
 * Agree listener a binding attaches to the GDPR slides: it hands the click back to the binding
 * with the source id it was made with.
 */
public final class AgreeClickListener implements AgreeListener {

    private final AgreeClickHandler handler;
    private final int sourceId;

    public AgreeClickListener(AgreeClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onAgree() {
        handler._internalCallbackOnAgree(sourceId);
    }

    public interface AgreeClickHandler {
        void _internalCallbackOnAgree(int sourceId);
    }
}
