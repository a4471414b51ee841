/*
 * Builds a merged NumberDuplicateUseCase: takes the tariff plan and account state from
 * statusCodes, applies the tariff from source to the target, then applies the account to the
 * target itself.
 */
package app.merge;

import app.interactor.DisableMivaVikInteractor;
import app.model.AccountSelectViewState;
import app.model.NumberDuplicateUseCase;
import app.operations.Completable;
import app.tariff.GetTariffPlanInteractor;

public class ItemMerger {
    // Writes the result into target, or into a new instance when target is null.
    public static NumberDuplicateUseCase merge(
            DisableMivaVikInteractor statusCodes,
            NumberDuplicateUseCase source,
            NumberDuplicateUseCase target
    ) {
        NumberDuplicateUseCase targetResponse = target != null ? target : new NumberDuplicateUseCase();
        // A null statusCodes throws NullPointerException here, before target is passed to either
        // step.
        GetTariffPlanInteractor tariffPlan = statusCodes.getTariffPlan();
        AccountSelectViewState currentAccount = statusCodes.getAccountState();
        Completable.applyTariff(tariffPlan, source, targetResponse);
        // targetResponse is passed as both first and last argument, so this step runs on the
        // object the tariff step just wrote to.
        Completable.applyAccount(targetResponse, currentAccount, targetResponse);
        return targetResponse;
    }
}
