/*
 * View-binding holder for the view_device_limits layout, whose root is a CardView. It finds ten
 * required children once and keeps them in public final fields. One of them is itself wrapped in a
 * VelbeNexAgreeTermsBinding. inflate builds the view tree and hands it to bind, which checks the
 * children one by one and throws a NullPointerException naming the first one that is missing.
 * After construction nothing is observed or updated; the fields only hold view references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.defaultswitch.DefaultSwitch;
import lv.bite.manabite.features.dashboard.pages.velbenex.views.DeviceLimitItemView;

public final class ViewVelbeNexBinding {

    // region Private Data
    @NonNull
    private final CardView rootView;
    // endregion
    // region Data
    public final VelbeNexAgreeTermsBinding agreeTermsView;
    public final TextView dateView;
    public final DeviceLimitItemView leasingView;
    public final DefaultButton payInvoiceButton;
    public final DefaultSwitch renewToggle;
    public final TextView renewToggleLabel;
    public final ImageView renewTooltip;
    public final ConstraintLayout renewToggleLayout;
    public final DeviceLimitItemView rentView;
    public final TextView titleView;
    // endregion

    // region Constructors
    private ViewVelbeNexBinding(@NonNull CardView rootView, VelbeNexAgreeTermsBinding agreeTermsView, TextView dateView, DeviceLimitItemView leasingView, DefaultButton payInvoiceButton, DefaultSwitch renewToggle, TextView renewToggleLabel, ConstraintLayout renewToggleLayout, ImageView renewTooltip, DeviceLimitItemView rentView, TextView titleView) {
        // The constructor is private, so instances come only from bind, after every child has been
        // found.
        this.rootView = rootView;
        this.agreeTermsView = agreeTermsView;
        this.dateView = dateView;
        this.leasingView = leasingView;
        this.payInvoiceButton = payInvoiceButton;
        this.renewToggle = renewToggle;
        this.renewToggleLabel = renewToggleLabel;
        this.renewToggleLayout = renewToggleLayout;
        this.renewTooltip = renewTooltip;
        this.rentView = rentView;
        this.titleView = titleView;
    }

    // endregion

    // region Inflate

    public static ViewVelbeNexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and then adds the view itself when asked. This way
        // bind always receives the layout's own root, whereas attaching during inflation would
        // return the parent.
        View root = inflater.inflate(R.layout.view_device_limits, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // endregion

    // region Bind
    public static ViewVelbeNexBinding bind(@NonNull View rootView) {
        // id holds the ID being looked up at each step. When a lookup fails, the labeled break
        // leaves it at that missing ID for the error message below.
        int id;
        missingId: {
            id = R.id.viewVelbeNexAgreeTerms;
            // findChildViewById searches the descendants of rootView for the given ID.
            View agreeTermsView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (agreeTermsView != null) {
                // The agree-terms child gets its own binding, and that binding's lookups run here,
                // before the remaining children are checked.
                VelbeNexAgreeTermsBinding binding0 = VelbeNexAgreeTermsBinding.bind(agreeTermsView);
                id = R.id.viewVelbeNexDate;
                // Each lookup is cast to the type the field expects; a view of another type with
                // this ID fails with ClassCastException.
                TextView dateView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (dateView != null) {
                    id = R.id.viewVelbeNexLeasing;
                    DeviceLimitItemView leasingView = (DeviceLimitItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (leasingView != null) {
                        id = R.id.viewVelbeNexPayInvoiceButton;
                        DefaultButton payInvoiceButton = (DefaultButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (payInvoiceButton != null) {
                            id = R.id.viewVelbeNexRenewToggle;
                            DefaultSwitch renewToggle = (DefaultSwitch) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (renewToggle != null) {
                                id = R.id.viewVelbeNexRenewToggleLabel;
                                TextView renewToggleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (renewToggleLabel != null) {
                                    id = R.id.viewVelbeNexRenewToggleLayout;
                                    ConstraintLayout renewToggleLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (renewToggleLayout != null) {
                                        id = R.id.viewVelbeNexRenewTooltip;
                                        ImageView renewTooltip = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                        if (renewTooltip != null) {
                                            id = R.id.viewVelbeNexRent;
                                            DeviceLimitItemView rentView = (DeviceLimitItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                            if (rentView != null) {
                                                id = R.id.viewVelbeNexTitle;
                                                TextView titleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                if (titleView != null) {

                                                    // Reached only when all ten children are found. The
                                                    // root is cast to CardView, so a root of any other
                                                    // type fails here.
                                                    return new ViewVelbeNexBinding((CardView) rootView, binding0, dateView, leasingView, payInvoiceButton, renewToggle, renewToggleLabel, renewToggleLayout, renewTooltip, rentView, titleView);
                                                }
                                                else {
                                                    break missingId;
                                                }
                                            }
                                            else  {
                                                break missingId;
                                            }
                                        }
                                        else  {
                                            break missingId;
                                        }
                                    }
                                    else  {
                                        break missingId;
                                    }
                                }
                                else  {
                                    break missingId;
                                }
                            }
                            else  {
                                break missingId;
                            }
                        }
                        else  {
                            break missingId;
                        }
                    }
                    else  {
                        break missingId;
                    }
                }
                else  {
                    break missingId;
                }
            }
            else  {
                break missingId;
            }
        }
        // getResourceName gives the package:type/entry form. For example, a missing date view
        // reports a name ending in id/viewVelbeNexDate.
        String name = rootView.getResources().getResourceName(id);
        // Reports the first missing ID only; lookups after it never run.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
    // endregion
}
