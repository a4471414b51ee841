/*
 * Factory functions for the GDPR consents feature, each building a new collaborator from the
 * dependencies passed in. GetAllGdprConsentsInteractor combines the repository, the
 * selected-MSISDN stream and GdprConsentsMapper. The selected-account interactor consumes it
 * together with the mapper from provideGdprConsentsForSelectedAccountAndMsisdnMapper. The
 * send-answers interactor works with the repository directly.
 */
package app.gdpr2

import androidx.lifecycle.ViewModel
import app.gdpr4.GdprRepository
import app.logging.Logger
import interactor.CompletableInteractor
import interactor.SingleInteractor
import interactor.StreamInteractor
import mapping.Mapper
import msisdn.GetSelectedMsisdnInteractor
import option.Option

class GdprConsentsModule {

    fun provideGetAllGdprConsentsInteractor(
        logger: Logger,
        getAllGdprConsentsMapper: Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult>,
        gdprRepository: GdprRepository,
        getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    ): StreamInteractor<Option<GetAllGdprConsentsInteractorResult>> =
        GetAllGdprConsentsInteractor(
            logger,
            getAllGdprConsentsMapper,
            gdprRepository,
            getSelectedMsisdnInteractor
        )

    fun provideGdprConsentsMapper(): Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult> =
        GdprConsentsMapper()

    /**
     * Takes the concrete GetAllGdprConsentsInteractor, not the StreamInteractor type that
     * provideGetAllGdprConsentsInteractor returns, so that provider's return type alone does not
     * fit this parameter.
     */
    fun provideGdprConsentsForSelectedAccountAndMsisdnInteractor(
        logger: Logger,
        getAllGdprConsentsInteractor: GetAllGdprConsentsInteractor,
        getGdprConsentsForSelectedAccountAndMsisdnMapper: Mapper<Option<GetAllGdprConsentsInteractorResult>, GdprConsentsResult>,
    ): SingleInteractor<GetGdprConsentsForSelectedAccountAndMsisdnInteractorData, GdprConsentsResult> =
        GetGdprConsentsForSelectedAccountAndMsisdnInteractor(
            logger,
            getAllGdprConsentsInteractor,
            getGdprConsentsForSelectedAccountAndMsisdnMapper
        )

    fun provideGdprConsentsForSelectedAccountAndMsisdnMapper(): Mapper<Option<GetAllGdprConsentsInteractorResult>, GdprConsentsResult> =
        DorleRexMapper()

    fun provideGdprConsentsUseCase(
        logger: Logger,
        gdprRepository: GdprRepository,
    ): CompletableInteractor<SendGdprAnswersForSelectedAccountAndMsisdnInteractorData> =
        SendGdprAnswersForSelectedAccountAndMsisdnInteractor(
            logger, gdprRepository
        )

    /**
     * Returns the same instance, only widened to ViewModel.
     */
    fun provideLifecycleViewModel(viewModel: DorleRexViewModel): ViewModel = viewModel
}
