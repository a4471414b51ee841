/*
 * Converts Markdown, from a string resource id or a plain string, into HTML with commonmark, and
 * from there into a styled Spanned. Every HTML overload ends in getHTMLFromMarkdown(String,
 * boolean), which parses and renders. The colour variants then wrap bold text in a font tag, and
 * every getSpannable overload passes its HTML to HtmlUtils.fromHtml. The convertIntoSingleLine
 * flag reaches the parser as removePTags, which strips paragraph tags.
 */
package com.fenvilix.common.utils;

import org.commonmark.node.Node;

import android.content.Context;
import android.text.Spanned;

import org.commonmark.parser.Parser;

import org.commonmark.renderer.html.HtmlRenderer;

public class MarkdownParser {

    /**
     * Resource-id overloads read the Markdown with context.getString and delegate to the String
     * overloads.
     */
    public String getHTMLFromMarkdown(Context context, int markdownFileId, int color) {
        return getHTMLFromMarkdown(context.getString(markdownFileId), color, false);
    }

    public String getHTMLFromMarkdown(Context context, int markdownFileId, int color, boolean convertIntoSingleLine) {
        return getHTMLFromMarkdown(context.getString(markdownFileId), color, convertIntoSingleLine);
    }

    public String getHTMLFromMarkdown(Context context, int markdownFileId) {
        return getHTMLFromMarkdown(context.getString(markdownFileId), false);
    }

    public String getHTMLFromMarkdown(Context context, int markdownFileId, boolean convertIntoSingleLine) {
        return getHTMLFromMarkdown(context.getString(markdownFileId), convertIntoSingleLine);
    }

    public String getHTMLFromMarkdown(String markdown, int color) {
        return getHTMLFromMarkdown(markdown, color, false);
    }

    public String getHTMLFromMarkdown(String markdown, int color, boolean convertIntoSingleLine) {
        // Takes the ARGB colour as hex and drops its first two digits. Example: 0xFFFF0000 gives
        // "ffff0000", then "#ff0000". Because toHexString drops leading zeros, 0x00FF0000 gives
        // "ff0000", then "#0000", and 0 gives "0", which is too short, so no font colour is
        // applied.
        String colorHex = Integer.toHexString(color);
        String fontColor = "";
        if (colorHex.length() > 2) {
            fontColor = "#" + colorHex.substring(2);
        }
        String html = getHTMLFromMarkdown(markdown, convertIntoSingleLine);

        //If a font colour was parsed from the colorHex, wrap bold text in it
        if (fontColor.length() > 0) {
            String colorStartTag = "<font color = '" + fontColor + "'>";
            String colorEndTag = "</font>";
            // Every strong pair gains an inner font tag. Example: **Hi** renders as <strong><font
            // color = '#ff0000'>Hi</font></strong>.
            return html.replace("<strong>", "<strong>" + colorStartTag).replace("</strong>", colorEndTag + "</strong>");

        } else {
            return html;
        }
    }

    public String getHTMLFromMarkdown(String markdown) {
        return getHTMLFromMarkdown(markdown, false);
    }

    /**
     * Parser and renderer are built fresh on each call; a null markdown string throws at the
     * replace call.
     */
    public String getHTMLFromMarkdown(String markdown, boolean removePTags) {
        String html;

        // Newlines are turned into <br> tags before parsing
        Node document = Parser.builder()
                .build()
                .parse(markdown.replace("\n", "<br>"));
        html = HtmlRenderer.builder().build().render(document);

        // Removing the p tags leaves the renderer's trailing newline in place; Html ignores it as
        // whitespace.
        if (removePTags) {
            String pTagStart = "<p>";
            String pTagEnd = "</p>";
            html = html.replace(pTagStart, "").replace(pTagEnd, "");
        }
        return html;
    }

    public Spanned getSpannable(Context context, int markdownFileId, int color) {
        return getSpannable(context, markdownFileId, color, false);
    }

    /**
     * Colour and single-line options are applied at the HTML stage; fromHtml then unescapes the
     * HTML and renders it, including the font tags.
     */
    public Spanned getSpannable(Context context, int markdownFileId, int color, boolean convertIntoSingleLine) {
        String mdHtml = getHTMLFromMarkdown(context.getString(markdownFileId), color,
                convertIntoSingleLine);
        return HtmlUtils.fromHtml(context, mdHtml);
    }

    public Spanned getSpannable(Context context, int markdownFileId) {
        return getSpannable(context, markdownFileId, false);
    }

    public Spanned getSpannable(Context context, int markdownFileId, boolean convertIntoSingleLine) {
        String mdHtml = getHTMLFromMarkdown(context.getString(markdownFileId), convertIntoSingleLine);
        return HtmlUtils.fromHtml(context, mdHtml);
    }

    public Spanned getSpannable(Context context, String markdown, int color) {
        return getSpannable(context, markdown, color, false);
    }

    public Spanned getSpannable(Context context, String markdown, int color, boolean convertIntoSingleLine) {
        String mdHtml = getHTMLFromMarkdown(markdown, color, convertIntoSingleLine);
        return HtmlUtils.fromHtml(context, mdHtml);
    }

    public Spanned getSpannable(Context context, String markdown) {
        return getSpannable(context, markdown, false);
    }

    public Spanned getSpannable(Context context, String markdown, boolean convertIntoSingleLine) {
        String mdHtml = getHTMLFromMarkdown(markdown, convertIntoSingleLine);
        return HtmlUtils.fromHtml(context, mdHtml);
    }
}
