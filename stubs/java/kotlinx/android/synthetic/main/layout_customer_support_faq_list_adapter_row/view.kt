// Stand-in for the Kotlin Android Extensions synthetic accessors of layout layout_customer_support_faq_list_adapter_row
// (kotlinx.android.synthetic.main.layout_customer_support_faq_list_adapter_row.view.*; a Gradle-only compiler plugin, gone from current
// Kotlin): each looks its view up by id under the receiver.
@file:JvmName("LayoutCustomerSupportFaqListAdapterRowViewKt")
package kotlinx.android.synthetic.main.layout_customer_support_faq_list_adapter_row.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lt.bite.manobite.R

val View.custom_support_faq_answer: View
    get() = findViewById(R.id.custom_support_faq_answer)

val View.faq_answer: TextView
    get() = findViewById(R.id.faq_answer)

val View.faq_arrow: View
    get() = findViewById(R.id.faq_arrow)

val View.faq_feedback_dislike: ImageView
    get() = findViewById(R.id.faq_feedback_dislike)

val View.faq_feedback_like: ImageView
    get() = findViewById(R.id.faq_feedback_like)

val View.faq_question: TextView
    get() = findViewById(R.id.faq_question)

val View.faq_question_row: View
    get() = findViewById(R.id.faq_question_row)

val View.faq_was_this_helpful_text: TextView
    get() = findViewById(R.id.faq_was_this_helpful_text)
