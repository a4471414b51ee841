/*
 * Concrete lease flow that resumes the user at the saved checkpoint by building the matching
 * scene's Play and launching it in the player. create returns a fresh instance whose parent
 * constructor seeds Start only when no step is stored, so completion events can create one and
 * move forward without losing progress. showCurrentScene reads state through the overridden
 * getCheckPointState. It maps each checkpoint to the same scene classes the parent's
 * getPlayForCheckPoint uses.
 */
package com.fenvilix.healthchecker.lease;

import android.content.Context;

import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.lease.scenes.CosmeticQsScene;
import com.fenvilix.healthchecker.lease.scenes.EmployeeIDScene;
import com.fenvilix.healthchecker.lease.scenes.LeaseCompleteScene;
import com.fenvilix.healthchecker.lease.scenes.LeaseUpdatedScene;
import com.fenvilix.healthchecker.lease.scenes.NextStepsScene;

public class LeaseUpdatedFlow extends LeaseFlowParent {
    public static final String FLOW_NAME = "LeaseFlowUpdated";
    /**
     * Holds the constructor's context; this class reads state, builds plays and launches them
     * through this field.
     */
    public Context context2;


    public LeaseUpdatedFlow(Context context) {
        super(context);
        context2 = context;
    }

    public static LeaseUpdatedFlow create(Context context) {
        return new LeaseUpdatedFlow(context);
    }


    @Override
    public CheckPointState getCheckPointState() {
        CheckPointState state = checkPointAdapter.getState(context2);
        if ( state.checkPoint ==null) {
            state.checkPoint = CheckPoint.Start;
        }

        return state;
    }

    @Override
    public IPlay getScene() {
        return LeaseUpdatedScene.get();
    }

    @Override
    public String getFlowKey() {
        // Fixed key for this flow, independent of the saved checkpoint.
        return "START";
    }

    @Override
    public boolean showCurrentScene() {
        // Ensure the checkpoint is not null.
        CheckPointState state = getCheckPointState();

        // Prepare to update the scene depending on the checkpoint.
        PlayBuilder builder = PlayBuilder.Builder();

        // Switch on the checkpoint to display the correct scene.
        IPlay scene = null;

        // Each of the five checkpoints maps to a scene. The default branch sends the user home and
        // still reports true.
        switch (state.checkPoint) {
            case Start: scene = LeaseUpdatedScene.get(); break;
            case EmployeeID: scene = EmployeeIDScene.get(); break;
            case NextSteps: scene = NextStepsScene.get(); break;
            case CosmeticQs: scene = CosmeticQsScene.get(); break;
            case FinalScreen: scene = LeaseCompleteScene.get(); break;
            default: hub.goHome(); return true;
        }

        // Load and launch the scene.
        builder.play(scene.getPlay(context2));

        // Reports false when the scene's Play added no parts, so the caller knows nothing was
        // launched.
        if(builder.hasParts()) {
            this.launch(context2, builder.build());

            return true;
        }

        return false;
    }

}
