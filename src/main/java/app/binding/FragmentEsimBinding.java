package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import esim2.EsimViewModel;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;

/**
 * Base for the fragment_esim layout binding: the eSIM card with its heading, status, linked
 * number, description, number input and link/unlink button.
 */
public abstract class FragmentEsimBinding extends ViewDataBinding {

    public final CardView cardView;
    public final DefaultButton button;
    public final DefaultInputWithImage inputField;
    public final ImageView esimIcon;
    public final ImageView statusIcon;
    public final ImageView helpIcon;
    public final TextView changingText;
    public final TextView descriptionText;
    public final TextView msisdnText;
    public final TextView statusLabel;
    public final TextView headingLabel;
    public final View lineOne;
    public final View lineTwo;
    public final View lineDivider;
    public final Group linkedGroup;
    protected EsimViewModel mViewModel;

    protected FragmentEsimBinding(Object bindingComponent, View root, int localFieldCount
        , CardView cardView
        , DefaultButton button
        , DefaultInputWithImage inputField
        , ImageView esimIcon
        , ImageView statusIcon
        , ImageView helpIcon
        , TextView changingText
        , TextView descriptionText
        , TextView msisdnText
        , TextView statusLabel
        , TextView headingLabel
        , View lineOne
        , View lineTwo
        , View lineDivider
        , Group linkedGroup
        ) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.button = button;
        this.inputField = inputField;
        this.esimIcon = esimIcon;
        this.statusIcon = statusIcon;
        this.helpIcon = helpIcon;
        this.changingText = changingText;
        this.descriptionText = descriptionText;
        this.msisdnText = msisdnText;
        this.statusLabel = statusLabel;
        this.headingLabel = headingLabel;
        this.lineOne = lineOne;
        this.lineTwo = lineTwo;
        this.lineDivider = lineDivider;
        this.linkedGroup = linkedGroup;
    }

    public EsimViewModel getViewModel() {
        return mViewModel;
    }
}
