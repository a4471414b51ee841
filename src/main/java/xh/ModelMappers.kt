/*
 * Converts between model, network and API types without ever returning null: each mapper
 * substitutes a default for null input, such as an empty URI, an empty built request, or code -1
 * with "Unknown error.".
 */
package xh

import bi.ModelRequest
import bi.ModelUri
import di.ErrorDetails
import di.ErrorModel
import di.Interaction
import di.toOptimization
import ki.DiagnosticEvent
import ne.NetRequest
import ne.NetUri
import oe.ApiError
import oe.ApiErrorResponse
import oe.ApiInteraction
import java.net.URI

fun toNetUri(uri: ModelUri?) = uri?.let {
    NetUri(it.uri)
} ?: NetUri(URI(""))

fun toNetRequest(request: ModelRequest?) = request?.let {
    NetRequest.Builder().uri(toNetUri(it.uri)).body(it.body).build()
} ?: NetRequest.Builder().build()

/**
 * A NetUri that exists but holds a null uri also falls back to the empty URI.
 */
fun toModelUri(uri: NetUri?) = uri?.uri?.let {
    ModelUri(it)
} ?: ModelUri(URI(""))

fun toErrorModel(error: ApiError?) = error?.let {
    ErrorModel(it.code, it.message)
} ?: ErrorModel(-1, "Unknown error.")

/**
 * Null optimizations, trackers or captures become empty collections; optimizations are kept both
 * as a mapped set and as the raw list.
 */
fun toInteraction(interaction: ApiInteraction?) = interaction?.let {
    Interaction(
            uri = toModelUri(it.uri),
            name = it.name,
            optimizations = it.optimizations?.map { m -> toOptimization(m) }?.toSet() ?: setOf(),
            priority = it.priority,
            rawOptimizations = it.optimizations?.toList() ?: listOf(),
            trackers = it.trackers?.toList() ?: listOf(),
            captures = it.captures?.toList() ?: listOf(),
            tag = it.tag
    )
} ?: Interaction()

fun toErrorResponse(error: ApiErrorResponse?) = error?.let {
    ErrorDetails(it.code, it.message)
} ?: ErrorDetails(-1, "Unknown error.")

/**
 * A null message becomes an empty string.
 */
fun DiagnosticEvent.toErrorDetails() = ErrorDetails(number, message ?: "")
