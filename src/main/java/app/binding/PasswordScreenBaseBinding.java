/*
 * Abstract base binding for a password screen. It holds three input widgets, a title, a strength
 * indicator, an app bar, a general message layout and a logo image, plus a nullable bindable
 * ChangePasswordViewModel. The constructor hands the observed-field count to ViewDataBinding and
 * assigns every view field once.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import changepassword.ChangePasswordViewModel;

import lv.bite.manabite.customviews.PasswordStrengthLayout;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

public abstract class PasswordScreenBaseBinding extends ViewDataBinding {

    @Nullable
    @Bindable
    protected ChangePasswordViewModel viewModel;

    public final DefaultInputWithImage emailInput;
    public final DefaultInputWithImage passwordInput;
    public final DefaultInputWithImage confirmPasswordInput;

    public final TextView titleView;

    public final PasswordStrengthLayout passwordStrength;

    /**
     * The final fields declared below the constructor are still assigned here. The order of the
     * arguments, not the order of the declarations, decides which view goes into which field.
     */
    protected PasswordScreenBaseBinding(Object bindingComponent, View root, int localFieldCount, DefaultInputWithImage emailInput, DefaultInputWithImage passwordInput, DefaultInputWithImage confirmPasswordInput, TextView titleView, PasswordStrengthLayout passwordStrength, DefaultAppBar appBar, GeneralMessageLayout generalMessage, ImageView logoImage) {
        super(bindingComponent, root, localFieldCount);
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.titleView = titleView;
        this.passwordStrength = passwordStrength;
        this.appBar = appBar;
        this.generalMessage = generalMessage;
        this.logoImage = logoImage;
    }

    public final DefaultAppBar appBar;

    public final GeneralMessageLayout generalMessage;

    public final ImageView logoImage;

}
