/*
 * Three-argument function returning R, called through invoke.
 */
package functions;

import core.FunctionType;

public interface TernaryFunction<P1, P2, P3, R> extends FunctionType<R> {
    R invoke(P1 p1, P2 p2, P3 p3);
}
