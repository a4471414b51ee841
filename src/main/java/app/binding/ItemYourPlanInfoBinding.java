package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the item_your_plan_info binding: one included service of the plan, its amount (or the
 * infinity sign when unlimited) and its title.
 */
public abstract class ItemYourPlanInfoBinding extends ViewDataBinding {

    public final ConstraintLayout amountContainer;
    public final ImageView amountInfinity;
    public final TextView amountText;
    public final TextView amountTitle;

    protected ItemYourPlanInfoBinding(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout amountContainer
        , ImageView amountInfinity
        , TextView amountText
        , TextView amountTitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.amountContainer = amountContainer;
        this.amountInfinity = amountInfinity;
        this.amountText = amountText;
        this.amountTitle = amountTitle;
    }
}
