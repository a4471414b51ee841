package app.logging

/**
 * The app's log: debug lines, info lines and errors, each under a tag.
 */
interface Logger {
    fun debug(tag: String, message: String)

    fun info(tag: String, message: String)

    fun log(tag: String, message: String) = debug(tag, message)

    fun error(tag: String, message: String, throwable: Throwable? = null)
}
