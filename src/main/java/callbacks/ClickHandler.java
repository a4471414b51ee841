package callbacks;

import android.view.View;

/**
 * A click listener that hands the click to a binding together with the id of the bound view.
 */
public final class ClickHandler implements View.OnClickListener {

    public interface Listener {
        void onCallbackClick(int sourceId, View view);
    }

    private final Listener listener;
    private final int sourceId;

    public ClickHandler(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onCallbackClick(sourceId, view);
    }
}
