/*
 * Zero-argument function producing an R on each invoke call.
 */
package functions;

import core.FunctionType;

public interface NullaryFunction<R> extends FunctionType<R> {
    R invoke();
}
