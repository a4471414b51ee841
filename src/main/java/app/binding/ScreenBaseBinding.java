/*
 * Declares the abstract binding base for a payment initiation screen layout. It holds thirteen
 * views as public final fields assigned once in the constructor, plus an InitiatePaymentViewModel
 * field that subclasses assign.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import payment.InitiatePaymentViewModel;

public abstract class ScreenBaseBinding extends ViewDataBinding {

    public final DefaultButton button;

    public final DefaultAppBar appBar;

    public final FrameLayout frameLayout;

    public final GeneralMessageLayout generalMessage;

    public final TextView titleText;

    public final TextView subtitleText;

    public final View dividerTop;

    public final View dividerBottom;

    public final WebView webView;

    public final Group group;

    public final Guideline guidelineStart;

    public final Guideline guidelineEnd;

    public final ImageView image;

    /**
     * Protected and never assigned here, so it stays null until a subclass sets it.
     */
    protected InitiatePaymentViewModel mViewModel;

    /**
     * Parameter order matters: titleText and subtitleText, dividerTop and dividerBottom, and the
     * two guidelines share types, so a swapped argument compiles and binds the wrong view.
     */
    protected ScreenBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, DefaultButton button, DefaultAppBar appBar, FrameLayout frameLayout, GeneralMessageLayout generalMessage, TextView titleText, TextView subtitleText, View dividerTop, View dividerBottom, WebView webView, Group group, Guideline guidelineStart, Guideline guidelineEnd, ImageView image) {
        // _localFieldCount tells the base class how many observable fields subclasses will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.appBar = appBar;
        this.frameLayout = frameLayout;
        this.generalMessage = generalMessage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.webView = webView;
        this.group = group;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.image = image;
    }
}
