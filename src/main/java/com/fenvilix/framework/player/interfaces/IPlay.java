package com.fenvilix.framework.player.interfaces;

import android.content.Context;

import com.fenvilix.framework.player.data.Play;

import java.io.Serializable;

/**
 * Something that builds a play to run in the player.
 */
public interface IPlay extends Serializable {
    Play getPlay(Context context);
}
