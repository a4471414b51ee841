/*
 * Four-argument function returning R, called through apply, not invoke.
 */
package functions;

import core.FunctionType;

public interface Function4<P1, P2, P3, P4, R> extends FunctionType<R> {
	R apply(P1 p1, P2 p2, P3 p3, P4 p4);
}
