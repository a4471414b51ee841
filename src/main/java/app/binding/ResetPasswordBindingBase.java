package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.PasswordStrengthLayout;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import resetpassword.ResetPasswordViewModel;

/**
 * Base for the activity_reset_password layout binding: the new password input, the repeat input
 * that shows whether both match, the strength indicator, and the view model a subclass binds.
 */
public abstract class ResetPasswordBindingBase extends ViewDataBinding {

    public final DefaultAppBar appBar;
    public final DefaultButton resetButton;
    public final GeneralMessageLayout generalMessageLayout;
    public final DefaultInputWithImage passwordInput;
    public final DefaultInputWithImage passwordMatchIndicator;
    public final TextView instructions;
    public final PasswordStrengthLayout passwordStrengthIndicator;
    public final ImageView logoImage;
    protected ResetPasswordViewModel mViewModel;

    protected ResetPasswordBindingBase(Object bindingComponent, View root, int localFieldCount
        , DefaultAppBar appBar
        , DefaultButton resetButton
        , GeneralMessageLayout generalMessageLayout
        , DefaultInputWithImage passwordInput
        , DefaultInputWithImage passwordMatchIndicator
        , TextView instructions
        , PasswordStrengthLayout passwordStrengthIndicator
        , ImageView logoImage
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.resetButton = resetButton;
        this.generalMessageLayout = generalMessageLayout;
        this.passwordInput = passwordInput;
        this.passwordMatchIndicator = passwordMatchIndicator;
        this.instructions = instructions;
        this.passwordStrengthIndicator = passwordStrengthIndicator;
        this.logoImage = logoImage;
    }

    public ResetPasswordViewModel getViewModel() {
        return mViewModel;
    }
}
