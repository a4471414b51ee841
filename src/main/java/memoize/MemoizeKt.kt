/*
 * Builds selectors that derive a value from a source. In the memoize variants, the closure keeps
 * the last inputs and result, so compute runs only when argsEqual reports that the inputs changed.
 */
package memoize

import arguments.Selector
import arguments.argsEqual
import functions.BinaryFunction
import functions.QuinaryFunction
import functions.UnaryFunction

fun <T, I, R> compose(selector: Selector<T, I>, compute: UnaryFunction<in I, out R>): Selector<T, R> =
    Selector { source -> compute(selector(source)) }

fun <T, I, R> memoizeOne(selector: Selector<T, I>, compute: UnaryFunction<in I, out R>): Selector<T, R> {
    var lastArg: Any? = null
    var lastR: Any? = null
    return Selector { source ->
        val arg = selector(source)
        // lastArg and lastR are captured per returned selector, so each selector built by a
        // separate call keeps its own cache.
        if (!lastArg.argsEqual(arg)) lastR = compute(arg)
        lastArg = arg
        lastR as R
    }
}

fun <T, I1, I2, R> memoizeTwo(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    compute: BinaryFunction<in I1, in I2, out R>
): Selector<T, R> {
    var lastArgs: Any? = null
    var lastR: Any? = null
    return Selector { source ->
        val arg1 = selector1(source)
        val arg2 = selector2(source)
        // The inputs go into one list so that a single argsEqual call compares both; if only arg2
        // changes, the lists differ and compute runs again.
        val args = listOf<Any?>(arg1, arg2)
        if (!lastArgs.argsEqual(args)) lastR = compute(arg1, arg2)
        lastArgs = args
        lastR as R
    }
}

fun <T, I1, I2, I3, I4, I5, R> memoizeFive(
    selector1: Selector<T, I1>,
    selector2: Selector<T, I2>,
    selector3: Selector<T, I3>,
    selector4: Selector<T, I4>,
    selector5: Selector<T, I5>,
    compute: QuinaryFunction<in I1, in I2, in I3, in I4, in I5, out R>
): Selector<T, R> {
    var lastArgs: Any? = null
    var lastR: Any? = null
    return Selector { source ->
        val arg1 = selector1(source)
        val arg2 = selector2(source)
        val arg3 = selector3(source)
        val arg4 = selector4(source)
        val arg5 = selector5(source)
        val args = listOf<Any?>(arg1, arg2, arg3, arg4, arg5)
        // Same scheme with five inputs: a change in any one of them triggers a recompute.
        if (!lastArgs.argsEqual(args)) lastR = compute(arg1, arg2, arg3, arg4, arg5)
        lastArgs = args
        lastR as R
    }
}
