/*
 * Abstract RecyclerView holder that offer cards extend; each subclass fills its item view in bind.
 */
package app.offers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import offers2.OfferList

abstract class BaseOfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(offer: OfferList.DashboardPageItem, version: String?)
}
