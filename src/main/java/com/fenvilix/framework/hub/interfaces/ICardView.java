/*
 * Describes a card that builds its own view inside a parent and reports whether it takes a single
 * row, its inset and whether it is square.
 */
package com.fenvilix.framework.hub.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.fenvilix.framework.hub.types.Inset;

import java.io.Serializable;

public interface ICardView extends Serializable {
    boolean getSingleRow();

    Inset getInset();

    Aspect getAspect();

    View getView(ViewGroup parentView);

    enum Aspect {
        None, Square
    }
}
