/*
 * Five-argument function returning R, called through apply like Function4.
 */
package functions;

import core.FunctionType;

public interface Function5<P1, P2, P3, P4, P5, R> extends FunctionType<R> {
    R apply(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);
}
