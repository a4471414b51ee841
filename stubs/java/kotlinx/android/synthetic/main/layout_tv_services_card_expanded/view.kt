// Stand-in for the Kotlin Android Extensions synthetic accessors of layout layout_tv_services_card_expanded
// (kotlinx.android.synthetic.main.layout_tv_services_card_expanded.view.*; a Gradle-only compiler plugin, gone from current
// Kotlin): each looks its view up by id under the receiver. The ids are found by name in the app's
// package (lt.bite.manobite), so these compile before the layouts that declare them exist.
@file:JvmName("LayoutTvServicesCardExpandedViewKt")
package kotlinx.android.synthetic.main.layout_tv_services_card_expanded.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

val View.iv_question_extra: View
    get() = byName("iv_question_extra")

val View.iv_question_price: View
    get() = byName("iv_question_price")

val View.iv_question_title: View
    get() = byName("iv_question_title")

val View.l_tv_services_card_expanded_btn_manage_services: TextView
    get() = byName("l_tv_services_card_expanded_btn_manage_services")

val View.l_tv_services_card_expanded_cv_root: View
    get() = byName("l_tv_services_card_expanded_cv_root")

val View.l_tv_services_card_expanded_group_current_plan: View
    get() = byName("l_tv_services_card_expanded_group_current_plan")

val View.l_tv_services_card_expanded_group_discount_ends: View
    get() = byName("l_tv_services_card_expanded_group_discount_ends")

val View.l_tv_services_card_expanded_group_extra_costs: View
    get() = byName("l_tv_services_card_expanded_group_extra_costs")

val View.l_tv_services_card_expanded_group_plan_monthly_price: View
    get() = byName("l_tv_services_card_expanded_group_plan_monthly_price")

val View.l_tv_services_card_expanded_group_tariff_plan: View
    get() = byName("l_tv_services_card_expanded_group_tariff_plan")

val View.l_tv_services_card_expanded_group_valid_from: View
    get() = byName("l_tv_services_card_expanded_group_valid_from")

val View.l_tv_services_card_expanded_ll_rate_plan_products: LinearLayout
    get() = byName("l_tv_services_card_expanded_ll_rate_plan_products")

val View.l_tv_services_card_expanded_tv_active: TextView
    get() = byName("l_tv_services_card_expanded_tv_active")

val View.l_tv_services_card_expanded_tv_current_plan: TextView
    get() = byName("l_tv_services_card_expanded_tv_current_plan")

val View.l_tv_services_card_expanded_tv_current_plan_value: TextView
    get() = byName("l_tv_services_card_expanded_tv_current_plan_value")

val View.l_tv_services_card_expanded_tv_discount_ends: TextView
    get() = byName("l_tv_services_card_expanded_tv_discount_ends")

val View.l_tv_services_card_expanded_tv_discount_ends_value: TextView
    get() = byName("l_tv_services_card_expanded_tv_discount_ends_value")

val View.l_tv_services_card_expanded_tv_extra_costs: TextView
    get() = byName("l_tv_services_card_expanded_tv_extra_costs")

val View.l_tv_services_card_expanded_tv_extra_costs_value: TextView
    get() = byName("l_tv_services_card_expanded_tv_extra_costs_value")

val View.l_tv_services_card_expanded_tv_plan_2_step_discount: TextView
    get() = byName("l_tv_services_card_expanded_tv_plan_2_step_discount")

val View.l_tv_services_card_expanded_tv_plan_monthly_price: TextView
    get() = byName("l_tv_services_card_expanded_tv_plan_monthly_price")

val View.l_tv_services_card_expanded_tv_plan_monthly_price_value: TextView
    get() = byName("l_tv_services_card_expanded_tv_plan_monthly_price_value")

val View.l_tv_services_card_expanded_tv_tariff_plan: TextView
    get() = byName("l_tv_services_card_expanded_tv_tariff_plan")

val View.l_tv_services_card_expanded_tv_tariff_plan_value: TextView
    get() = byName("l_tv_services_card_expanded_tv_tariff_plan_value")

val View.l_tv_services_card_expanded_tv_title: TextView
    get() = byName("l_tv_services_card_expanded_tv_title")

val View.l_tv_services_card_expanded_tv_total: TextView
    get() = byName("l_tv_services_card_expanded_tv_total")

val View.l_tv_services_card_expanded_tv_total_value: TextView
    get() = byName("l_tv_services_card_expanded_tv_total_value")

val View.l_tv_services_card_expanded_tv_valid: TextView
    get() = byName("l_tv_services_card_expanded_tv_valid")

val View.l_tv_services_card_expanded_tv_valid_from: TextView
    get() = byName("l_tv_services_card_expanded_tv_valid_from")

val View.l_tv_services_card_expanded_tv_valid_from_value: TextView
    get() = byName("l_tv_services_card_expanded_tv_valid_from_value")

private fun <T : View> View.byName(name: String): T =
    checkNotNull(findViewById<T>(resources.getIdentifier(name, "id", "lt.bite.manobite"))) { "No view with id $name" }
