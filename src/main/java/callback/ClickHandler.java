package callback;

import android.view.View;

/**
 * Click listener a binding attaches to a view: it hands the click back to the binding with the
 * source id it was made with, so one binding method serves several views.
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
        listener.onClick(sourceId, view);
    }

    public interface Listener {
        void onClick(int sourceId, View view);
    }
}
