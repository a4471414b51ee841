/*
 * Abstract binding base exposing a divider and two text views as public final fields set once in
 * the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBinding extends ViewDataBinding {
    public final View divider;
    public final TextView textFirst;
    public final TextView textSecond;

    /**
     * textFirst and textSecond share a type, so swapping them compiles but binds the wrong view.
     */
    protected TwoTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textFirst, TextView textSecond, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.divider = divider;
    }
}
