/*
 * Binds one phone-number entry (a pair of number and subtitle) into a list row and forwards taps
 * on that row to a listener. The public bind call first flushes pending data-binding work. It then
 * sets the subtitle, the formatted number and the selection icon, each judged by comparing the
 * pair's first value with the selected number. Finally it hides the leading image and installs a
 * click handler.
 */
package app.zensanex

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemZensaNexBinding
import app.format.TextFormatter
import lt.bite.manobite.R

class MsisdnViewHolder(
    private var stringFormatUtils: TextFormatter,
    private val binding: ItemZensaNexBinding,
    private var onZensaNexListener: ZensaNexListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Selection is an exact string match on the pair's first value, so a number spelled
     * differently from selectedMsisdn is drawn with the inactive colour.
     */
    private fun getSelectedColor(msisdn: Pair<String, String>, selectedMsisdn: String): Int {
        val colorRes = if (msisdn.first == selectedMsisdn) {
            R.color.colorPrimary
        } else {
            R.color.default_color_inactive
        }

        return ContextCompat.getColor(binding.root.context, colorRes)
    }

    private fun bindPhoneNumber(msisdn: Pair<String, String>, selectedMsisdn: String) = with(binding.titleText) {
        text = stringFormatUtils.formatPhoneNumber(msisdn.first)
        setTextColor(getSelectedColor(msisdn, selectedMsisdn))
    }

    private fun bindSubtitle(msisdn: Pair<String, String>, selectedMsisdn: String) = with(binding.subtitleText) {
        // An empty subtitle hides the view, but the text is still overwritten so a recycled row
        // never shows the previous entry's subtitle.
        visibility = if (msisdn.second.isNullOrEmpty()) View.GONE else View.VISIBLE
        text = msisdn.second
        setTextColor(getSelectedColor(msisdn, selectedMsisdn))
    }

    private fun bindSelectionIcon(msisdn: Pair<String, String>, selectedMsisdn: String) = with(binding.imageThird) {
        val icon = if (msisdn.first == selectedMsisdn) R.drawable.ic_selected else R.drawable.ic_not_selected

        setImageResource(icon)
    }

    private fun hideHeader() {
        binding.imageFirst.visibility = View.GONE
    }

    private fun onMsisdnClicked(msisdn: Pair<String, String>, ignored: View) =
        onZensaNexListener.onMsisdnSelected(msisdn)

    fun bind(msisdn: Pair<String, String>, selectedMsisdn: String) = with(binding) {
        executePendingBindings()
        bindSubtitle(msisdn, selectedMsisdn)
        bindPhoneNumber(msisdn, selectedMsisdn)
        bindSelectionIcon(msisdn, selectedMsisdn)
        hideHeader()
        // The listener is replaced on every bind, so a recycled row always reports the pair it was
        // most recently bound to.
        root.setOnClickListener { v -> onMsisdnClicked(msisdn, v) }
    }
}
