package option

import functional.OptionFunction

/**
 * A value that may be absent: Some holds a value, None holds nothing.
 */
sealed class Option<out T> {

    private object None : Option<Nothing>() {
        override fun toString(): String = "None"
    }

    private class Some<out T>(val value: T) : Option<T>() {
        override fun equals(other: Any?): Boolean = other is Some<*> && other.value == value

        override fun hashCode(): Int = value?.hashCode() ?: 0

        override fun toString(): String = "Some($value)"
    }

    fun isEmpty(): Boolean = this === None

    fun isSome(): Boolean = this !== None

    val hasValue: Boolean get() = isSome()

    /**
     * [some] with the value when there is one, else [none].
     */
    fun <R> fold(some: (T) -> R, none: () -> R): R = when (this) {
        is Some -> some(value)
        else -> none()
    }

    fun <R> map(someFunction: OptionFunction<T, R>): Option<R> =
        fold({ some(someFunction.apply(it)) }, { none() })

    fun <R> flatMap(mapper: (T) -> Option<R>): Option<R> = fold(mapper, { none() })

    fun orDefault(default: () -> @UnsafeVariance T): T = fold({ it }, default)

    fun ifPresent(action: (T) -> Unit) {
        if (this is Some) action(value)
    }

    companion object {
        @JvmStatic
        fun <T> none(): Option<T> = None

        /**
         * Some for a value, None for null.
         */
        @JvmStatic
        fun <T> some(value: T?): Option<T> = if (value == null) None else Some(value)
    }
}
