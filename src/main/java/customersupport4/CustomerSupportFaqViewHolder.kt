/*
 * Binds one FAQ row: the question, the answer as HTML with tappable links, a translated prompt,
 * feedback icons that reflect the helpful status, and expand or collapse on tap. Each holder fills
 * its logger and analytics handler from a fresh app injector when it is built. A tap changes the
 * row's views at once and then reports the adapter position to the listener. Each call to bind
 * restores the open or closed state from the FAQ's expanded flag.
 */
package customersupport4

import android.text.method.LinkMovementMethod
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsEventHandler
import app.analytics.FaqPageEvent
import app.logging.Logger
import app.support.faq.CustomerSupportFaq
import extensions.toHtmlSpannable
import javax.inject.Inject
import kotlinx.android.synthetic.main.layout_customer_support_faq_list_adapter_row.view.*
import lt.bite.manobite.R
import lv.bite.manabite.app.ManaBiteApplication
import translations.Translations

class CustomerSupportFaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @Inject lateinit var logger: Logger
    @Inject lateinit var analyticsEventHandler: AnalyticsEventHandler

    /**
     * Injection runs in init so that logger and analyticsEventHandler are set before bind uses
     * them; reading a lateinit field before it is set throws.
     */
    init {
        val appInjector = ManaBiteApplication.createAppInjector()
        appInjector.inject(this)
    }

    /**
     * Every call sets the texts, icons and click listeners again, so a recycled holder keeps none
     * of these from its previous FAQ.
     */
    fun bind(customerSupportFaq: CustomerSupportFaq, texts: Translations, listener: CustomerSupportFaqListener) {
        logger.debug("CustomerSupportFaqViewHolder", "bind(), customerSupportFaq=$customerSupportFaq")
        itemView.faq_question.text = customerSupportFaq.question
        itemView.faq_answer.text = customerSupportFaq.answer.toHtmlSpannable(false)
        // LinkMovementMethod makes the link spans in the answer respond to taps.
        itemView.faq_answer.movementMethod = LinkMovementMethod.getInstance()
        itemView.faq_was_this_helpful_text.text = texts["faq_was_this_helpfull_text"]
        setRowExpandedOrCollapsed(customerSupportFaq)
        setIcons(customerSupportFaq)
        setExpandCollapseListeners(customerSupportFaq, listener)
        setFeedbackLikeListener(listener)
        setFeedbackDislikeListener(listener)
    }

    private fun setRowExpandedOrCollapsed(customerSupportFaq: CustomerSupportFaq) {
        logger.debug("CustomerSupportFaqViewHolder", "setRowExpandedOrCollapsed(), customerSupportFaq=$customerSupportFaq")
        if (customerSupportFaq.expanded)
            onFaqExpanded()
        else
            onFaqCollapsed()
    }

    /**
     * Both icons start in their unpressed form; YES swaps in the pressed like icon, NO swaps in
     * the pressed dislike icon, and any other status leaves both unpressed.
     */
    private fun setIcons(customerSupportFaq: CustomerSupportFaq) {
        var likeIcon = R.drawable.ic_faq_feedback_yes
        var dislikeIcon = R.drawable.ic_faq_feedback_no
        when (customerSupportFaq.wasHelpfulStatus) {
            CustomerSupportFaq.WasHelpfulStatus.YES -> {
                likeIcon = R.drawable.ic_faq_feedback_yes_pressed
                dislikeIcon = R.drawable.ic_faq_feedback_no
            }
            CustomerSupportFaq.WasHelpfulStatus.NO -> {
                likeIcon = R.drawable.ic_faq_feedback_yes
                dislikeIcon = R.drawable.ic_faq_feedback_no_pressed
            }
            else -> {}
        }
        itemView.faq_feedback_like.setImageResource(likeIcon)
        itemView.faq_feedback_dislike.setImageResource(dislikeIcon)
    }

    private fun setExpandCollapseListeners(customerSupportFaq: CustomerSupportFaq, listener: CustomerSupportFaqListener) {
        logger.debug("CustomerSupportFaqViewHolder", "setExpandCollapseListeners(), customerSupportFaq=$customerSupportFaq")

        itemView.faq_question_row.setOnClickListener {
            // The toggle reads the answer's current visibility rather than the bound FAQ's
            // expanded flag.
            if (itemView.custom_support_faq_answer.visibility == View.VISIBLE) {
                onFaqCollapsed()
                // adapterPosition is read when the tap happens, so it gives the row's current
                // position rather than its position at bind time; it is RecyclerView.NO_POSITION
                // (-1) if the row has been removed.
                listener.onFaqCollapsed(adapterPosition)
            } else {
                onFaqExpanded()
                listener.onFaqExpanded(adapterPosition)
                // Analytics are sent only on expand, tagged with the question text of the FAQ
                // captured at bind.
                sendFaqExpandedAnalytics(customerSupportFaq)
            }
        }
    }

    private fun setFeedbackLikeListener(listener: CustomerSupportFaqListener) {
        logger.debug("CustomerSupportFaqViewHolder", "setExpandCollapseListeners()")
        itemView.faq_feedback_like.setOnClickListener { listener.onFaqFeedbackYesClicked(adapterPosition) }
    }

    private fun setFeedbackDislikeListener(listener: CustomerSupportFaqListener) {
        logger.debug("CustomerSupportFaqViewHolder", "setExpandCollapseListeners()")
        itemView.faq_feedback_dislike.setOnClickListener { listener.onFaqFeedbackNoClicked(adapterPosition) }
    }

    private fun sendFaqExpandedAnalytics(customerSupportFaq: CustomerSupportFaq) {
        logger.debug("CustomerSupportFaqViewHolder", "sendFaqExpandedAnalytics(), customerSupportFaq=$customerSupportFaq")
        val event = FaqPageEvent(customerSupportFaq.question)
        analyticsEventHandler.handleEvent(event)
    }

    /**
     * The arrow turned 180 degrees marks the open state, and onFaqCollapsed turns it back to 0.
     */
    private fun onFaqExpanded() {
        logger.debug("CustomerSupportFaqViewHolder", "onFaqExpanded()")
        itemView.custom_support_faq_answer.visibility = View.VISIBLE
        itemView.faq_arrow.rotation = 180f
    }

    private fun onFaqCollapsed() {
        logger.debug("CustomerSupportFaqViewHolder", "onFaqCollapsed()")
        itemView.custom_support_faq_answer.visibility = View.GONE
        itemView.faq_arrow.rotation = 0f
    }

    companion object
}
