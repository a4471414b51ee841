package callback;

import functions.NullaryFunction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No-argument action a binding attaches to a view that takes a Kotlin function (the invoice
 * details app bar's right action): it hands the call back to the binding with the source id it
 * was made with.
 */
public final class InvoiceDetailsBackListener implements NullaryFunction<Unit>, Function0<Unit> {

    private final Listener listener;
    private final int sourceId;

    public InvoiceDetailsBackListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public Unit invoke() {
        listener.getRoot(sourceId);
        return Unit.INSTANCE;
    }

    public interface Listener {
        Unit getRoot(int sourceId);
    }
}
