package callback;

import android.view.View;

/**
 * A view click handed to a layout binding with the id of the view it came from, so one binding
 * method can serve all its click listeners.
 */
public final class ClickHandler implements View.OnClickListener {

    private final Listener listener;
    private final int sourceId;

    public ClickHandler(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener._internalCallbackOnClick(sourceId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
