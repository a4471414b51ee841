/*
 * Builds a dashboard card that shows a marketing message as a web page with a dismiss button.
 * getCard configures a card whose init hook calls bindCard once the layout view exists, and
 * bindCard wires the button and loads the message's marketing URL into the layout's web view.
 * Dismissing removes the message's notification, deletes the message and raises a redraw event so
 * the card list is rebuilt without it.
 */
package com.fenvilix.features.engagement.ui.cards;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.LayoutRes;

import com.fenvilix.R;
import com.fenvilix.common.themes.enums.Theme;
import com.fenvilix.features.engagement.Notification;
import com.fenvilix.features.engagement.database.model.Message;
import com.fenvilix.features.engagement.utils.MessageUtils;
import com.fenvilix.framework.cardbuilder.Card;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.events.event.IRedrawEvent;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.player.components.webview.WebClient;

/**
 * BANNER MESSAGE CARD
 * BannerCardView class: shows a marketing message in a web view card
 */

public class BannerCardView {

    /**
     * Clears the notification first, using the message id cast to int as the notification id, then
     * deletes the stored message; the redraw event is raised last so listeners see the message
     * already gone.
     */
    private static void dismissMessage(Context context, Message message, final View v) {
        Notification.removeNotification(context, (int) message.id);
        MessageUtils.deleteMessage(v.getContext(), message);
        Hub.getInstance(v.getContext()).events().raiseEvent(IRedrawEvent.class);

    }

    /**
     * The dismiss button is wired before the null check, but its listener does nothing when
     * message is null. Without a message or a web view, no page is loaded.
     */
    private static void bindCard(Context context, Message message, View view, Card card) {
        Button button = view.findViewById(R.id.dismiss_button);
        if (button != null) {
            button.setOnClickListener(view1 -> {
                if (message != null) {
                    dismissMessage(context, message, view1);
                }
            });
        }

        if (message == null) {
            return;
        }

        WebView webview = view.findViewById(R.id.webview);
        if (webview == null) {
            return;
        }
        // Overview mode with a wide viewport scales the page to fit the card width, and the
        // vertical scroll bar is hidden.
        webview.setWebViewClient(new WebClient(true));
        webview.setVerticalScrollBarEnabled(false);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setJavaScriptEnabled(true);
        // Cached content is used when present, even if stale, and the network is used only on a
        // cache miss.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.loadUrl(MessageUtils.getMarketingUrl(context, message));
    }

    /**
     * Binding is deferred to the init callback, so the views are only looked up once the card
     * inflates layoutId.
     */
    public ICardView getCard(Context context, @LayoutRes int layoutId, Message message) {
        ICardView card = new Card<>(context, layoutId)
                .theme(Theme.THEME_NONE)
                .aspect(ICardView.Aspect.None)
                .addInit((view, card1) -> bindCard(context, message, view, card1));

        return card;
    }
}
