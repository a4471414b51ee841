/*
 * Holds either a loading state or data. map transforms only the Data payload and returns a new
 * Loading otherwise, while fold reduces either case to a single result.
 */
package app.resource2

sealed class Resource<out T> {

    class Loading<out T> : Resource<T>()

    data class Data<out T>(val data: T) : Resource<T>()

    fun <R> map(function: (T) -> R): Resource<R> = when(this) {
        is Loading -> Loading<R>()
        is Data -> Data(function.invoke(this.data))
    }

    fun <R> fold(loading: () -> R, data: (T) -> R): R = when(this) {
        is Loading -> loading.invoke()
        is Data -> data.invoke(this.data)
    }

}
