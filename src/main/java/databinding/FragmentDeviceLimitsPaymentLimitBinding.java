package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.features.dashboard.pages.velbenex.views.VelbeNexView;

/**
 * Base for the fragment_device_limits_payment_limit layout binding: the device limits view that
 * VelbeNexPaymentLimitFragment fills from the credit limit view model.
 */
public abstract class FragmentDeviceLimitsPaymentLimitBinding extends ViewDataBinding {

    public final VelbeNexView velbeNexView;

    protected FragmentDeviceLimitsPaymentLimitBinding(Object bindingComponent, View root, int localFieldCount
        , VelbeNexView velbeNexView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.velbeNexView = velbeNexView;
    }
}
