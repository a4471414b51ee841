/*
 * Runs the customer support feedback form, where the user picks a topic from a drop-down list and
 * a contact method (phone, email or none), then submits. The view model exposes click events and a
 * LiveData of view data that holds display texts keyed by string, the user's email and the
 * selected topic. onCreate subscribes to each event, and the handlers toggle panels and write
 * label text into the binding. The topic list and the contact-type panel are mutually exclusive,
 * so opening one hides the other. The chosen topic is kept in selectedTopic and passed to
 * submitFeedback, and when the view model reports the feedback as posted the activity returns
 * RESULT_OK and finishes.
 */
package lv.bite.manabite.features.customersupport.feedback

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.CustomerSupportFeedbackBinding
import app.customersupport2.CustomerSupportFeedbackAdapter
import app.customersupport2.CustomerSupportFeedbackViewData
import app.customersupport2.CustomerSupportFeedbackViewModel
import app.ralleria.ItemClickSupport
import analytics.AnalyticsEvent
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import java.util.Locale

class CustomerSupportFeedbackActivity : BaseViewModelActivity() {

    // region Variables
    private lateinit var customerSupportFeedbackViewModel: CustomerSupportFeedbackViewModel
    private lateinit var customerSupportFeedbackViewDataBinding: CustomerSupportFeedbackBinding
    /**
     * Raw topicName of the last tapped topic, null until the user taps one; onSubmitClick requires
     * it to be set.
     */
    private var selectedTopic: String? = null
    // endregion

    // region BaseActivity methods
    override fun getViewModelClass(): Class<*> = CustomerSupportFeedbackViewModel::class.java

    override fun usesDataBinding(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_customer_support_feedback

    override fun getAnalyticsEvent() = AnalyticsEvent.FEEDBACK

    override fun getScreenName(): String = TAG

    /**
     * Reads the lateinit view model field, so it relies on initialize() having run.
     */
    override fun onConnectionLost() = customerSupportFeedbackViewModel.showGeneralError("general_message_internet_lost")
    // endregion

    // region Methods
    private fun initialize() {
        logger.debug(TAG, "initialize()")

        customerSupportFeedbackViewModel = viewModel as CustomerSupportFeedbackViewModel
        customerSupportFeedbackViewDataBinding = viewDataBinding as CustomerSupportFeedbackBinding
    }

    private fun observeBackClick() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")

        customerSupportFeedbackViewModel
            .getOnBackButtonClickEvent()
            .observe(this) { this.onBackClick(this, it) }
    }

    private fun onBackClick(
        context: CustomerSupportFeedbackActivity,
        unit: Unit
    ) {
        context.onBackPressedDispatcher.onBackPressed()
    }

    private fun observeContactTypeCallClick() {
        logger.debug(TAG, "getAndObserveOnContactTypeCallClickEvent()")

        customerSupportFeedbackViewModel
            .getOnContactTypeCallClickEvent()
            .observe(this) { this.onContactTypeCall(this, it) }
    }

    private fun onContactTypeCall(
        context: CustomerSupportFeedbackActivity,
        unit: Unit
    ) {
        // Choosing a method closes the contact panel first, then replaces the contact label with
        // the chosen method's text.
        context.hideContactTypes()

        // Reads the current view data synchronously; the !! requires the view data and its texts
        // to be loaded already, or a NullPointerException is thrown.
        val texts = context
            .customerSupportFeedbackViewModel
            .getCustomerSupportFeedbackViewLiveData()
            .value
            ?.texts!!

        val phone = texts["feedback_chosen_contact_method_phone"]
        val msisdn = context.customerSupportFeedbackViewModel.getFormattedMsisdn()

        // Worked example: a phone text "Phone" and formatted number "12345678" produce the label
        // "Phone (12345678)".
        context.customerSupportFeedbackViewDataBinding.contactTypeText.text = String.format("%s (%s)", phone, msisdn)
    }

    private fun observeContactTypeMail() {
        logger.debug(TAG, "getAndObserveOnContactTypeCallClickEvent()")

        customerSupportFeedbackViewModel
            .getOnContactTypeEmailClickEvent()
            .observe(this) { this.onContactTypeMail(this, it) }
    }

    private fun onContactTypeMail(
        context: CustomerSupportFeedbackActivity,
        unit: Unit
    ) {
        context.hideContactTypes()

        val texts = context
            .customerSupportFeedbackViewModel
            .getCustomerSupportFeedbackViewLiveData()
            .value
            ?.texts!!

        val mail = texts["feedback_chosen_contact_method_mail"]
        // The label text and the email come from the same current view data value, formatted the
        // same way as the phone case.
        val email = context
            .customerSupportFeedbackViewModel
            .getCustomerSupportFeedbackViewLiveData()
            .value
            ?.email

        context.customerSupportFeedbackViewDataBinding.contactTypeText.text = String.format("%s (%s)", mail, email)
    }

    private fun observeContactTypeNone() {
        logger.debug(TAG, "getAndObserveOnContactTypeNoneClickEvent()")

        customerSupportFeedbackViewModel
            .getOnContactTypeNoneClickEvent()
            .observe(this) { this.onContactTypeNone(this, it) }
    }

    private fun onContactTypeNone(
        context: CustomerSupportFeedbackActivity,
        unit: Unit
    ) {
        context.hideContactTypes()

        val texts = context
            .customerSupportFeedbackViewModel
            .getCustomerSupportFeedbackViewLiveData()
            .value
            ?.texts!!

        val text = texts["feedback_contact_method_none"]

        // Unlike the phone and email cases, nothing is appended, so the label shows only the none
        // text.
        context.customerSupportFeedbackViewDataBinding.contactTypeText.text = text
    }

    private fun observeFeedbackSent() {
        logger.debug(TAG, "getAndObserveOnFeedbackSentEvent()")

        customerSupportFeedbackViewModel
            .getOnFeedbackPostedEvent()
            .observe(this) { this.onFeedbackSent(this, it) }
    }

    private fun onFeedbackSent(
        context: CustomerSupportFeedbackActivity,
        unit: Unit
    ) {
        // RESULT_OK tells the caller, through its activity result callback, that the feedback was
        // posted.
        context.setResult(RESULT_OK)
        context.finish()
    }

    private fun observeContactTypeContainerClick() {
        logger.debug(TAG, "getAndObserveOnSelectedContactTypeContainerClickEvent()")

        customerSupportFeedbackViewModel
            .getOnSelectedContactTypeClickEvent()
            .observe(this) { this.onContactTypeContainerClick(this, it) }
    }

    private fun onContactTypeContainerClick(
        context: CustomerSupportFeedbackActivity,
        unit: Unit
    ) {
        val dataBinding = context.customerSupportFeedbackViewDataBinding

        // Works as a toggle. A hidden panel is shown with its arrow turned 180 degrees and the
        // topic list is closed, so only one panel is open. A shown panel is hidden instead, and
        // its arrow is reset.
        if (dataBinding.contactTypeContainer.visibility == View.GONE) {
            dataBinding.contactTypeContainer.visibility = View.VISIBLE
            dataBinding.contactTypeArrow.rotation = 180f

            context.hideTopics()
        } else {
            context.hideContactTypes()
        }
    }

    private fun observeTopicContainerClick() {
        logger.debug(TAG, "getAndObserveOnSelectedFeedbackTopicContainerClickEvent()")

        customerSupportFeedbackViewModel
            .getOnSelectedFeedbackTopicContainerClickEvent()
            .observe(this) { this.onTopicContainerClick(this, it) }
    }

    private fun onTopicContainerClick(
        context: CustomerSupportFeedbackActivity,
        unit: Unit
    ) {
        val dataBinding = context.customerSupportFeedbackViewDataBinding

        // Mirrors the contact panel toggle: opening the topic list closes the contact types.
        if (dataBinding.feedbackTopicRecyclerView.visibility == View.GONE) {
            dataBinding.feedbackTopicRecyclerView.visibility = View.VISIBLE
            dataBinding.topicArrow.rotation = 180f

            context.hideContactTypes()
        } else {
            context.hideTopics()
        }
    }

    private fun observeSubmitClick() {
        logger.debug(TAG, "getAndObserveOnFeedbackSubmitClickEvent()")

        customerSupportFeedbackViewModel
            .getOnSubmitFeedbackClickEvent()
            .observe(this) { this.onSubmitClick(this, it) }
    }

    private fun onSubmitClick(
        context: CustomerSupportFeedbackActivity,
        unit: Unit
    ) {
        // Precondition: a topic must have been tapped in the list, otherwise selectedTopic is null
        // and the !! throws.
        context.customerSupportFeedbackViewModel.submitFeedback(context.selectedTopic!!)
    }

    private fun observeViewLiveData() {
        logger.debug(TAG, "getAndObserveViewLiveData()")

        customerSupportFeedbackViewModel
            .getCustomerSupportFeedbackViewLiveData()
            .observe(this) { this.onViewLiveDataChanged(this, it) }
    }

    private fun onViewLiveDataChanged(
        context: CustomerSupportFeedbackActivity,
        customerSupportFeedbackViewData: CustomerSupportFeedbackViewData?
    ) {
        // The !! requires non-null texts. An empty map means the texts have not loaded, and
        // nothing is written.
        val texts = customerSupportFeedbackViewData?.texts!!
        if (!texts.isEmpty()) {

            val dataBinding = context.customerSupportFeedbackViewDataBinding

            // Placeholders are written only while a label is empty. Later view data updates, such
            // as the one from notifyLiveDataObservers after a topic tap, therefore don't overwrite
            // a chosen topic or contact method.
            if (dataBinding.feedbackTopicText.text.isEmpty()) {
                dataBinding.feedbackTopicText.text = texts["feedback_choose_reason_text"]
            }

            if (dataBinding.contactTypeText.text.isEmpty()) {
                dataBinding.contactTypeText.text = texts["feedback_choose_contact_method_text"]
            }
        }
    }

    private fun setupTopicsList() {
        val adapter = CustomerSupportFeedbackAdapter()
        customerSupportFeedbackViewDataBinding.feedbackTopicRecyclerView.adapter = adapter

        // Each tap resolves the topic at that position, shows its display text, records it locally
        // and in the view data, and closes the list.
        ItemClickSupport.from(customerSupportFeedbackViewDataBinding.feedbackTopicRecyclerView).setOnItemClickListener(object : ItemClickSupport.OnItemClickListener {
            override fun onItemClick(
                recyclerView: RecyclerView,
                position: Int,
                v: View
            ) {
                val feedbackTopic = (recyclerView.adapter as CustomerSupportFeedbackAdapter).getFeedbackTopics()[position]

                val dataBinding = customerSupportFeedbackViewDataBinding
                val feedbackTopicText = dataBinding.feedbackTopicText
                val texts = customerSupportFeedbackViewModel
                    .getCustomerSupportFeedbackViewLiveData()
                    .value
                    ?.texts!!

                // Worked example: topicName "BILLING" gives the key "feedback_reason_billing".
                // Locale.ROOT keeps the lowercasing independent of the device language, so the
                // keys match the texts map everywhere.
                val key = String.format("feedback_reason_%s", feedbackTopic.topicName.lowercase(Locale.ROOT))
                val text = texts[key]

                feedbackTopicText.text = text
                selectedTopic = feedbackTopic.topicName

                hideTopics()

                // The topic is also written in place onto the current view data object; the ?.
                // skips the write when there is no value. notifyLiveDataObservers then lets
                // observers see the change.
                customerSupportFeedbackViewModel
                    .getCustomerSupportFeedbackViewLiveData()
                    .value
                    ?.selectedTopic = feedbackTopic.topicName

                customerSupportFeedbackViewModel.notifyLiveDataObservers()
            }
        })
    }

    /**
     * Closing a panel resets its arrow to 0 degrees, undoing the 180-degree turn applied when the
     * panel was opened.
     */
    private fun hideTopics() {
        customerSupportFeedbackViewDataBinding.feedbackTopicRecyclerView.visibility = View.GONE
        customerSupportFeedbackViewDataBinding.topicArrow.rotation = 0f
    }

    private fun hideContactTypes() {
        customerSupportFeedbackViewDataBinding.contactTypeContainer.visibility = View.GONE
        customerSupportFeedbackViewDataBinding.contactTypeArrow.rotation = 0f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logger.debug(TAG, "onCreate()")

        // initialize() must run first because every later call reads the lateinit fields. LiveData
        // delivers to these observers only once the activity is started, after onCreate returns.
        initialize()
        observeBackClick()
        observeContactTypeContainerClick()
        observeTopicContainerClick()
        observeContactTypeCallClick()
        observeContactTypeMail()
        observeContactTypeNone()
        observeViewLiveData()
        observeSubmitClick()
        observeFeedbackSent()
        setupTopicsList()
    }
    // endregion

    companion object {
        private val TAG = CustomerSupportFeedbackActivity::class.java.simpleName
    }
}
