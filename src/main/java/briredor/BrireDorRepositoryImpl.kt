/*
 * Fetches the compatibility status from the service with fixed arguments, maps each response to
 * BrireDor, then applies the shared API error transformer to the resulting Single.
 */
package briredor

import app.logging.Logger
import backend.compatibility.BrireDorResponse
import apierror.ApiErrorSingleTransformer
import mapping.Mapper
import io.reactivex.Single
import lv.bite.manabite.network.services.api.briredor.GetBrireDorService

class BrireDorRepositoryImpl(
    private val logger: Logger,
    private val getBrireDorService: GetBrireDorService,
    private val brireDorMapper: Mapper<BrireDorResponse, BrireDor>
) : BrireDorRepository {

    override fun getBrireDor(): Single<BrireDor> {
        logger.debug(TAG, "getBrireDor()")
        // The mapping step runs before compose, so errors thrown by the mapper, such as
        // IncorrectParameterException, also reach the error transformer.
        return getBrireDorService.getBrireDor(
            "1.7.1-lt",
            1
        )
            .map { brireDorMapper.apply(it) }
            .compose(ApiErrorSingleTransformer.create())
    }

    companion object {
        private const val TAG = "BrireDorRepositoryImpl"
    }
}
