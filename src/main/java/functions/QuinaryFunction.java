package functions;

import core.FunctionType;

/**
 * Five-argument form; arguments arrive in P1 to P5 order.
 */
public interface QuinaryFunction<P1, P2, P3, P4, P5, R> extends FunctionType<R> {
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);
}
