/*
 * Two-argument function returning R, called through invoke.
 */
package functions;

import core.FunctionType;

public interface BinaryFunction<P1, P2, R> extends FunctionType<R> {
    R invoke(P1 p1, P2 p2);
}
