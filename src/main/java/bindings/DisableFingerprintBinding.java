package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import auth.fingerprint.DisableFingerprintViewModel;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

/**
 * Base for the activity_disable_fingerprint layout binding. It holds the views and the view
 * model that a subclass binds.
 */
public abstract class DisableFingerprintBinding extends ViewDataBinding {

    public final GeneralMessageLayout generalMessageLayout;
    public final ImageView fingerprintIcon;
    public final TextView cancelButton;
    public final TextView descriptionText;
    public final TextView headingText;
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    protected DisableFingerprintViewModel mViewModel;

    protected DisableFingerprintBinding(Object bindingComponent, View root, int localFieldCount
        , GeneralMessageLayout generalMessageLayout
        , ImageView fingerprintIcon
        , TextView cancelButton
        , TextView descriptionText
        , TextView headingText
        , Guideline guidelineEnd
        , Guideline guidelineStart
        ) {
        super(bindingComponent, root, localFieldCount);
        this.generalMessageLayout = generalMessageLayout;
        this.fingerprintIcon = fingerprintIcon;
        this.cancelButton = cancelButton;
        this.descriptionText = descriptionText;
        this.headingText = headingText;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
    }

    public DisableFingerprintViewModel getViewModel() {
        return mViewModel;
    }
}
