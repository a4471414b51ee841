/*
 * Holds a context, its resources, the server base URL and two query fragments, all fixed at
 * construction, and formats help URLs as base URL, then path, then query. The language query uses
 * the default locale at construction, so a later locale change is not reflected in an existing
 * object.
 */
package com.fenvilix.common.help;

import android.content.Context;
import android.content.res.Resources;

import com.fenvilix.framework.hub.Hub;

import java.util.Locale;

/**
 * Base class for help-related rendering
 */
public abstract class ContentBase
{
    protected Context context;
    protected String baseURl;

    private final String languageQuery;
    private final String tagcodeQuery;
    private Resources res;


    public ContentBase(Context ctx)
    {
        context = ctx;
        res = ctx.getResources();

        baseURl = Hub.getSettings(context).getServerUrl();

        // Locale.toString gives a value such as "en_US", so this yields "?lang=en_US".
        languageQuery = "?lang=" + Locale.getDefault();
        tagcodeQuery = "?tagcode=" + Hub.getSettings(context).getTagCode();
    }


    public String res(int id)
    {
        // Looks the resources up again if the cached reference is null.
        if (res == null)
            res = context.getResources();

        return res.getString(id);
    }


    private String buildLocalizedUrl(String path)
    {
        return String.format("%s%s%s", baseURl, path, languageQuery);
    }


    private String buildTagcodeUrl(String path)
    {
        // Drops the leading "?" of the language query so it can follow "&", for example base +
        // path + "?tagcode=X&lang=en_US".
        return String.format("%s%s%s&%s", baseURl, path, tagcodeQuery, languageQuery.substring(1));
    }


    /**
     * Prepends the caller's parameters instead of the server base URL.
     */
    public String getTranslation(String webviewParameters, String path)
    {
        return String.format("%s%s%s", webviewParameters, path, languageQuery);
    }


    public String getTranslation(int id)
    {
        return buildLocalizedUrl(res.getString(id));
    }


    public String getTranslationWithTagcode(int id)
    {
        return buildTagcodeUrl(res.getString(id));
    }
}
