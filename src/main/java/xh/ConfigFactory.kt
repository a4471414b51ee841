/*
 * Applies the caller's block to a fresh ClientConfig builder and builds it.
 */
package xh

import yh.ClientConfig

fun createConfig(initializer: ClientConfig.Builder.() -> Unit): ClientConfig {
    val builder = ClientConfig.Builder()
    initializer.invoke(builder)
    return builder.build()
}
