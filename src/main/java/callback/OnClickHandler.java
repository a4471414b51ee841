package callback;

import android.view.View;

/**
 * Click listener a binding attaches to a view: it hands the click back to the binding with the
 * source id it was made with, so one binding method serves several views.
 */
public final class OnClickHandler implements View.OnClickListener {

    private final ClickHandler handler;
    private final int sourceId;

    public OnClickHandler(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler._internalCallbackOnClick(sourceId, view);
    }

    public interface ClickHandler {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
