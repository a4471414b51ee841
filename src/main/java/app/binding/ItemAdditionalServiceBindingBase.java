package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the item_additional_service_container layout binding: the container, the group's
 * service list and the group name.
 */
public abstract class ItemAdditionalServiceBindingBase extends ViewDataBinding {

    public final ConstraintLayout container;
    public final LinearLayout itemAdditionalServiceContainerLlGroupContainer;
    public final TextView itemAdditionalServiceContainerTvGroupName;

    protected ItemAdditionalServiceBindingBase(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout container
        , LinearLayout itemAdditionalServiceContainerLlGroupContainer
        , TextView itemAdditionalServiceContainerTvGroupName
        ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.itemAdditionalServiceContainerLlGroupContainer = itemAdditionalServiceContainerLlGroupContainer;
        this.itemAdditionalServiceContainerTvGroupName = itemAdditionalServiceContainerTvGroupName;
    }
}
