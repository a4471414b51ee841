package com.fenvilix.framework.player.interfaces;

import com.fenvilix.framework.player.data.Play;

/**
 * Navigation between the parts of the current play and between the plays on the player's stack.
 */
public interface INav {
    INav backStack(boolean forward);

    void cancel();

    void complete();

    INavStack getStack();

    INav goBack();

    INav goNext();

    boolean goPart(String name);

    boolean isClosing();

    INav launch(Play play);

    INav refresh();

    INav replace(Play play);

    void shutDown();

    interface INavStack {
        INav first();

        INav pop();

        INav pop(boolean refresh);

        int stackCount();
    }
}
