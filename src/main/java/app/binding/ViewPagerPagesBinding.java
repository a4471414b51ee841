/*
 * Binds a linear layout holding a current-page and a total-pages text view. bind looks both up by
 * id and wraps them with the root, and the fields are plain view references with no data binding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lt.bite.manobite.R;
import androidx.viewbinding.ViewBindings;

public final class ViewPagerPagesBinding {
    private final LinearLayout root;

    public final TextView currentPageView;

    public final TextView totalPagesView;

    private ViewPagerPagesBinding(LinearLayout root, TextView currentPageView,
                                  TextView totalPagesView) {
        this.root = root;
        this.currentPageView = currentPageView;
        this.totalPagesView = totalPagesView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ViewPagerPagesBinding bind(View rootView) {
        // id tracks the lookup in progress, so the exception below names the first view that is
        // missing.
        int id = R.id.viewPagerPagesCurrentPage;
        TextView currentPageView = (TextView) ViewBindings.findChildViewById(rootView, R.id.viewPagerPagesCurrentPage);
        // Total pages is looked up only after current page is found; if either is missing, control
        // falls through to the exception.
        if (currentPageView != null) {
            id = R.id.viewPagerPagesTotalPages;
            TextView totalPagesView = (TextView) ViewBindings.findChildViewById(rootView, R.id.viewPagerPagesTotalPages);
            if (totalPagesView != null) {
                // Casts the root to LinearLayout, so a root of another type throws
                // ClassCastException.
                return new ViewPagerPagesBinding((LinearLayout) rootView, currentPageView, totalPagesView);
            }
        }
        // getResourceName turns the missing id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
