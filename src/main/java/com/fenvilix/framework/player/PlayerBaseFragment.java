/*
 * Base class for fragments shown as player pages. The player passes itself to attachPlayer, which
 * holds it weakly, and the fragment reaches the shared scratch pad through it. selected and
 * unSelected mark the page in the scratch pad under keys built from the fragment's hashCode.
 * selected turns retain-instance on, and unSelected puts back the setting the fragment had before.
 * Views get font and color handling when they are created and again on resume.
 */
package com.fenvilix.framework.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.utils.view.FontUtils;
import com.fenvilix.framework.player.data.ScratchPad;
import com.fenvilix.framework.player.interfaces.IPlayFragment;
import com.fenvilix.framework.player.interfaces.IPlayer;

import java.lang.ref.WeakReference;

public abstract class PlayerBaseFragment extends Fragment implements IPlayFragment {
    WeakReference<IPlayer> playerRef;
    protected Context context;
    private final String selectedKeyPrefix = "PLAYER_SELECTED_";
    private final String retainedKeyPrefix = "PLAYER_RETAINED_";

    @Override
    public void attachPlayer(IPlayer player) {
        playerRef = new WeakReference<>(player);
        context = player.getApplicationContext();
    }

    public IPlayer getPlayer() {
        return playerRef.get();
    }

    public ScratchPad getScratchPad() {
        IPlayer player = playerRef.get();
        // Returns null once the player has been collected. isSelected, selected and unSelected
        // call this without a check, so they assume the player is still alive.
        if (player == null) return null;
        return player.getScratchPad();
    }

    @Override
    public boolean goBack() {
        return true;
    }

    public boolean isSelected() {
        return getScratchPad().containsKey(selectedKeyPrefix + hashCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseColor.detectViews(requireActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FontUtils.updateView(view);
        FirebaseColor.detectViews(requireActivity());
    }

    @Override
    public void selected() {
        getScratchPad().put(selectedKeyPrefix + hashCode(), true);
        // The earlier retain flag is saved here before the next line forces it to true, and
        // unSelected reads it back.
        getScratchPad().put(retainedKeyPrefix + hashCode(), getRetainInstance());
        setRetainInstance(true);
    }

    @Override
    public void unSelected() {
        getScratchPad().removeKey(selectedKeyPrefix + hashCode());
        if (getScratchPad().containsKey(retainedKeyPrefix + hashCode())) {
            // The flag is only restored if selected saved one. The key is left in place, so the
            // next call to selected overwrites it.
            setRetainInstance((Boolean) getScratchPad().get(retainedKeyPrefix + hashCode()));
        }
    }
}
