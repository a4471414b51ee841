/*
 * Renders feedback topics in a RecyclerView, one row each, titled with a translation looked up by
 * topic name. setData replaces the topics and onTranslationsUpdated refreshes the shared texts,
 * and both redraw all rows with notifyDataSetChanged. getFeedbackTopics returns the very list
 * being shown.
 */
package app.customersupport2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.DataHolder
import customersupport2.CustomerSupportFeedbackTopic
import lt.bite.manobite.R
import translations.Translations
import translations.TranslationsUpdateListener

class CustomerSupportFeedbackAdapter :
    RecyclerView.Adapter<CustomerSupportFeedbackAdapter.ViewHolder>(),
    DataHolder<java.util.ArrayList<CustomerSupportFeedbackTopic>>,
    TranslationsUpdateListener {

    /**
     * Starts empty, so getItemCount is zero until setData supplies a non-null list, which is then
     * kept by reference.
     */
    private var feedbackTopics: ArrayList<CustomerSupportFeedbackTopic> = ArrayList()
    private var texts: Translations = Translations()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(
            feedbackTopics[position],
            texts
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.layout_customer_support_feedback_topic_list_adapter_row, parent, false)
        )
    }

    class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(customerSupportFeedbackTopic: CustomerSupportFeedbackTopic, texts: Translations) {
            val textView = itemView.findViewById<TextView>(R.id.customer_support_feedback_topic_row_title)
            // The key is the lowercased topic name with a fixed prefix, for example a topicName of
            // BILLING gives feedback_reason_billing.
            val key = String.format("feedback_reason_%s", customerSupportFeedbackTopic.topicName.lowercase())
            val text = texts.get(key)
            textView.text = text
        }
    }

    fun getFeedbackTopics(): java.util.ArrayList<CustomerSupportFeedbackTopic> {
        return feedbackTopics
    }

    override fun setData(customerSupportFeedbackTopics: java.util.ArrayList<CustomerSupportFeedbackTopic>?) {

        // A null list keeps the current topics, but the rows are still redrawn.
        if (customerSupportFeedbackTopics != null) {
            feedbackTopics = customerSupportFeedbackTopics
        }
        notifyDataSetChanged()
    }

    override fun onTranslationsUpdated(texts: Translations?) {
        // Null or empty translations are ignored, so the rows keep their last texts instead of
        // being blanked.
        if (texts != null && !texts.isEmpty()) {
            this.texts.clear()
            this.texts.putAll(texts)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = feedbackTopics.size
}
