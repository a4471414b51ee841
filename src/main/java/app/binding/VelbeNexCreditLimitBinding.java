package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.features.dashboard.pages.velbenex.views.VelbeNexView;

/**
 * Base for the fragment_device_limits_credit_limit layout binding: the device limits view that
 * VelbeNexCreditLimitFragment fills with the credit limit.
 */
public abstract class VelbeNexCreditLimitBinding extends ViewDataBinding {

    public final VelbeNexView velbeNexView;

    protected VelbeNexCreditLimitBinding(Object bindingComponent, View root, int localFieldCount
        , VelbeNexView velbeNexView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.velbeNexView = velbeNexView;
    }
}
