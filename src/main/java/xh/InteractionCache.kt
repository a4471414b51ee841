package xh

import ai.CachedInteraction
import android.net.Uri
import com.quatato.InteractionManager
import com.quatato.SdkCore
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read

/**
 * Lazily created interaction manager; holds null when the SDK is unavailable or creation failed.
 */
private val managerLazy = lazy<InteractionManager?> {
    // lazy() is synchronized by default, so this block runs at most once. A null result is cached
    // as well, so a failed creation is not retried.
    try {
        if (!SdkCore.isConfigured()) {
            SdkCore.getLogger().log(message = LogMessages.NOT_CONFIGURED)
            null
        } else
            InteractionManager()
    } catch (ex: Throwable) {
        SdkCore.getLogger().log(ex)
        null
    }
}

/**
 * Separate locks let readers of one set proceed while the other set is locked.
 */
private val activeLock = ReentrantReadWriteLock()
private val completedLock = ReentrantReadWriteLock()

/**
 * These sets are only read here, under the matching read lock, and handed out as copies so callers
 * never see later changes.
 */
private val activeInteractions = mutableSetOf<CachedInteraction>()
private val completedInteractions = mutableSetOf<CachedInteraction>()

/**
 * Returns the lazily created interaction manager, or null if it is unavailable.
 */
fun getManager(): InteractionManager? {
    return managerLazy.value
}

/**
 * Returns the cache of completed interactions.
 *
 * @return A copy of the completed interactions, or an empty set if unavailable.
 */
fun getCompletedInteractions(): Set<CachedInteraction> {
    try {
        if (!SdkCore.isConfigured()) {
            SdkCore.getLogger().log(message = LogMessages.NOT_CONFIGURED)
        } else {
            completedLock.read {
                // This return leaves the function from inside the inline read block; the read lock
                // is still released on the way out.
                return completedInteractions.toSet()
            }
        }

    } catch (ex: Throwable) {
        SdkCore.getLogger().log(ex)
    }

    // Reached after the logging branch or a caught failure, so callers get an empty set, never
    // null.
    return setOf()
}

/**
 * Returns the cache of active interactions.
 *
 * @return A copy of the active interactions, or an empty set if unavailable.
 */
fun getActiveInteractions(): Set<CachedInteraction> {
    try {
        if (!SdkCore.isConfigured())
            SdkCore.getLogger().log(message = LogMessages.NOT_CONFIGURED)
        else {
            activeLock.read {
                return activeInteractions.toSet()
            }
        }
    } catch (ex: Throwable) {
        SdkCore.getLogger().log(ex)
    }

    return setOf()
}

fun resolveUri(uri: Uri?): Uri? {
    try {
        if (!SdkCore.isConfigured())
            SdkCore.getLogger().log(message = LogMessages.NOT_CONFIGURED)
        else {
            // Gives null when there is no auth manager.
            return SdkCore.getAuthManager()?.resolve(uri)
        }
    } catch (ex: Throwable) {
        try {
            SdkCore.getLogger().log(ex)
        } catch (iex: Exception) {
            SdkCore.getLogger().log(iex)
            return uri
        }
    }

    return null
}
