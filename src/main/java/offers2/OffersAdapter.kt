/*
 * Adapter that picks a view holder per offer type and is fed from data binding: the static binding
 * adapter swaps in the list and msisdn, then onBindViewHolder hands each offer with that msisdn to
 * its holder.
 */
package offers2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.OfferBundleItemBinding
import app.binding.OfferDeviceBaseBinding
import app.binding.OfferItemBaseBinding
import app.binding.OfferItemBinding

class OffersAdapter(
  private val context: Context,
  private val offerOrderClickListener: CredentialsEventListener
) : RecyclerView.Adapter<app.offers.BaseOfferViewHolder>() {

  companion object {
    // view types
    private const val VOICE_OFFER = 0
    private const val BUNDLE_OFFER = 1
    private const val DEVICE_OFFER = 2
    private const val OFFER = 3

    /**
     * Acts only when the RecyclerView already has an OffersAdapter; otherwise the call is ignored.
     * A null list becomes empty, and notifyDataSetChanged rebinds every row.
     */
    @JvmStatic
    @BindingAdapter("android:offers", "android:useraccountmsisdn")
    fun bind(
      recyclerView: RecyclerView, offers: ArrayList<OfferList.DashboardPageItem>?,
      msisdn: String?
    ) {
      if (recyclerView.adapter is OffersAdapter) {
        val adapter = recyclerView.adapter as OffersAdapter
        adapter.offers = offers ?: ArrayList()
        adapter.msisdn = msisdn
        adapter.notifyDataSetChanged()
      }
    }
  }

  private var offers = ArrayList<OfferList.DashboardPageItem>()
  private var msisdn: String? = null

  override fun onBindViewHolder(holder: app.offers.BaseOfferViewHolder, position: Int) {
    holder.bind(offers[position], msisdn)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): app.offers.BaseOfferViewHolder {
    return when (viewType) {
      // This OfferViewHolder is the app.offers class, which takes the binding before the context;
      // the else branch builds this package's OfferViewHolder.
      VOICE_OFFER -> app.offers.OfferViewHolder(
          OfferItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), context,
          offerOrderClickListener
      )

      BUNDLE_OFFER -> app.offers.OfferBundleViewHolder(
          context,
          OfferBundleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
          offerOrderClickListener
      )

      DEVICE_OFFER -> app.offers.OfferDeviceViewHolder(
          context,
          OfferDeviceBaseBinding.inflate(LayoutInflater.from(parent.context), parent, false),
          offerOrderClickListener
      )

      else -> OfferViewHolder(
          context, OfferItemBaseBinding.inflate(LayoutInflater.from(parent.context), parent,
              false), offerOrderClickListener
      )
    }
  }

  override fun getItemCount(): Int {
    return offers.size
  }

  override fun getItemId(position: Int): Long {
    // Derives the id from the orderId string's hash, so two offers whose ids collide get the same
    // item id.
    return offers[position].orderId.hashCode().toLong()
  }

  /**
   * Maps offer type to view type: CUSTOM uses the generic card (OFFER), and any type not listed
   * falls back to VOICE_OFFER.
   */
  override fun getItemViewType(position: Int): Int {
    return when (offers[position].type) {
      OfferList.OfferType.BUNDLE -> BUNDLE_OFFER
      OfferList.OfferType.DEVICE -> DEVICE_OFFER
      OfferList.OfferType.CUSTOM -> OFFER
      else -> VOICE_OFFER
    }
  }
}
