package briredor

import io.reactivex.Single

/**
 * Reads whether the backend is compatible with this version of the app.
 */
interface BrireDorRepository {
    fun getBrireDor(): Single<BrireDor>
}
