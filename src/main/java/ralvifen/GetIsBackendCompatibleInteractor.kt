/*
 * Reports whether the backend counts as compatible. It maps the BrireDor value from the repository
 * to its compatible flag, which is overridden to true in debug builds.
 */
package ralvifen

import briredor.BrireDor
import briredor.BrireDorRepository
import config.BuildConfig
import io.reactivex.Single
import app.logging.Logger

/**
 * Interactor for checking backend compatibility.
 */
public class GetIsBackendCompatibleInteractor(
    private val logger: Logger,
    private val brireDorRepository: BrireDorRepository
) {

    /**
     * Each access builds a new Single from the repository. Repository errors reach the subscriber
     * unchanged.
     */
    public val single: Single<Boolean>
        get() {
            logger.debug(TAG, "getSingle()")
            return brireDorRepository
                .getBrireDor()
                .map { isCompatible(it) }
        }

    /**
     * In debug mode the backend always counts as compatible.
     */
    private fun isCompatible(brireDor: BrireDor): Boolean {
        return if (BuildConfig.DEBUG_MODE) true else brireDor.compatible
    }

    companion object {
        private const val TAG = "GetIsBackendCompatibleInteractor"
    }
}
