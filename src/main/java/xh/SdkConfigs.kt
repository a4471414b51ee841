/*
 * Builds ServiceConfig objects from builder blocks and sends them to the SDK state provider as
 * settings events. buildAndStore returns the built config even when the SDK is not configured or
 * the dispatch fails, because dispatchConfig logs and swallows every error. The dispatched record
 * wraps each present optional field in its record type.
 */
package xh

import com.quatato.SdkCore
import kf.toSettingsEvent
import qe.DataRecord
import qe.RecordId
import qe.RecordKey
import qe.RecordLabel
import qe.RecordTag
import zh.ConfigScope
import zh.ServiceConfig
import zh.toRecordSource

/**
 * Builds and returns a service config.
 */
fun buildConfig(initializer: ServiceConfig.Builder.() -> Unit): ServiceConfig {
    val builder = ServiceConfig.Builder()
    initializer.invoke(builder)
    return builder.build()
}

/**
 * Builds the config and dispatches it.
 */
fun buildAndStore(initializer: ServiceConfig.Builder.() -> Unit): ServiceConfig {
    val config = buildConfig(initializer)
    dispatchConfig(config)

    return config
}

fun dispatchConfig(config: ServiceConfig?) {
    try {
        if (!SdkCore.isConfigured())
            SdkCore.getLogger().log(message = LogMessages.NOT_CONFIGURED)
        else {
            // A null config still sends an event, carrying an empty DataRecord; otherwise a
            // missing scope defaults to ConfigScope.USER and null optional fields stay null.
            val body = if (config == null)
                DataRecord()
            else
                DataRecord(
                        name = config.name?.let { RecordId(it) },
                        uri = config.uri,
                        source = config.toRecordSource(),
                        scope = config.scope ?: ConfigScope.USER,
                        key = config.key?.let { RecordKey(it) },
                        tag = config.tag?.let { RecordTag(it) },
                        label = config.label?.let { RecordLabel(it) })

            SdkCore.getStateProvider().dispatch(toSettingsEvent(body))
        }
    } catch (ex: Throwable) {
        SdkCore.getLogger().log(ex)
    }
}
