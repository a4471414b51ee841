package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.features.dashboard.pages.velbenex.views.VelbeNexAuthenticateView;

/**
 * Base for the fragment_device_limits_authorization layout binding: the authenticate view that
 * VelbeNexAuthorizationFragment fills with the methods.
 */
public abstract class AbstractVelbeNexAuthorizeBinding extends ViewDataBinding {

    public final VelbeNexAuthenticateView velbeNexAuthenticateView;

    protected AbstractVelbeNexAuthorizeBinding(Object bindingComponent, View root, int localFieldCount
        , VelbeNexAuthenticateView velbeNexAuthenticateView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.velbeNexAuthenticateView = velbeNexAuthenticateView;
    }
}
