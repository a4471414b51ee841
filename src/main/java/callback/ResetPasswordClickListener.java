package callback;

import textchange.TextChangeListener;

/**
 * Text change listener a binding attaches to an input: it hands each changed text back to the
 * binding with the source id it was made with.
 */
public final class ResetPasswordClickListener implements TextChangeListener {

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

    public interface Listener {
        void onTextChanged(int sourceId, CharSequence text);
    }
}
