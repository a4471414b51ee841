/*
 * Collects intro pages as Parts through chained setters, then turns them into a Play with a
 * PlayBuilder. build() adds every part stamped with the shared title. If permissions were set, it
 * appends a permission primer card. It then applies the screen name, page count, colours, the
 * indicator extension and an optional completion event. Only the application context is kept.
 * IntroPlugin is the default indicator, and indicator() can replace it before build() is called.
 */
package com.fenvilix.framework.intro;

import android.content.Context;
import android.os.Build;

import com.fenvilix.R;
import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.extensions.controls.IndicatorPlugin;

import java.util.ArrayList;
import java.util.List;

public class Intro {

    public static final String INTRO_ANALYTICS_TAG = "Intro";


    private String screenName;
    private String title;
    private Context appContext;
    private UserPermission[] userPermissions;
    /**
     * Kept in insertion order, which is the page order of the built Play; add() never stores null.
     */
    private List<Part> parts = new ArrayList<>();


    /**
     * Defaults to transparent unless actionBarColorRes() changes it; build() passes it to the
     * PlayBuilder.
     */
    private int actionBarColorRes = R.color.transparent;

    private Class<? extends IndicatorPlugin> indicatorPlugin;

    private Intro(Context appContext) {
        // Stores the application context rather than the passed one, so the builder keeps no
        // Activity alive while it waits for build().
        this.appContext = appContext.getApplicationContext();
        indicatorPlugin = IntroPlugin.class;
    }

    /**
     * Static factory that returns a fresh instance with the transparent bar colour and IntroPlugin
     * indicator defaults.
     */
    public static Intro Builder(Context appContext) {
        return new Intro(appContext);
    }

    /**
     * Compares a lowercased copy, so "Http..." and "https..." count as URLs while "see http..." is
     * returned unchanged; a null body throws at toLowerCase().
     */
    public static String getRemoteContent(String body) {
        if (!body.toLowerCase().startsWith("http"))
            return body;

        // Wraps the URL in an iframe with id iframe1 that starts at 100% width and 200px height,
        // and whose onLoad calls autoResize to set its size to the loaded document's scroll size;
        // the result begins with "<script", so IntroCard's body card sends it to a WebView.
        String fullBody = "<script language=\"JavaScript\">\n" +
                "function autoResize(id){\n" +
                "    var newheight;\n" +
                "    var newwidth;\n" +
                "\n" +
                "    if(document.getElementById){\n" +
                "        newheight = document.getElementById(id).contentWindow.document .body.scrollHeight;\n" +
                "        newwidth = document.getElementById(id).contentWindow.document .body.scrollWidth;\n" +
                "    }\n" +
                "\n" +
                "    document.getElementById(id).height = (newheight) + \"px\";\n" +
                "    document.getElementById(id).width = (newwidth) + \"px\";\n" +
                "}\n" +
                "</script>\n" +
                "\n" +
                "<iframe src=\""+body+"\" width=\"100%\" height=\"200px\" id=\"iframe1\" marginheight=\"0\" frameborder=\"0\" onLoad=\"autoResize('iframe1');\"></iframe>";

        return fullBody;
    }

    public Intro actionBarColorRes(int actionBarColorRes) {
        this.actionBarColorRes = actionBarColorRes;
        return this;
    }

    public Intro add(Part part) {
        if (part != null)
            parts.add(part);

        return this;
    }

    /**
     * Uses the passed context and not the stored one. Below API 23, or with a null or empty array,
     * it adds nothing. Otherwise it sets the title and bar colour on the PlayBuilder, adds one
     * primer card whose Markdown message is converted to HTML, and hands over the permissions.
     */
    public void addPermissionPlay(Context appContext, PlayBuilder playBuilder, UserPermission[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        if (permissions != null && permissions.length > 0)
            playBuilder.title(appContext.getString(R.string.hub__app_name))
                    .actionBarColorRes(R.color.action_bar_background)
                    .addPart(IntroCard.Builder(appContext)
                            .screenName("Permissions")
                            .mainTextColor(R.color.permission_header_text)
                            .bodyTextColor(R.color.permission_body_text)
                            .backgroundColor(android.R.color.white)
                            .introCardTitle(appContext.getString(R.string.common__permission_title))
                            .image(R.drawable.permission_primer_dialog)
                            .imageHeightDp(150)
                            .introCardHeaderText(appContext.getString(R.string.common__permission_subtitle))
                            .body((new MarkdownParser()).getHTMLFromMarkdown(appContext.getString(R.string.common__permission_change_settings_message)))
                            .build())
                    .permissions(permissions);

    }

    public Play build() {
        return build(null);
    }

    /**
     * Steps run in order: user parts, then the permission card, so it lands after them, then the
     * Play settings.
     */
    public Play build(Class<? extends ICompleteEvent> completeCallback) {
        PlayBuilder playBuilder = new PlayBuilder();
        for (int i = 0; i < parts.size(); i++) {
            // Every part gets this Intro's title, which is null unless title() was called.
            playBuilder.addPart(parts.get(i).title(title));
        }
        if (userPermissions != null)
            addPermissionPlay(appContext, playBuilder, userPermissions);

        // offScreenPages counts only the user parts and not the permission card. The bar colour is
        // set after addPermissionPlay, which also sets one. A null completeCallback is passed
        // through as is.
        playBuilder.screenName(screenName)
                .offScreenPages(parts.size())
                .actionBarColorRes(actionBarColorRes)
                .iconColorRes(R.color.black)
                .addExtension(indicatorPlugin)
                .addEvent(completeCallback);

        return playBuilder.build();
    }

    public Intro indicator(Class<? extends IndicatorPlugin> indicator) {
        this.indicatorPlugin = indicator;
        return this;
    }

    public Intro permissions(UserPermission[] permissions) {
        this.userPermissions = permissions;
        return this;
    }

    public Intro screenName(String screenName) {
        this.screenName = screenName;
        return this;
    }

    public Intro title(String title) {
        this.title = title;
        return this;
    }
}
