/*
 * Seven-argument function returning R, called through apply like Function4.
 */
package functions;

import core.FunctionType;

public interface Function7<P1, P2, P3, P4, P5, P6, P7, R> extends FunctionType<R> {
    R apply(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6, P7 p7);
}
