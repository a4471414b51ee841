package com.fenvilix.framework.player.interfaces;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilix.framework.hub.events.IEvents;
import com.fenvilix.framework.player.data.Config;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.ScratchPad;

/**
 * The player as its parts see it.
 */
public interface IPlayer {
    INav nav();

    /** Moves to the next part (callers use it as a shortcut of nav().goNext()). */
    default void goNext() {
        nav().goNext();
    }

    AppCompatActivity getActivity();

    Context getApplicationContext();

    ScratchPad getScratchPad();

    IEvents getEvents();

    Config getConfig();

    Part getPart();

    void stop();

    void finish();
}
