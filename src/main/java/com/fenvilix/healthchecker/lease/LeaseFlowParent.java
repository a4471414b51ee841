/*
 * Tracks which step of a lease flow the user has reached and turns that step into a playable
 * scene. The constructor builds a StateAdapter under the key "LeaseCheckpoint". When nothing is
 * stored yet, it seeds the adapter with Start so later reads find a value. getPlayForCheckPoint
 * records the requested checkpoint before mapping it to a scene's Play. Subclasses implement
 * showCurrentScene to read that saved step back and start it through launch.
 */
package com.fenvilix.healthchecker.lease;

import android.content.Context;

import com.fenvilix.common.state.StateAdapter;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.interfaces.IHub;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.feature.LeaseFeature;
import com.fenvilix.healthchecker.lease.scenes.CosmeticQsScene;
import com.fenvilix.healthchecker.lease.scenes.EmployeeIDScene;
import com.fenvilix.healthchecker.lease.scenes.LeaseCompleteScene;
import com.fenvilix.healthchecker.lease.scenes.LeaseUpdatedScene;
import com.fenvilix.healthchecker.lease.scenes.NextStepsScene;

import java.io.Serializable;

public abstract class LeaseFlowParent {
    public IHub hub;
    public Context context;
    /**
     * Store for the current step, created under the key "LeaseCheckpoint" and read and written by
     * every checkpoint method here.
     */
    public StateAdapter<CheckPointState> checkPointAdapter;
    public static final String SCENE_KEY = "LEASE_SCENE";

    /**
     * Steps of the flow in order. Each carries a scene string, which is null for all five values
     * as declared here.
     */
    public enum CheckPoint{
        Start(null),
        EmployeeID(null),
        NextSteps(null),
        CosmeticQs(null),
        FinalScreen(null);

        public String scene;

        CheckPoint(String scene) { this.scene = scene; }

        public String getScene() { return this.scene; }
    }

    /**
     * Serializable wrapper so that a single checkpoint can be handed to the StateAdapter.
     */
    public static class CheckPointState implements Serializable {
        public CheckPoint checkPoint;
    }


    public LeaseFlowParent(Context context) {
        checkPointAdapter = new StateAdapter<>(context, CheckPointState.class,"LeaseCheckpoint");

        this.context = context;
        hub = Hub.getInstance(context);

        // Seeds Start only when nothing is stored, so an existing saved step survives the creation
        // of a new flow object, as happens on each EmployeeIDScene completion.
        if ( checkPointAdapter.getState(context)  == null) {
            saveCheckPoint(CheckPoint.Start);
        }
    }

    public abstract String getFlowKey();

    public abstract IPlay getScene();


    /**
     * Overwrites the stored state with a fresh wrapper holding only this checkpoint. Passing null
     * stores a state whose checkpoint is null, which getCheckPointState later reports as Start.
     */
    public void saveCheckPoint(CheckPoint checkPoint) {
        CheckPointState state = new CheckPointState();
        state.checkPoint = checkPoint;
        checkPointAdapter.saveState(context, state);
    }


    public CheckPointState getCheckPointState() {
        CheckPointState state = checkPointAdapter.getState(context);
        // A stored null checkpoint is reported as Start, but the corrected object is not saved
        // back.
        if ( state.checkPoint ==null) {
            state.checkPoint = CheckPoint.Start;
        }

        return state;
    }


    public abstract boolean showCurrentScene();


    public void launch(Context context, Play play) {
        PlayerActivity.run(context, play);
    }

    /**
     * Saves the checkpoint first, so a later showCurrentScene resumes here even if the caller
     * never plays the result. For example, NextSteps is stored and NextStepsScene's Play is
     * returned. A null argument is still saved and yields null.
     */
    public Play getPlayForCheckPoint(CheckPoint checkPoint) {
        saveCheckPoint(checkPoint);
        if(checkPoint!=null){
            if(checkPoint.equals(CheckPoint.Start)){
                return LeaseUpdatedScene.get().getPlay(context);
            }else if(checkPoint.equals(CheckPoint.EmployeeID)){
                return EmployeeIDScene.get().getPlay(context);
            }else if(checkPoint.equals(CheckPoint.NextSteps)){
                return NextStepsScene.get().getPlay(context);
            }else if(checkPoint.equals(CheckPoint.CosmeticQs)){
                return CosmeticQsScene.get().getPlay(context);
            }else if(checkPoint.equals(CheckPoint.FinalScreen)){
                return LeaseCompleteScene.get().getPlay(context);
            }else {
                return hub.getScene(LeaseFeature.ID, checkPoint.getScene());
            }
        }
        return null;
    }
}
