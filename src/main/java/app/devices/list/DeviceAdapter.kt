/*
 * Shows device items in a RecyclerView and sizes every row to a fixed fraction of the parent's
 * measured width. Each row is filled through the binding's bind extension together with the
 * current translations. A translations update replaces the stored texts and rebinds all rows. The
 * more button passes that row's item to the constructor callback.
 */
package app.devices.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.DeviceItemBinding
import device.lease.DeviceItem
import translations.Translations
import translations.TranslationsUpdateListener

internal class DeviceAdapter(
    private val onMoreButtonClicked: (DeviceItem) -> Unit
) : ListAdapter<DeviceItem, DeviceAdapter.DeviceViewHolder>(DeviceDiffCallback()), TranslationsUpdateListener {

    companion object {

        /**
         * Fraction of the parent's width given to each row; a parent measured at 400 px gives rows
         * 300 px wide.
         */
        private const val DEFAULT_SLIDE_END_EDGE_CLICK_PERCENTAGE = 0.75F
    }

    /**
     * Starts as a default Translations, so rows bound before the first update use it; each update
     * replaces it wholesale.
     */
    private var texts: Translations = Translations()

    @SuppressLint("NotifyDataSetChanged")
    override fun onTranslationsUpdated(texts: Translations?) {

        // A null update keeps the previous texts and skips the rebind.
        if (texts == null) return

        this.texts = texts
        // The labels in every row come from texts, so all rows are rebound even though the list
        // contents are unchanged.
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {

        val binding = DeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // Read when the holder is created; if the parent has not been measured yet this is 0 and
        // the row width becomes 0.
        val parentMeasuredWidth = parent.measuredWidth
        val params = RecyclerView.LayoutParams(
            (parentMeasuredWidth * DEFAULT_SLIDE_END_EDGE_CLICK_PERCENTAGE).toInt(),
            RecyclerView.LayoutParams.MATCH_PARENT
        )
        binding.root.layoutParams = params

        return DeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {

        val item = getItem(position)
        val binding = holder.binding

        binding.bind(item, texts)

        // The listener is set again on each bind so a recycled holder reports the item it now
        // shows, not the one it showed before.
        binding.moreButton.setOnClickListener {

            onMoreButtonClicked(item)
        }
    }

    inner class DeviceViewHolder(
        val binding: DeviceItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    private class DeviceDiffCallback : DiffUtil.ItemCallback<DeviceItem>() {

        override fun areItemsTheSame(oldItem: DeviceItem, newItem: DeviceItem): Boolean {
            // Identity uses full equals, so any changed field makes DiffUtil treat the item as
            // removed and reinserted rather than changed in place.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: DeviceItem, newItem: DeviceItem): Boolean {
            return oldItem == newItem
        }
    }
}
