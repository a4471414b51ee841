/*
 * Declares the views of a layout with an app bar, header and body texts, a WebView, a loader, an
 * icon and a general message inside a content container. It also holds a
 * BanklinkAuthorizeViewModel reference. The constructor only stores what a subclass passes in, and
 * all binding is left to subclasses.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.banklink2.BanklinkAuthorizeViewModel;

import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

public abstract class WebAppBarBinding extends ViewDataBinding {

    public final TextView headerText;
    public final TextView bodyText;
    public final DefaultAppBar appBar;
    public final FrameLayout contentContainer;
    public final GeneralMessageLayout generalMessage;
    public final WebView webView;
    public final DefaultLoader loader;
    public final ImageView icon;
    /**
     * Protected for subclasses. Nothing in this class sets or reads it.
     */
    protected BanklinkAuthorizeViewModel mViewModel;
    protected WebAppBarBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView headerText, TextView bodyText, DefaultAppBar appBar, FrameLayout contentContainer, GeneralMessageLayout generalMessage, WebView webView, DefaultLoader loader, ImageView icon) {
        // _localFieldCount is passed unchanged to ViewDataBinding as the number of observables a
        // subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.bodyText = bodyText;
        this.appBar = appBar;
        this.contentContainer = contentContainer;
        this.generalMessage = generalMessage;
        this.webView = webView;
        this.loader = loader;
        this.icon = icon;
    }
}
