// Stand-in for androidx.databinding.DataBindingComponent (the per-app interface the data-binding
// compiler would write). No binding adapter here needs an instance, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
