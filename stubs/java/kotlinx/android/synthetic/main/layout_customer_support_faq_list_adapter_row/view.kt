// Stand-in for the Kotlin Android Extensions synthetic accessors of layout layout_customer_support_faq_list_adapter_row
// (kotlinx.android.synthetic.main.layout_customer_support_faq_list_adapter_row.view.*; a Gradle-only compiler plugin, gone from current
// Kotlin): each looks its view up by id under the receiver. The ids are found by name in the app's
// package (lt.bite.manobite), so these compile before the layouts that declare them exist.
@file:JvmName("LayoutCustomerSupportFaqListAdapterRowViewKt")
package kotlinx.android.synthetic.main.layout_customer_support_faq_list_adapter_row.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

val View.custom_support_faq_answer: View
    get() = byName("custom_support_faq_answer")

val View.faq_answer: TextView
    get() = byName("faq_answer")

val View.faq_arrow: View
    get() = byName("faq_arrow")

val View.faq_feedback_dislike: ImageView
    get() = byName("faq_feedback_dislike")

val View.faq_feedback_like: ImageView
    get() = byName("faq_feedback_like")

val View.faq_question: TextView
    get() = byName("faq_question")

val View.faq_question_row: View
    get() = byName("faq_question_row")

val View.faq_was_this_helpful_text: TextView
    get() = byName("faq_was_this_helpful_text")

private fun <T : View> View.byName(name: String): T =
    checkNotNull(findViewById<T>(resources.getIdentifier(name, "id", "lt.bite.manobite"))) { "No view with id $name" }
