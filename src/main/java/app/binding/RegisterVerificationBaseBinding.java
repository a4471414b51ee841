/*
 * Declares the abstract binding base for a register verification layout. It holds the layout's
 * eleven views as public final fields, set once in the constructor, plus a
 * RegisterVerificationViewModel field left for subclasses. Subclasses pass the mapped views and
 * their observed field count through the constructor, and the view model is not assigned here.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.register.registerverification.registerverificationtypeselector.RegisterVerificationTypeSelector;
import register.verification2.RegisterVerificationViewModel;

public abstract class RegisterVerificationBaseBinding extends ViewDataBinding {

    public final ScrollView scrollView;

    public final DefaultButton button;

    public final DefaultAppBar appBar;

    public final DefaultLoader loader;

    public final FrameLayout frameLayout;

    public final GeneralMessageLayout generalMessage;

    public final RegisterVerificationTypeSelector typeSelector;

    public final TextView textFirst;

    public final WebView webView;

    public final ImageView image;

    public final TextView textLast;

    /**
     * Protected and not assigned in this class, so it stays null until a subclass sets it.
     */
    protected RegisterVerificationViewModel mViewModel;

    /**
     * Argument order must match the subclass call. textFirst and textLast are both TextView, so a
     * swapped pair compiles and binds the wrong views.
     */
    protected RegisterVerificationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ScrollView scrollView, DefaultButton button, DefaultAppBar appBar, DefaultLoader loader, FrameLayout frameLayout, GeneralMessageLayout generalMessage, RegisterVerificationTypeSelector typeSelector, TextView textFirst, WebView webView, ImageView image, TextView textLast) {
        // _localFieldCount tells the base class how many observable fields subclasses will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.button = button;
        this.appBar = appBar;
        this.loader = loader;
        this.frameLayout = frameLayout;
        this.generalMessage = generalMessage;
        this.typeSelector = typeSelector;
        this.textFirst = textFirst;
        this.webView = webView;
        this.image = image;
        this.textLast = textLast;
    }
}
