package com.fenvilix.framework.player.components.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.fenvilix.R;
import com.fenvilix.common.themes.enums.Theme;
import com.fenvilix.framework.cardbuilder.Card;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.player.interfaces.ICardProvider;

/**
 * Card that displays the cards of a provider in a horizontal RecyclerView.
 *
 */
public class RecyclerCard {
    /**
     * Runs as the card's init step with the card's view, which must contain R.id.recyclerView.
     */
    private static void setupRecycler(View view, Card card) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        // only configure the RecyclerView the first time
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(card.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(10);
        }

        // A new adapter is set on every call, so the provider is re-initialised for the card's
        // current player. The "CARDS" key must match the one set in getCard.
        recyclerView.setAdapter(new CardAdapter(card.getPlayer(), (ICardProvider)card.getParam("CARDS")));
    }

    /**
     * Snap to one item per fling, like a pager.
     *
     * @param recyclerView a RecyclerView
     */
    public static void emulatePager(RecyclerView recyclerView) {
        // Clear any fling listener already on the view before the helper below is attached.
        recyclerView.setOnFlingListener(null);
        LinearSnapHelper snapHelper = new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                View centerView = findSnapView(layoutManager);
                if (centerView == null)
                    return RecyclerView.NO_POSITION;

                int position = layoutManager.getPosition(centerView);
                int targetPosition = -1;
                if (layoutManager.canScrollHorizontally()) {
                    // The velocity sign picks the direction, and zero moves forward; a fling moves
                    // at most one item whatever its speed.
                    if (velocityX < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }

                // When both axes can scroll, the vertical result wins.
                if (layoutManager.canScrollVertically()) {
                    if (velocityY < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }

                final int firstItem = 0;
                final int lastItem = layoutManager.getItemCount() - 1;
                // Clamped to 0..itemCount-1. With no items lastItem is -1, so NO_POSITION (-1) is
                // returned; with items but neither axis scrolling, -1 becomes 0.
                targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                return targetPosition;
            }
        };

        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Create a card that shows the cards of a provider.
     *
     * @param context an Android context
     * @param layoutId a layout ID
     * @param cardProvider a card provider
     * @return a new card
     */
    public static Card getCard(Context context, int layoutId, ICardProvider cardProvider) {
        // singleRow so that in a grid the card takes the whole row and ItemDecoration counts it as
        // size spans.
        return new Card<>(context, layoutId)
                .aspect(ICardView.Aspect.None)
                .theme(Theme.THEME_NONE)
                .singleRow(true)
                .param("CARDS", cardProvider)
                .addInit((view, c) -> RecyclerCard.setupRecycler(view, c));
    }

    /**
     * Create a card that shows the cards of a provider, using the default layout.
     *
     * @param context an Android context
     * @param cardProvider a card provider
     * @return a new card
     */
    public static Card getCard(Context context, ICardProvider cardProvider) {
        return getCard(context, R.layout.card_recycler_view, cardProvider);
    }

    /**
     * Add the standard inset decoration to the RecyclerView.
     *
     * @param context an Android context
     * @param recyclerView the container
     */
    public static void stdDecorator(Context context, RecyclerView recyclerView) {
        RecyclerView.ItemDecoration itemDecoration = new ItemDecoration(context);
        recyclerView.addItemDecoration(itemDecoration);
    }
}
