package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.register.verification.RegisterVerificationMsisdnViewModel;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;

/**
 * Base for the fragment_register_verification_msisdn layout binding. It holds the views and the
 * view model that a subclass binds.
 */
public abstract class RegisterVerificationMsisdnBinding extends ViewDataBinding {

    public final TextView titleText;
    public final DefaultInputWithImage msisdnInput;
    protected RegisterVerificationMsisdnViewModel mViewModel;

    protected RegisterVerificationMsisdnBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleText
        , DefaultInputWithImage msisdnInput
        ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.msisdnInput = msisdnInput;
    }

    public RegisterVerificationMsisdnViewModel getViewModel() {
        return mViewModel;
    }
}
