/*
 * A row that shows one service description in a single text view. Construction injects the logger,
 * inflates the layout, looks up the text view and sets the text, in that order.
 */
package lv.bite.manabite.features.dashboard.pages.offers.items

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import javax.inject.Inject
import app.logging.Logger
import lt.bite.manobite.R
import lv.bite.manabite.app.ManaBiteApplication

@SuppressLint("ViewConstructor")
class ServiceItemLayout(
    context: Context,
    serviceDescription: String
) : ConstraintLayout(context, null) {

    companion object

    private val parentLayout: View

    private lateinit var tvText: TextView

    /**
     * Filled by appComponent.inject in init; initViews logs through it, so injection must come
     * first.
     */
    @Inject
    lateinit var logger: Logger

    init {
        ManaBiteApplication.appComponent.inject(this)

        parentLayout =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.layout_service_item, this, true
            )
        // The text view must be looked up before the description can be assigned to it.
        initViews()
        tvText.text = serviceDescription
    }

    private fun initViews() {

        logger.debug("ServiceItemLayout", "initViews()")

        tvText =
            parentLayout.findViewById(R.id.l_service_item_tv_label)
    }
}
