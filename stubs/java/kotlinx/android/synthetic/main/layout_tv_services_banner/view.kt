// Stand-in for the Kotlin Android Extensions synthetic accessors of layout layout_tv_services_banner
// (kotlinx.android.synthetic.main.layout_tv_services_banner.view.*; a Gradle-only compiler plugin, gone from current
// Kotlin): each looks its view up by id under the receiver. The ids are found by name in the app's
// package (lt.bite.manobite), so these compile before the layouts that declare them exist.
@file:JvmName("LayoutTvServicesBannerViewKt")
package kotlinx.android.synthetic.main.layout_tv_services_banner.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

val View.l_tv_services_banner_btn_action: TextView
    get() = byName("l_tv_services_banner_btn_action")

val View.l_tv_services_banner_glpb: View
    get() = byName("l_tv_services_banner_glpb")

val View.l_tv_services_banner_tv_subtitle: TextView
    get() = byName("l_tv_services_banner_tv_subtitle")

val View.l_tv_services_banner_tv_title: TextView
    get() = byName("l_tv_services_banner_tv_title")

val View.roundedCornersImageView: ImageView
    get() = byName("roundedCornersImageView")

private fun <T : View> View.byName(name: String): T =
    checkNotNull(findViewById<T>(resources.getIdentifier(name, "id", "lt.bite.manobite"))) { "No view with id $name" }
