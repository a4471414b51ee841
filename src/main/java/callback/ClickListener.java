package callback;

import android.view.View;

/**
 * A click listener that hands the click to a binding together with the id of the bound view.
 */
public final class ClickListener implements View.OnClickListener {

    public interface ClickHandler {
        void onClick(int callbackId, View view);
    }

    private final ClickHandler handler;
    private final int callbackId;

    public ClickListener(ClickHandler handler, int callbackId) {
        this.handler = handler;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(callbackId, view);
    }
}
