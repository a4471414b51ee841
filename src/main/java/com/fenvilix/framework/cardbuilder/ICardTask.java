package com.fenvilix.framework.cardbuilder;

import android.content.Context;
import android.view.View;

/**
 * A card's background task: compute runs on a pool thread, refresh on the view's UI thread with
 * what compute returned.
 */
public interface ICardTask {
    Object compute(Context context);

    void refresh(Context context, View view, Object computed);
}
