/*
 * Compares arguments for equality; a null on either side counts as unequal.
 */
package arguments

object ArgumentsComparator {
    @JvmStatic
    fun argsEqual(lastArgs: Any?, args: Any?): Boolean {
        // Each value is wrapped in a one-element list, so a list argument is compared as one
        // element through its equals.
        return if (lastArgs != null && args != null) {
            val la = listOf(lastArgs)
            val a = listOf(args)
            listsEqual(la, a)
        } else false
    }

    @JvmStatic
    fun listsEqual(lastArgs: List<Any>, args: List<Any>): Boolean {
        return lastArgs.size == args.size && lastArgs.indices.all { lastArgs[it] == args[it] }
    }
}
