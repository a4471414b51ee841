/*
 * Binds an invoice details screen to the invoiceDetailsLiveData of an InvoiceDetailsViewModel,
 * two-way for the general message and one-way for everything else. executeBindings copies the
 * title, loading, unpaid, content-ready and pay-option flags, the amount text and two translated
 * labels into the app bar, loader, message layout, unpaid views, list, pay button and label. Dirty
 * bits on this instance, guarded by its lock, decide the work. Only 0x4 triggers the one-time
 * wiring of listeners, the right-hand icon and the message callback, while any of 0x1, 0x2 or 0x4
 * triggers the data refresh. Three listener objects carry app bar and pay-button events back into
 * handler methods here, which forward to the view model when one is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.BackButtonListener;
import callback.ClickHandler;
import callback.InvoiceDetailsBackListener;
import kotlin.Unit;
import functions.NullaryFunction;
import app.invoicedetails.InvoiceDetailsViewData;
import app.invoicedetails.InvoiceDetailsViewModel;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import message.GeneralMessage;
import androidx.appcompat.content.res.AppCompatResources;
import translations.Translations;

public class InvoiceDetailsBindingBaseImpl extends InvoiceDetailsBindingBase implements InvoiceDetailsBackListener.Listener, ClickHandler.Listener, BackButtonListener.BackButtonHandler  {

    /**
     * The id table gives a view that has an id but no binding expression a fixed slot: the view
     * with id imageView lands in bindings[9], which is why mapBindings is told there are 10 slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 9);
    }
    // views
    private final ConstraintLayout rootContainer;
    /**
     * The pay button and pdfLabel are held here rather than in the base class; pdfLabel receives
     * the view data's amountText in executeBindings.
     */
    private final DefaultButton payButton;
    private final TextView pdfLabel;
    // listeners
    private final InvoiceDetailsBackListener backButtonListener;
    /**
     * Attached to the pay button in the 0x4 pass; it is built with this binding as target and
     * source id 3.
     */
    private final View.OnClickListener payClickListener;
    /**
     * Attached as the app bar's back-button listener; it is built with this binding as target and
     * source id 1.
     */
    private final BackButtonListener backClickListener;
    private long mDirtyFlags = -1L;
    // Inverse Binding Event Handlers
    private InverseBindingListener generalMessageCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.invoiceDetailsLiveData.getValue().generalMessage
            //         is viewModel.invoiceDetailsLiveData.getValue().setGeneralMessage(generalMessage)
            GeneralMessage generalMessage = generalMessageLayout.getGeneralMessage();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            InvoiceDetailsViewModel viewModel = mViewModel;
            // viewModel.invoiceDetailsLiveData.getValue()
            InvoiceDetailsViewData viewModelInvoiceDetailsLiveDataF = null;
            // viewModel.invoiceDetailsLiveData
            LiveData<InvoiceDetailsViewData> viewModelInvoiceDetailsLiveData = null;
            // viewModel.invoiceDetailsLiveData != null
            boolean viewModelInvoiceDetailsLiveDataJavaLangObjectNull = false;



            // Each step stops without effect on null: with no view model, no LiveData or no
            // current value, the layout's message is not stored anywhere.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelInvoiceDetailsLiveData = viewModel.getInvoiceDetailsLiveData();

                viewModelInvoiceDetailsLiveDataJavaLangObjectNull = (viewModelInvoiceDetailsLiveData) != (null);
                if (viewModelInvoiceDetailsLiveDataJavaLangObjectNull) {


                    viewModelInvoiceDetailsLiveDataF = viewModelInvoiceDetailsLiveData.getValue();

                    boolean viewModelInvoiceDetailsLiveDataFJavaLangObjectNull = (viewModelInvoiceDetailsLiveDataF) != (null);
                    if (viewModelInvoiceDetailsLiveDataFJavaLangObjectNull) {


                        // Stores into the object the LiveData currently holds; no setValue is
                        // called on the LiveData here.
                        viewModelInvoiceDetailsLiveDataF.setGeneralMessage(generalMessage);
                    }
                }
            }
        }
    };

    public InvoiceDetailsBindingBaseImpl(DataBindingComponent bindingComponent,
                                  View root) {
        // Slots 0 to 8 hold the tagged views and slot 9 holds the id-mapped image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private InvoiceDetailsBindingBaseImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 matches the single LiveData observed under local id 0.
        super(bindingComponent, root, 1
                , (DefaultAppBar) bindings[1]
                , (DefaultLoader) bindings[8]
                , (GeneralMessageLayout) bindings[7]
                , (ImageView) bindings[9]
                , (ImageView) bindings[6]
                , (ConstraintLayout) bindings[3]
                , (RecyclerView) bindings[2]
        );
        // Clears the mapping tags on every view the bindings array supplied, now that each has
        // been located.
        this.appBar.setTag(null);
        this.loader.setTag(null);
        this.generalMessageLayout.setTag(null);
        this.unpaidImage.setTag(null);
        this.unpaidLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.rootContainer = (ConstraintLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.payButton = (DefaultButton) bindings[4];
        this.payButton.setTag(null);
        this.pdfLabel = (TextView) bindings[5];
        this.pdfLabel.setTag(null);
        setRootTag(root);

        // The listeners are created once and attached only in a 0x4 pass; the handler methods
        // below never read the source ids they are built with.
        this.backButtonListener = new InvoiceDetailsBackListener(this, 2);
        this.payClickListener = new ClickHandler(this, 3);
        this.backClickListener = new BackButtonListener(this, 1);
        // Comes after the listener fields are assigned, because the 0x4 pass it triggers attaches
        // them to the views.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x4 forces both blocks of the next pass, since 0x4 & 0x4 and 0x4 & 0x7 are
            // both non-zero.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0, the details LiveData, is observed; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((androidx.lifecycle.MutableLiveData<InvoiceDetailsViewData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(androidx.lifecycle.MutableLiveData<InvoiceDetailsViewData> ViewModel, int fieldId) {
        // Field id 0 is a new LiveData value, which marks bit 0x1 for a data refresh.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 4 is the view model variable; any other id is rejected with false.
        if (4 == variableId) {
            setViewModel((InvoiceDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets only 0x2, so the data block reruns but the listeners are not rewired; the handlers read
     * mViewModel when called, so they follow the new view model anyway.
     */
    public void setViewModel(InvoiceDetailsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the dirty bits in one locked step so that changes made during the pass
        // are kept for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelInvoiceDetailsViewDataIsContentReady = false;
        boolean viewModelInvoiceDetailsViewDataIsUnpaid = false;
        String viewModelInvoiceDetailsViewDataTitle = null;
        boolean viewModelInvoiceDetailsViewDataIsLoading = false;
        GeneralMessage viewModelInvoiceDetailsViewDataGeneralMessage = null;
        Translations viewModelInvoiceDetailsViewDataTexts = null;
        boolean viewModelInvoiceDetailsViewDataIsPayOptionVisible = false;
        String androidStringInvoiceDetailsPdfText = null;
        String viewModelInvoiceDetailsViewDataAmountText = null;
        String viewModelTextsInvoiceDetailsPayButton = null;
        InvoiceDetailsViewModel viewModel = mViewModel;
        LiveData<InvoiceDetailsViewData> viewModelInvoiceDetailsLiveDataJavaLangObject = null;
        InvoiceDetailsViewData viewModelInvoiceDetailsLiveDataJavaLangObjectF = null;

        // Reads run for any dirty bit; with a null view model, LiveData or value, every flag stays
        // false and every text, message and translation stays null.
        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // read viewModel.invoiceDetailsLiveData
                viewModelInvoiceDetailsLiveDataJavaLangObject = viewModel.getInvoiceDetailsLiveData();
            }
            // Re-targets the observer on local id 0 to the current view model's LiveData; a null
            // view model leaves none observed.
            updateLiveDataRegistration(0, viewModelInvoiceDetailsLiveDataJavaLangObject);


            if (viewModelInvoiceDetailsLiveDataJavaLangObject != null) {
                // read viewModel.invoiceDetailsLiveData.getValue()
                viewModelInvoiceDetailsLiveDataJavaLangObjectF = viewModelInvoiceDetailsLiveDataJavaLangObject.getValue();
            }


            if (viewModelInvoiceDetailsLiveDataJavaLangObjectF != null) {
                // read viewModel.invoiceDetailsLiveData.getValue().isContentReady
                viewModelInvoiceDetailsViewDataIsContentReady = viewModelInvoiceDetailsLiveDataJavaLangObjectF.isContentReady();
                // read viewModel.invoiceDetailsLiveData.getValue().isUnpaid
                viewModelInvoiceDetailsViewDataIsUnpaid = viewModelInvoiceDetailsLiveDataJavaLangObjectF.isUnpaid();
                // read viewModel.invoiceDetailsLiveData.getValue().title
                viewModelInvoiceDetailsViewDataTitle = viewModelInvoiceDetailsLiveDataJavaLangObjectF.getTitle();
                // read viewModel.invoiceDetailsLiveData.getValue().isLoading
                viewModelInvoiceDetailsViewDataIsLoading = viewModelInvoiceDetailsLiveDataJavaLangObjectF.isLoading();
                // read viewModel.invoiceDetailsLiveData.getValue().generalMessage
                viewModelInvoiceDetailsViewDataGeneralMessage = viewModelInvoiceDetailsLiveDataJavaLangObjectF.getGeneralMessage();
                // read viewModel.invoiceDetailsLiveData.getValue().texts
                viewModelInvoiceDetailsViewDataTexts = viewModelInvoiceDetailsLiveDataJavaLangObjectF.getTexts();
                // read viewModel.invoiceDetailsLiveData.getValue().isPayOptionVisible
                viewModelInvoiceDetailsViewDataIsPayOptionVisible = viewModelInvoiceDetailsLiveDataJavaLangObjectF.getPayOptionVisible();
                // read viewModel.invoiceDetailsLiveData.getValue().amountText
                viewModelInvoiceDetailsViewDataAmountText = viewModelInvoiceDetailsLiveDataJavaLangObjectF.getAmountText();
            }




            // Both labels come from translation keys, so without texts the app bar's right text
            // and the pay button text are null.
            if (viewModelInvoiceDetailsViewDataTexts != null) {
                // read viewModel.invoiceDetailsLiveData.getValue().texts.invoice_details_pdf_text
                androidStringInvoiceDetailsPdfText = viewModelInvoiceDetailsViewDataTexts.get("invoice_details_pdf_text");
                // read viewModel.invoiceDetailsLiveData.getValue().texts.invoice_details_pay_button
                viewModelTextsInvoiceDetailsPayButton = viewModelInvoiceDetailsViewDataTexts.get("invoice_details_pay_button");
            }
        }
        // Only a full invalidation reaches this block, so the listeners, the right-hand icon and
        // its visibility are set on the first bind and after invalidateAll, not on every data
        // change.
        if ((dirtyFlags & 0x4L) != 0) {

            // Registers the write-back callback, so message changes the layout reports flow into
            // the view data's generalMessage.
            lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout.setGeneralMessageListener(this.generalMessageLayout, generalMessageCallback);
            // The right-hand icon is loaded through AppCompatResources using the app bar's own
            // context.
            lv.bite.manabite.customviews.defaultappbar.DefaultAppBar.setRightIcon(this.appBar, AppCompatResources.getDrawable(this.appBar.getContext(), R.drawable.ic_invoice_pdf));
            lv.bite.manabite.customviews.defaultappbar.DefaultAppBar.setRightVisible(this.appBar, true);
            this.appBar.setOnBackButtonClickListener(this.backClickListener);
            lv.bite.manabite.customviews.defaultappbar.DefaultAppBar.setRightClickListener(this.appBar, this.backButtonListener);
            this.payButton.setOnClickListener(this.payClickListener);
        }
        // isUnpaid feeds both the unpaid image and the unpaid layout, and the list's visibility
        // flag is isContentReady; for example, a value with isLoading true and isContentReady
        // false gives the loader true and the list false.
        if ((dirtyFlags & 0x7L) != 0) {

            BindingAdaptersKt.setVisible(this.loader, viewModelInvoiceDetailsViewDataIsLoading);
            // Pushes the message down; generalMessageCallback carries the layout's changes back
            // up, completing the two-way binding.
            lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout.setGeneralMessage(this.generalMessageLayout, viewModelInvoiceDetailsViewDataGeneralMessage);
            BindingAdaptersKt.setVisible(this.unpaidImage, viewModelInvoiceDetailsViewDataIsUnpaid);
            BindingAdaptersKt.setVisible(this.unpaidLayout, viewModelInvoiceDetailsViewDataIsUnpaid);
            // The list receives the same Translations object the labels are read from.
            BindingAdaptersKt.applyTranslations(this.recyclerView, viewModelInvoiceDetailsViewDataTexts);
            BindingAdaptersKt.setVisible(this.recyclerView, viewModelInvoiceDetailsViewDataIsContentReady);
            lv.bite.manabite.customviews.DefaultButton.setText(this.payButton, viewModelTextsInvoiceDetailsPayButton);
            BindingAdaptersKt.setVisible(this.payButton, viewModelInvoiceDetailsViewDataIsPayOptionVisible);
            lv.bite.manabite.customviews.defaultappbar.DefaultAppBar.setRightText(this.appBar, androidStringInvoiceDetailsPdfText);
            lv.bite.manabite.customviews.defaultappbar.DefaultAppBar.setTitle(this.appBar, viewModelInvoiceDetailsViewDataTitle);
            // pdfLabel gets amountText, while the translated PDF text goes to the app bar's right
            // text above.
            TextViewBindingAdapter.setText(this.pdfLabel, viewModelInvoiceDetailsViewDataAmountText);

        }
    }

    /**
     * Handles a callback carrying a source id, which it ignores; it calls onPdfButtonClicked on
     * the current view model if one is set and returns null for its Unit result.
     */
    @Override
    public final Unit getRoot(int sourceId) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        InvoiceDetailsViewModel viewModel = mViewModel;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onPdfButtonClicked();
        }
        return null;
    }
    /**
     * Ignores both the source id and the clicked view and calls onPayClicked on the current view
     * model, doing nothing when none is set.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        InvoiceDetailsViewModel viewModel = mViewModel;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onPayClicked();
        }
    }
    /**
     * Forwards a back-button press to the current view model; mViewModel is read at call time, so
     * a later setViewModel redirects it without rewiring.
     */
    @Override
    public final void onBackButtonClick(int sourceId) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        InvoiceDetailsViewModel viewModel = mViewModel;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onBackButtonClicked();
        }
    }
}
