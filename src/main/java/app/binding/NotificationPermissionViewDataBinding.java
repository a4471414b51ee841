package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import notification.permission.NotificationPermissionViewModel;

/**
 * Base for the activity_notification_permission layout binding. It holds the views and the view
 * model that a subclass binds.
 */
public abstract class NotificationPermissionViewDataBinding extends ViewDataBinding {

    public final DefaultButton activateButton;
    public final ImageView exitImage;
    public final TextView goToAppButton;
    public final TextView descriptionText;
    public final GeneralMessageLayout generalMessageLayout;
    public final TextView headingText;
    protected NotificationPermissionViewModel mViewModel;

    protected NotificationPermissionViewDataBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultButton activateButton
        , ImageView exitImage
        , TextView goToAppButton
        , TextView descriptionText
        , GeneralMessageLayout generalMessageLayout
        , TextView headingText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.activateButton = activateButton;
        this.exitImage = exitImage;
        this.goToAppButton = goToAppButton;
        this.descriptionText = descriptionText;
        this.generalMessageLayout = generalMessageLayout;
        this.headingText = headingText;
    }

    public NotificationPermissionViewModel getViewModel() {
        return mViewModel;
    }
}
