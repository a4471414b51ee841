package com.fenvilix.framework.hub.interfaces;

import android.content.Context;

import java.io.Serializable;

/**
 * A command run from a drawer or list item with the Context it is run from.
 */
public interface ICommand extends Serializable {
    void execute(Context context);
}
