/*
 * Holds the views of the code verification screen, stored once by a subclass's constructor,
 * together with the CodeVerificationViewModel that a subclass binds them to.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.verification.CodeVerificationViewModel;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.codeview.CodeView;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

/**
 * Abstract base binding of the code screen layout, holding its views and view model.
 */

public abstract class CodeScreenBinding extends ViewDataBinding {

    /**
     * Nothing in this class assigns or reads this field. It is left to subclasses.
     */
    protected CodeVerificationViewModel viewModel;

    public final DefaultAppBar appBar;
    public final DefaultLoader loader;
    public final GeneralMessageLayout generalMessage;
    public final CodeView codeView;
    public final TextView firstText;
    public final TextView secondText;
    public final ImageView icon;
    public final TextView thirdText;

    /**
     * Constructor of this class - stores the bound views of the layout
     */
    protected CodeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                DefaultAppBar appbar, DefaultLoader loader, GeneralMessageLayout generalMessage,
                                CodeView codeView, TextView firstText, TextView secondText, ImageView icon,
                                TextView thirdText) {
        // The binding component, root view and observed field count pass to ViewDataBinding
        // unchanged. Each view is then stored as given.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appbar;
        this.loader = loader;
        this.generalMessage = generalMessage;
        this.codeView = codeView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.icon = icon;
        this.thirdText = thirdText;
    }
}
