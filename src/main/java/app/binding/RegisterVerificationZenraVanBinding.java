package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import register.zenravan.RegisterVerificationZenraVanViewModel;

/**
 * Base for the fragment_register_verification_bite_id layout binding (customer account
 * credentials). It holds the views and the view model that a subclass binds.
 */
public abstract class RegisterVerificationZenraVanBinding extends ViewDataBinding {

    public final TextView titleText;
    public final DefaultInputWithImage zenraVanInput;
    public final DefaultInputWithImage passphraseInput;
    protected RegisterVerificationZenraVanViewModel mViewModel;

    protected RegisterVerificationZenraVanBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleText
        , DefaultInputWithImage zenraVanInput
        , DefaultInputWithImage passphraseInput
        ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.zenraVanInput = zenraVanInput;
        this.passphraseInput = passphraseInput;
    }

    public RegisterVerificationZenraVanViewModel getViewModel() {
        return mViewModel;
    }
}
