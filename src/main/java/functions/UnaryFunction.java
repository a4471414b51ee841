/*
 * One-argument function returning R, called through invoke.
 */
package functions;

import core.FunctionType;

public interface UnaryFunction<P1, R> extends FunctionType<R> {
    R invoke(P1 p1);
}
