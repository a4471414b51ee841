package callback;

import android.view.View;

/**
 * A click listener that a binding hands to a view: it reports the click to the binding together
 * with the id the binding gave it, so one binding method serves several views.
 */
public final class OnClick implements View.OnClickListener {

    public interface Listener {
        void onClick(int sourceId, View view);
    }

    private final Listener listener;
    private final int sourceId;

    public OnClick(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }
}
