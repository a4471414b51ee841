/*
 * Wraps a title and URL in a player Play with a single part that shows WebViewFragment. The URL
 * and an external flag are passed as parameters, and the part has an action-bar close button and
 * no pager transition.
 */
package com.fenvilix.common;

import com.fenvilix.framework.player.components.webview.WebViewFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PartListBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.PagerTransition;

public class WebView {
    /**
     * Defaults external to false.
     */
    public static Play getPlay(String title, String url) {
        return getPlay(title, url, false);
    }

    public static Play getPlay(String title, String url, boolean external) {
        return PlayBuilder.Builder()
        .addParts(PartListBuilder.Builder()
        .add(PartBuilder.Builder().name("")
        .fragment(WebViewFragment.class, "")
        .title(title).param("URL", url)
        .param("EXTERNAL", Boolean.valueOf(external)).actionBarClose(true)
        .transition(PagerTransition.None).build()).build()).build();
    }
}
