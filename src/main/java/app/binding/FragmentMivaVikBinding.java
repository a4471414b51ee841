package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.di.providers2.MivaVikViewModel;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.customviews.defaultswitch.DefaultSwitch;
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.mivavik.MivaVikLimitView;
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.mivavik.amountedittext.MivaVikAmountEditText;

/**
 * Base for the fragment_cost_control layout binding: the cost-control switch, the limit amount
 * with its slider and bounds, the action on reaching it (notify a number or terminate), the number
 * to notify, and the save button.
 */
public abstract class FragmentMivaVikBinding extends ViewDataBinding {

    public final GreenLoaderProgressBar progressBar;
    public final DefaultSwitch mivaVikSwitch;
    public final ImageView helpIcon;
    public final TextView label;
    public final MivaVikAmountEditText amountInput;
    public final TextView suffix;
    public final SeekBar seekBar;
    public final TextView minLimitText;
    public final TextView maxLimitText;
    public final RadioButton notificationRadio;
    public final RadioButton terminationRadio;
    public final TextView countryCodeText;
    public final EditText phoneInput;
    public final TextView phoneError;
    public final DefaultButton saveButton;
    public final MivaVikLimitView limitView;
    protected MivaVikViewModel mViewModel;

    protected FragmentMivaVikBinding(Object bindingComponent, View root, int localFieldCount
        , GreenLoaderProgressBar progressBar
        , DefaultSwitch mivaVikSwitch
        , ImageView helpIcon
        , TextView label
        , MivaVikAmountEditText amountInput
        , TextView suffix
        , SeekBar seekBar
        , TextView minLimitText
        , TextView maxLimitText
        , RadioButton notificationRadio
        , RadioButton terminationRadio
        , TextView countryCodeText
        , EditText phoneInput
        , TextView phoneError
        , DefaultButton saveButton
        , MivaVikLimitView limitView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.mivaVikSwitch = mivaVikSwitch;
        this.helpIcon = helpIcon;
        this.label = label;
        this.amountInput = amountInput;
        this.suffix = suffix;
        this.seekBar = seekBar;
        this.minLimitText = minLimitText;
        this.maxLimitText = maxLimitText;
        this.notificationRadio = notificationRadio;
        this.terminationRadio = terminationRadio;
        this.countryCodeText = countryCodeText;
        this.phoneInput = phoneInput;
        this.phoneError = phoneError;
        this.saveButton = saveButton;
        this.limitView = limitView;
    }

    public MivaVikViewModel getViewModel() {
        return mViewModel;
    }
}
