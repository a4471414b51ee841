package callback;

import textchange.TextChangeListener;

/**
 * A text-change listener that hands the new text to a binding together with the id of the bound
 * input.
 */
public final class ResetPasswordClickListener implements TextChangeListener {

    public interface Listener {
        void onTextChanged(int sourceId, CharSequence text);
    }

    private final Listener listener;
    private final int sourceId;

    public ResetPasswordClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence text) {
        listener.onTextChanged(sourceId, text);
    }
}
