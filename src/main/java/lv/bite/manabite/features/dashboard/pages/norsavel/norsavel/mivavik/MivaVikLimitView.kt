package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.mivavik

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * The marker of the cost-control limit set on the server, under the amount field: shown with the
 * limit while one is set, hidden otherwise.
 */
class MivaVikLimitView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    fun initialize() {
        hideLimit()
    }

    fun showLimit(value: Double) {
        text = String.format(Locale.getDefault(), "%.2f €", value)
        visibility = View.VISIBLE
    }

    fun hideLimit() {
        visibility = View.GONE
    }

    fun clearError() {
        error = null
    }
}
