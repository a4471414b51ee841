/*
 * Builds a ResetPasswordRepository from a logger and the two reset-password services, passing each
 * one by name to the constructor.
 */
package resetpassword2

import app.logging.Logger
import lv.bite.manabite.network.services.limitedapi.resetpassword.PostResetPasswordService
import lv.bite.manabite.network.services.limitedapi.resetpassword.PutResetPasswordService

class ResetPasswordRepositoryFactory {

    fun create(
        logger: Logger,
        postResetPasswordService: PostResetPasswordService,
        putResetPasswordService: PutResetPasswordService
    ): ResetPasswordRepository {
        // Each call returns a new repository, and the factory itself keeps no state.
        return ResetPasswordRepository(
            logger = logger,
            postResetPasswordService = postResetPasswordService,
            putResetPasswordService = putResetPasswordService
        )
    }
}
