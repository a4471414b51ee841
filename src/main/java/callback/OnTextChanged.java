package callback;

import textchange.TextChangeListener;

/**
 * A text change listener that a binding hands to an input view: it reports the new text to the
 * binding together with the id the binding gave it.
 */
public final class OnTextChanged implements TextChangeListener {

    public interface Listener {
        void onTextChanged(int sourceId, CharSequence text);
    }

    private final Listener listener;
    private final int sourceId;

    public OnTextChanged(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence text) {
        listener.onTextChanged(sourceId, text);
    }
}
