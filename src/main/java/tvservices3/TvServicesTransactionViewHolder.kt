/*
 * Binds one TV services transaction row, formatting its time and amount through an injected
 * TextFormatter. Injection happens in init, so stringFormatUtils is ready before bind is called.
 */
package tvservices3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.TvServicesTransactionBinding
import app.format.TextFormatter
import javax.inject.Inject
import lv.bite.manabite.app.ManaBiteApplication

class TvServicesTransactionViewHolder(
        private val binding: TvServicesTransactionBinding
) : RecyclerView.ViewHolder(binding.root) {

    @Inject
    lateinit var stringFormatUtils: TextFormatter

    init {
        ManaBiteApplication.appComponent.inject(this)
    }

    /**
     * Each call overwrites all three texts and the divider visibility, so a recycled row keeps
     * nothing from its previous item.
     */
    fun bind(tvService: TvServicesTransactions.Transaction, isLast: Boolean) {
        binding.dateText.text = tvService.name
        binding.subtitleText.text = stringFormatUtils.formatDateTime(tvService.time)
        binding.titleText.text = stringFormatUtils.formatAmount(tvService.amount)

        // The last row hides its divider.
        binding.divider.visibility = if (isLast) View.GONE else View.VISIBLE
    }
}
