package callback;

import codeinput.CodeEnteredListener;

/**
 * Code entry listener a binding attaches to a CodeView: it hands the entered code back to the
 * binding with the source id it was made with.
 */
public final class CodeEnteredCallback implements CodeEnteredListener {

    private final CodeEnteredHandler handler;
    private final int sourceId;

    public CodeEnteredCallback(CodeEnteredHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onCodeEntered(String code) {
        handler.onCodeEnteredCallback(sourceId, code);
    }

    public interface CodeEnteredHandler {
        void onCodeEnteredCallback(int sourceId, String code);
    }
}
