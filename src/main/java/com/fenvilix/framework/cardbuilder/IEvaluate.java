package com.fenvilix.framework.cardbuilder;

/**
 * One of a card's enabled conditions.
 */
public interface IEvaluate {
    boolean evaluate(Card card);
}
