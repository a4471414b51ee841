// Stand-in for the Kotlin Android Extensions synthetic accessors of layout layout_tv_services_banner
// (kotlinx.android.synthetic.main.layout_tv_services_banner.view.*; a Gradle-only compiler plugin, gone from current
// Kotlin): each looks its view up by id under the receiver.
@file:JvmName("LayoutTvServicesBannerViewKt")
package kotlinx.android.synthetic.main.layout_tv_services_banner.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lt.bite.manobite.R

val View.l_tv_services_banner_btn_action: TextView
    get() = findViewById(R.id.l_tv_services_banner_btn_action)

val View.l_tv_services_banner_glpb: View
    get() = findViewById(R.id.l_tv_services_banner_glpb)

val View.l_tv_services_banner_tv_subtitle: TextView
    get() = findViewById(R.id.l_tv_services_banner_tv_subtitle)

val View.l_tv_services_banner_tv_title: TextView
    get() = findViewById(R.id.l_tv_services_banner_tv_title)

val View.roundedCornersImageView: ImageView
    get() = findViewById(R.id.roundedCornersImageView)
