package binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.injection.providers.IdentificationMsisdnViewModel;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

/**
 * Base for the add-number step (fragment_identification_msisdn): the title, the country code in
 * front of the number input, the number input and the line that shows the number's error.
 */
public abstract class IdentificationMsisdnBinding extends ViewDataBinding {

    public final TextView titleText;
    public final DefaultInputWithImage msisdnInput;
    public final GeneralMessageLayout generalMessage;

    protected IdentificationMsisdnViewModel viewModel;

    protected IdentificationMsisdnBinding(Object bindingComponent, View root, int localFieldCount,
            TextView titleText, DefaultInputWithImage msisdnInput, GeneralMessageLayout generalMessage) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.msisdnInput = msisdnInput;
        this.generalMessage = generalMessage;
    }

    public IdentificationMsisdnViewModel getViewModel() {
        return viewModel;
    }
}
