/*
 * Serializable card state marking a card Ready or Used; the no-argument constructor starts it
 * Ready.
 */
package com.fenvilix.framework.cardbuilder;

import java.io.Serializable;

public class CardState implements Serializable
{
    public enum State
    {
        Ready,
        Used
    }

    public State state;

    public CardState()
    {
        state = State.Ready;
    }

    public CardState(State parState)
    {
        state = parState;
    }
}
