package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.invoicedetails.InvoiceDetailsViewModel;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

/**
 * Base for the activity_invoice_details binding: the app bar (title, PDF action), the loader, the
 * general message, the details list, the unpaid block with its image, and the view model a
 * subclass binds.
 */
public abstract class InvoiceDetailsBindingBase extends ViewDataBinding {

    public final DefaultAppBar appBar;
    public final DefaultLoader loader;
    public final GeneralMessageLayout generalMessageLayout;
    public final ImageView imageView;
    public final ImageView unpaidImage;
    public final ConstraintLayout unpaidLayout;
    public final RecyclerView recyclerView;
    protected InvoiceDetailsViewModel mViewModel;

    protected InvoiceDetailsBindingBase(Object bindingComponent, View root, int localFieldCount
        , DefaultAppBar appBar
        , DefaultLoader loader
        , GeneralMessageLayout generalMessageLayout
        , ImageView imageView
        , ImageView unpaidImage
        , ConstraintLayout unpaidLayout
        , RecyclerView recyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.loader = loader;
        this.generalMessageLayout = generalMessageLayout;
        this.imageView = imageView;
        this.unpaidImage = unpaidImage;
        this.unpaidLayout = unpaidLayout;
        this.recyclerView = recyclerView;
    }

    public InvoiceDetailsViewModel getViewModel() {
        return mViewModel;
    }
}
