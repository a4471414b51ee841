/*
 * Builds the dashboard screen as a play of card fragments and supplies the card sources those
 * fragments draw from. Each static factory returns an ICards lambda, so FeatureCollection is
 * queried only when a fragment asks for cards with a context, not when the play is assembled.
 * create decides the parts: an optional Home part, then either one combined part or one part per
 * feature title, with a fallback card when nothing was added. getPlay wraps that builder with the
 * dashboard's title, extensions and refresh parameter.
 */
package com.fenvilix.framework.hub.dashboard.plays;

import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.R;
import com.fenvilix.common.themes.enums.Theme;
import com.fenvilix.framework.cardbuilder.Card;
import com.fenvilix.framework.cardbuilder.CardBuilder;
import com.fenvilix.framework.cardbuilder.types.SummaryCard;
import com.fenvilix.framework.cardbuilder.types.SummaryCardState;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.dashboard.extensions.DashboardPlugin;
import com.fenvilix.framework.hub.dashboard.extensions.DrawerPlugin;
import com.fenvilix.framework.hub.dashboard.extensions.RefreshDashBoardPlugin;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.hub.interfaces.IPage;
import com.fenvilix.framework.player.components.CardFragment;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.extensions.controls.TabStripPlugin;
import com.fenvilix.framework.player.interfaces.ICards;
import com.fenvilix.framework.player.interfaces.IPlay;

import java.util.ArrayList;
import java.util.List;

public class DashBoard implements IPlay {

    /**
     * Title of the feature that, when present, gets its own first part and is left out of the
     * combined and grouped parts.
     */
    private static final String HOME_FEATURE = "Home";

    public static ICards getAllCards() {
        return context -> {

            IPage home = FeatureCollection.getInstance(context).getFeature(HOME_FEATURE);

            CardBuilder cards = new CardBuilder();

            for (IPage page : FeatureCollection.getInstance(context).getAllPages(null)) {

                // Pages with an empty title are dropped, and so is the page titled like Home,
                // since Home's cards already have their own part; with no Home feature only the
                // empty-title check applies.
                if (!TextUtils.isEmpty(page.getPageTitle()) && (home == null || !page.getPageTitle().equals(home.getPageTitle())))
                    cards.add(page.getCards());

            }

            return cards.build();
        };
    }

    public static ICards getAllSummaryCards() {
        return context -> {
            List<ICardView> list = new ArrayList<>();
            for (IPage page : FeatureCollection.getInstance(context).getAllPages(null)) {
                List<ICardView> cardViews = page.getSummaryCards();
                if(cardViews != null) {
                    // A page titled Registration has its summary cards inserted at the front,
                    // ahead of cards already collected; if two such pages occur, the later one's
                    // cards end up first.
                    if (page.getPageTitle().contentEquals("Registration")) {
                        list.addAll(0, cardViews);
                    } else {
                        list.addAll(cardViews);
                    }
                }
            }

            // When no page yields summary cards, a single default get-started card is returned so
            // the list is never empty.
            if(list.size() == 0){
                list.add(new SummaryCard(context)
                        .title(context.getString(R.string.common__get_started))
                        .body(context.getString(R.string.common__default_activity_description))
                        .notifColor(R.color.primary_color)
                        .titleColor(R.color.activity_card_title_color)
                        .summaryCardState(SummaryCardState.SETUPCOMPLETE ));
            }

            return list;

        };
    }

    public static ICards getAvailableCards() {
        return context -> {

            CardBuilder cards = new CardBuilder();

            // Unlike getAllCards, this neither skips Home nor checks titles.
            for (IPage page : FeatureCollection.getInstance(context).getAvailablePages(null)) {

                cards.add(page.getCards());

            }

            return cards.build();
        };
    }

    public static ICards getCards(String title) {
        return (context) -> {

            CardBuilder builder = new CardBuilder();
            for (IPage feature : FeatureCollection.getInstance(context).getAllPages(title)) {
                // Cards are copied one at a time, and a page returning null cards is skipped
                // rather than passed to the builder.
                if (feature.getCards() != null)
                    for (ICardView card : feature.getCards())
                        builder.add(card);
            }

            return builder.build();
        };
    }

    public static ICards getEnabledCards() {
        return context -> {

            IPage home = FeatureCollection.getInstance(context).getFeature(HOME_FEATURE);

            CardBuilder cards = new CardBuilder();

            for (IPage page : FeatureCollection.getInstance(context).getEnabledPages(null)) {

                // Excludes Home like getAllCards but, unlike it, does not skip pages with an empty
                // title.
                if (home == null || !page.getPageTitle().equals(home.getPageTitle()))
                    cards.add(page.getCards());

            }

            return cards.build();
        };
    }

    public static ICards getEnabledCards(String title) {
        return (context) -> {

            CardBuilder builder = new CardBuilder();
            for (IPage feature : FeatureCollection.getInstance(context).getEnabledPages(title))
                if (feature.getCards() != null)
                    for (ICardView card : feature.getCards())
                        builder.add(card);

            return builder.build();

        };
    }

    public static ICards noFeatures() {
        // Fallback source: one unthemed, single-row card built from the subscription-failed
        // layout.
        return (context) -> new CardBuilder()
                .add(new Card(context, R.layout.subscription_failed_card)
                        .aspect(ICardView.Aspect.None)
                        .inset(2, 2, 2, 2)
                        .theme(Theme.THEME_NONE)
                        .singleRow(true)
                )
                .build();
    }

    public PlayBuilder create(Context context) {

        PlayBuilder play = PlayBuilder.Builder();

        // Without a tag code the builder is returned with no parts, and the no-features fallback
        // below is not reached on this path.
        if (TextUtils.isEmpty(Hub.getSettings(context).getTagCode()))
            return play;

        IPage home = FeatureCollection.getInstance(context).getFeature(HOME_FEATURE);

        // The home feature, if present, gets its own refreshable part first
        if (home != null)
            play.addPart(CardFragment.Builder().cards(getCards(home.getPageTitle())).title(home.getPageTitle()).swipeable(true).extension(RefreshDashBoardPlugin.class).build());

        // Ungrouped mode always adds one combined part, so the fallback below can only apply in
        // grouped mode with no Home feature and no titles.
        if (!Hub.getSettings(context).isGroupedDashboard()) {
            play.addPart(CardFragment.Builder().cards(getAllCards()).title(context.getString(R.string.common__this_device)).swipeable(true).build());
        } else {
            // Grouped mode adds a grid part per feature title; for example titles [A, B, C] where
            // A is the Home page's title yield the Home part plus parts for B and C.
            for (String feature : FeatureCollection.getInstance(context).getTitles()) {
                if (home != null && feature.equals(home.getPageTitle())) //The home feature already has its own part
                    continue;
                play.addPart(CardFragment.Builder().cards(getCards(feature)).gridType(CardFragment.GridType.GRID).title(feature).swipeable(true).build());
            }
        }

        // No feature cards so display card letting user know there are no features in Hub
        if (!play.hasParts())
            play.addPart(CardFragment.Builder().cards(noFeatures()).build());

        return play;
    }

    @Override
    public Play getPlay(Context context) {

        // Extensions are added in drawer, tab strip, dashboard order, and this class is passed
        // under REFRESH_KEY.
        return create(context)
                .screenName("Dashboard")
                .title(context.getString(R.string.hub__app_name))
                .addExtension(DrawerPlugin.class)
                .addExtension(TabStripPlugin.class)
                .addExtension(DashboardPlugin.class)
                .param("REFRESH_KEY", getClass())
                .padActionBar(true)
                .build();
    }


}
