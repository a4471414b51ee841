/*
 * Holds a label and two image-bearing input fields for a subclass to bind against an
 * IdentificationZenraVanViewModel, which stays unset here.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import identification.IdentificationZenraVanViewModel;

public abstract class InputWithImageBinding extends ViewDataBinding {

    public final DefaultInputWithImage firstInput;
    public final TextView label;
    public final DefaultInputWithImage secondInput;
    protected IdentificationZenraVanViewModel viewModel;

    protected InputWithImageBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultInputWithImage firstInput
        , TextView label
        , DefaultInputWithImage secondInput
        ) {
        // The two inputs share a type, so passing them in swapped order would compile but give
        // each one the other's role.
        super(bindingComponent, root, localFieldCount);
        this.firstInput = firstInput;
        this.label = label;
        this.secondInput = secondInput;
    }
}
