/*
 * Builds the dashboard card that shows the summary cards one at a time in a paged recycler with a
 * dot indicator. getCard returns null when the dashboard has no summary cards. Otherwise it wraps
 * a SummaryCardProvider in a recycler card, adds a Wi-Fi check task, and runs bindIndicator when
 * the card is set up. The provider loads, colours and sorts the cards by state. bindIndicator
 * sizes the indicator, restores a saved position when the list hash still matches, and attaches
 * pager snapping and the IndicatorScrollListener that saves the position again.
 */
package com.fenvilix.common.cards.summary;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.framework.cardbuilder.Card;
import com.fenvilix.framework.cardbuilder.ICardTask;
import com.fenvilix.framework.cardbuilder.types.SummaryCard;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.dashboard.plays.DashBoard;
import com.fenvilix.framework.hub.events.event.IRedrawEvent;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.components.recycler.CardAdapter;
import com.fenvilix.framework.player.components.recycler.RecyclerCard;
import com.fenvilix.framework.player.components.recycler.TouchSupport;
import com.fenvilix.framework.player.data.ScratchPad;
import com.fenvilix.framework.player.interfaces.ICardProvider;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.framework.player.widgets.CircleIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SummaryCards {

    /**
     * This will bind the indicator and the recycler to each other
     */
    private static void bindIndicator(Context context, boolean isMatchingBrand, View cardView, Card card) {
        CircleIndicator circleIndicator = (CircleIndicator) cardView.findViewById(R.id.circle_indicator);
        circleIndicator.setTag("custom_circle_indicator");

        // A white fill is forced only for the matching brand, and only when colours are not
        // customisable.
        if (!FirebaseColor.isCustomisable(context) && isMatchingBrand) {
            circleIndicator.setFillColor(Color.WHITE);
        }

        RecyclerView recyclerView = (RecyclerView) cardView.findViewById(R.id.recyclerView);
        // Without a recycler or adapter it returns before sizing, leaving the indicator as it was.
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }

        int count = recyclerView.getAdapter().getItemCount();

        // With zero or one card there is nothing to page, so the indicator is made INVISIBLE (it
        // still takes space). No snapping or scroll listener is attached in that case.
        if (count < 2) {
            circleIndicator.setVisibility(View.INVISIBLE);
            return;
        }

        circleIndicator.setCount(count);

        circleIndicator.setRadius(10.0F);
        circleIndicator.setVisibility(View.VISIBLE);

        // restore from pad
        IPlayer player = card.getPlayer();
        ScratchPad scratchPad = player.getScratchPad();
        // This key is written by IndicatorScrollListener. The hash key is read alongside it, since
        // both are saved together.
        if (scratchPad.containsKey("ACTIVITY_CURRENT_POS")) {
            // take persisted position
            int pos = (Integer) scratchPad.get("ACTIVITY_CURRENT_POS");
            int hash = (Integer) scratchPad.get("ACTIVITY_CURRENT_POS_HASH");

            SummaryCardProvider provider = (SummaryCardProvider) ((CardAdapter) recyclerView.getAdapter()).getProvider();

            // The saved position is used only if it is in range and the card list hash is
            // unchanged, e.g. a saved position of 3 with a count of 3 is ignored.
            if (pos < count && hash == provider.cardsHash()) {

                recyclerView.smoothScrollToPosition(pos);
                circleIndicator.setCurrent(pos);
            }
        }

        // attach snapper
        RecyclerCard.emulatePager(recyclerView);

        // attach listener to recycler
        recyclerView.addOnScrollListener(new IndicatorScrollListener(circleIndicator, card));
    }


    public static Card getCard(final Context context) {
        // This is true when the brand id resource contains the fixed brand text. It is computed
        // once and captured by the init lambda below.
        boolean isMatchingBrand = context.getResources().getString(R.string.common__brand_id).contains("blancco");

        List<ICardView> cards = DashBoard.getAllSummaryCards().getCards(context);
        // With no summary cards there is no card at all, and callers get null.
        if (cards.size() == 0) {
            return null;
        }

        ICardTask task = new WifiCheckTask(context);

        // The provider loads its own card list in init, separately from the list checked above.
        return RecyclerCard.getCard(context, new SummaryCardProvider())
                .task(task, 5000L).addInit((dialog, c) -> {
                    SummaryCards.bindIndicator(context, isMatchingBrand, dialog, c);
                });
    }


    /**
     * Provider of the summary cards shown in the recycler.
     */
    static class SummaryCardProvider implements ICardProvider {
        /**
         * This is null until init runs, so count, getCard, onItemMove and cardsHash all need init
         * first.
         */
        List<SummaryCard> cards;

        private SummaryCardProvider() {
        }

        /**
         * Sort key: the card's state as an int, in ascending order.
         */
        private static int stateOf(SummaryCard card) {
            return card.getSummaryCardState().getState();
        }

        /**
         * The same ascending order as stateOf, used where Comparator.comparingInt is not
         * available.
         */
        private static int compareStates(SummaryCard left, SummaryCard right) {
            return left.getSummaryCardState().getState() - right.getSummaryCardState().getState();
        }

        List<SummaryCard> loadCards(Context context) {
            // loading the cards
            int primaryColor = context.getResources().getColor(R.color.primary_color);
            int secondaryColor = context.getResources().getColor(R.color.secondary_color);
            int textColor;

            if (FirebaseColor.isCustomisable(context)) {
                primaryColor = FirebaseColor.configValues.getPrimaryColor();
                secondaryColor = FirebaseColor.configValues.getSecondaryColor();
            }

            // Text colour depends on how white contrasts with the secondary colour. At 4.5 or
            // less, black text is used, or the grey resource for the matching brand. Above that,
            // white is used. For example, a ratio of 3.0 gives black and 7.0 gives white.
            double contrastRatio = FirebaseColor.calculateContrastRatio(secondaryColor, Color.WHITE);

            if (contrastRatio <= 4.5) {
                textColor = Color.BLACK;
            } else {
                textColor = Color.WHITE;
            }

            if (context.getResources().getString(R.string.common__brand_id).contains("blancco")) {
                if (contrastRatio <= 4.5) {
                    textColor = context.getResources().getColor(R.color.text_grey);
                }
            }

            // These copies are effectively final so the per-card init lambda can capture them.
            int finalTextColor = textColor;
            int finalPrimaryColor = primaryColor;

            List<ICardView> viewCards = DashBoard.getAllSummaryCards().getCards(context);
            List<SummaryCard> cards = new ArrayList<>();

            for (int i = 0; i < viewCards.size(); i++) {
                ICardView c = viewCards.get(i);

                // Only SummaryCard instances are kept; other dashboard card views are skipped.
                if (c instanceof SummaryCard) {
                    SummaryCard card = (SummaryCard) c;

                    // Each card gets the decor layout, no aspect, a width percentage of 0, and an
                    // init that applies the computed colours when its view is set up.
                    card.decor(R.layout.activity_card_decor).aspect(ICardView.Aspect.None).widthPercentage(0)
                            .addInit((dialog, c2) -> {
                                applyColors(finalTextColor, finalPrimaryColor, dialog, c2);
                            });
                    cards.add(card);
                }
            }


            // An empty list is returned as is, with nothing to sort.
            if (cards.isEmpty()) {
                return cards;
            }

            // Both branches sort ascending by state. Collections.sort is stable, so cards with the
            // same state keep their dashboard order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Collections.sort(cards, Comparator.comparingInt(SummaryCardProvider::stateOf));
            } else {
                Collections.sort(cards, (left, right) ->
                        compareStates(left, right));
            }

            return cards;
        }

        /**
         * Each view is looked up by id and skipped when absent, so layouts without a title, text,
         * button row or button still work. The button row is cast to TextView.
         */
        private static void applyColors(int textColor, int primaryColor, View cardView, Card card) {
            CardView cardCardView = (CardView) cardView.findViewById(R.id.card_view);
            if (cardCardView != null) {
                cardCardView.setUseCompatPadding(true);
            }

            TextView title = (TextView) cardView.findViewById(R.id.card_title);
            TextView text = (TextView) cardView.findViewById(R.id.card_text);
            TextView layout = (TextView) cardView.findViewById(R.id.button_layout);

            if (layout != null) {
                layout.setTextColor(textColor);
            }

            if (title != null) {
                title.setTextColor(textColor);
            }

            if (text != null) {
                text.setTextColor(textColor);
            }

            Button button = (Button) cardView.findViewById(R.id.card_button);
            if (button != null) {
                FirebaseColor.detectButton(button, primaryColor);
                Log.d("FirebaseColor", "finalPrimary: " + primaryColor);
            }
        }

        @Override
        public void init(IPlayer player, RecyclerView.Adapter adapter) {
            // Reloading here rebuilds the list from the dashboard each time the provider is
            // initialised.
            cards = loadCards(player.getApplicationContext());
        }

        @Override
        public int count() {
            return cards.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Dragging swaps entries in the backing list and always reports the move as handled.
            // This also changes cardsHash, so a saved position from before the drag will not be
            // restored.
            TouchSupport.swap(fromPosition, toPosition, cards);
            return true;
        }

        @Override
        public boolean onItemDismiss(int position) {
            // Swipe-to-dismiss is always refused.
            return false;
        }

        @Override
        public void change(int fromPosition, int toPosition) {

        }

        @Override
        public ICardView getCard(int position) {
            return cards.get(position);
        }

        /**
         * Hash of the current card list, used to check that a persisted position still applies.
         */
        public int cardsHash() {
            // The hash depends on order and combines each card's toString hash. For cards with
            // hashes a and b it is 31*(31+a)+b. Reordering, adding or replacing cards therefore
            // changes it.
            int h = 1;
            for (SummaryCard card : cards) {
                h = 31 * h + card.toString().hashCode();
            }

            return h;
        }
    }

    public static class WifiCheckTask implements ICardTask {
        /**
         * Holds the Wi-Fi availability seen at construction, or at the last refresh that found a
         * change.
         */
        Boolean wifiAvailable;

        public WifiCheckTask(Context context) {
            wifiAvailable = PermissionHelper.isWifiAvailable(context);
        }

        @Override
        public Object compute(Context context) {
            // There is no background work; refresh does the check itself.
            return null;
        }

        @Override
        public void refresh(Context context, View view, Object computed) {
            boolean runtimeWifiAvailable = PermissionHelper.isWifiAvailable(context);
            // A redraw is raised only when availability differs from the last seen value, and the
            // new value is then remembered. Repeated refreshes in the same state raise nothing.
            if (runtimeWifiAvailable != wifiAvailable.booleanValue()) {
                wifiAvailable = runtimeWifiAvailable;
                Hub.getInstance(context).events().raiseEvent(IRedrawEvent.class);
            }
        }
    }
}
