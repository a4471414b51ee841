package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

/**
 * Holds the views of one FAQ row (question header with its arrow, the answer block with the yes /
 * no buttons). The row has no binding variables: CustomerSupportFaqViewHolder fills it.
 */
public class LayoutCustomerSupportFaqListAdapterRowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.faq_question_row, 1);
        sViewsWithIds.put(R.id.faq_question, 2);
        sViewsWithIds.put(R.id.faq_arrow, 3);
        sViewsWithIds.put(R.id.custom_support_faq_answer, 4);
        sViewsWithIds.put(R.id.faq_answer, 5);
        sViewsWithIds.put(R.id.faq_was_this_helpful_text, 6);
        sViewsWithIds.put(R.id.faq_feedback_like, 7);
        sViewsWithIds.put(R.id.faq_feedback_dislike, 8);
    }

    public final LinearLayout faqQuestionRow;
    public final TextView faqQuestion;
    public final ImageView faqArrow;
    public final LinearLayout customSupportFaqAnswer;
    public final TextView faqAnswer;
    public final TextView faqWasThisHelpfulText;
    public final ImageView faqFeedbackLike;
    public final ImageView faqFeedbackDislike;

    public LayoutCustomerSupportFaqListAdapterRowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutCustomerSupportFaqListAdapterRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.faqQuestionRow = (LinearLayout) bindings[1];
        this.faqQuestion = (TextView) bindings[2];
        this.faqArrow = (ImageView) bindings[3];
        this.customSupportFaqAnswer = (LinearLayout) bindings[4];
        this.faqAnswer = (TextView) bindings[5];
        this.faqWasThisHelpfulText = (TextView) bindings[6];
        this.faqFeedbackLike = (ImageView) bindings[7];
        this.faqFeedbackDislike = (ImageView) bindings[8];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
