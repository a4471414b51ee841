package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import passphrase.PassphraseViewModel;

/**
 * Base for the activity_passphrase layout binding: the billing account indicator, the passphrase
 * field with its show/hide eye, the update button, the message line, the loader and the view that
 * takes the focus off the field, and the view model a subclass binds.
 */
public abstract class PassphraseBinding extends ViewDataBinding {

    public final DefaultAppBar appBar;
    public final View focusView;
    public final LinearLayout indicatorContainer;
    public final TextView indicatorText;
    public final TextView accountNameText;
    public final TextView descriptionText;
    public final EditText passwordInput;
    public final ImageView eyeIcon;
    public final DefaultButton updateButton;
    public final GeneralMessageLayout generalMessage;
    public final DefaultLoader loader;
    protected PassphraseViewModel viewModel;

    protected PassphraseBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultAppBar appBar
        , View focusView
        , LinearLayout indicatorContainer
        , TextView indicatorText
        , TextView accountNameText
        , TextView descriptionText
        , EditText passwordInput
        , ImageView eyeIcon
        , DefaultButton updateButton
        , GeneralMessageLayout generalMessage
        , DefaultLoader loader
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.focusView = focusView;
        this.indicatorContainer = indicatorContainer;
        this.indicatorText = indicatorText;
        this.accountNameText = accountNameText;
        this.descriptionText = descriptionText;
        this.passwordInput = passwordInput;
        this.eyeIcon = eyeIcon;
        this.updateButton = updateButton;
        this.generalMessage = generalMessage;
        this.loader = loader;
    }

    public PassphraseViewModel getViewModel() {
        return viewModel;
    }
}
