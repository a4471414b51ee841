/*
 * Binds one ServiceBlocking.Service into a row that switches between a main panel holding a block
 * or unblock button and a confirmation panel holding approve and cancel. bind resets the row to
 * the main panel and fills its texts, then bindListeners attaches the click handlers. Block or
 * unblock fades in the confirmation panel, and cancel fades the main panel back. Approve shows the
 * loader and calls removeListener on the registry for a blocked service, or addListener otherwise.
 * The service is stored in button tags so that the approve handler reads back the instance bound
 * last.
 */
package app.blocking

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import lv.bite.manabite.customviews.DefaultButton
import lv.bite.manabite.customviews.GreenLoaderProgressBar
import translations.Translations
import app.res.CustomerSupportIds
import app.format.TextFormatter

class ServiceBlockingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * countItems must be the adapter's item count so that the last-row check below matches
     * adapterPosition.
     */
    fun bind(
        serviceBlocking: ServiceBlocking.Service,
        texts: Translations,
        listener: ListenerRegistry,
        stringFormatUtils: TextFormatter,
        countItems: Int
    ) {
        //RecyclerView container configurations
        val confirmContainer =
            itemView.findViewById<ConstraintLayout>(CustomerSupportIds.confirmContainer)
        val mainContainer =
            itemView.findViewById<ConstraintLayout>(CustomerSupportIds.mainContainer)
        // The spacer is hidden only on the last row: with 3 items, position 2 gives 2 + 1 == 3, so
        // GONE; positions 0 and 1 stay VISIBLE.
        val viewSpace = itemView.findViewById<View>(CustomerSupportIds.spacer)
        //hides the spacer if item is last in recycler
        if (countItems == adapterPosition + 1) viewSpace.visibility = View.GONE
        else viewSpace.visibility = View.VISIBLE
        //Main service setup containers
        mainContainer.visibility = View.VISIBLE
        // A recycled holder may still show the confirmation panel or the loader from an earlier
        // approve click, so every bind restores the main panel, hides the loader and shows
        // approve.
        confirmContainer.visibility = View.GONE
        itemView.findViewById<TextView>(CustomerSupportIds.serviceName).text = texts.get(serviceBlocking.name)
        itemView.findViewById<TextView>(CustomerSupportIds.cancelButton).text =
            texts.get("blocking_service_confirm_action_cancel")
        itemView.findViewById<DefaultButton>(CustomerSupportIds.approveButton).setText(
            texts.get("blocking_service_confirm_action_approve") as String?)
        itemView.findViewById<GreenLoaderProgressBar>(CustomerSupportIds.progressLoader).visibility =
            View.GONE
        itemView.findViewById<DefaultButton>(CustomerSupportIds.approveButton).visibility =
            View.VISIBLE
        // Texts are set first; that call also chooses which of the block and unblock buttons is
        // shown.
        bindConfirmTexts(serviceBlocking, texts, stringFormatUtils)
        bindListeners(serviceBlocking, confirmContainer, mainContainer, listener)
    }

    private fun bindListeners(
        serviceBlocking: ServiceBlocking.Service,
        confirmContainer: ConstraintLayout,
        mainContainer: ConstraintLayout,
        listener: ListenerRegistry
    ) {
        itemView.findViewById<DefaultButton>(CustomerSupportIds.blockButton).setOnClickListener {
            showConfirmContainer(confirmContainer, mainContainer)
        }
        itemView.findViewById<DefaultButton>(CustomerSupportIds.unblockButton).tag =
            serviceBlocking
        itemView.findViewById<DefaultButton>(CustomerSupportIds.unblockButton)
            .setOnClickListener {
                showConfirmContainer(confirmContainer, mainContainer)
            }
        itemView.findViewById<TextView>(CustomerSupportIds.cancelButton).setOnClickListener {
            showMainContainer(confirmContainer, mainContainer)
        }
        // Rewritten on each bind, so the handler below casts the tag back to the service currently
        // shown in this row.
        itemView.findViewById<DefaultButton>(CustomerSupportIds.approveButton).tag =
            serviceBlocking
        itemView.findViewById<DefaultButton>(CustomerSupportIds.approveButton)
            .setOnClickListener {
                // Approve becomes INVISIBLE, not GONE, so it keeps its layout space while the
                // loader shows; both stay this way until the next bind resets them.
                itemView.findViewById<GreenLoaderProgressBar>(CustomerSupportIds.progressLoader).visibility =
                    View.VISIBLE
                itemView.findViewById<DefaultButton>(CustomerSupportIds.approveButton)
                    .visibility = View.INVISIBLE
                // The blocked flag is only read here and not changed, so the row's buttons and
                // texts stay as they are until it is bound again.
                if ((it.tag as ServiceBlocking.Service).blocked) listener.removeListener(
                    it.tag as ServiceBlocking.Service
                )
                else listener.addListener(it.tag as ServiceBlocking.Service)
            }
    }

    private fun bindConfirmTexts(
        serviceBlocking: ServiceBlocking.Service,
        texts: Translations,
        stringFormatUtils: TextFormatter
    ) {
        // These hold view ids: the first names the button to show, the second the one to hide.
        val activeButtonRemove: Int
        val visibleButtonRemove: Int
        // A blocked service gets the enabling heading and text and the unblock button; an
        // unblocked one gets the disabling texts and the block button.
        if (serviceBlocking.blocked) {
            // formatTemplate gets the template and the service's translated name; a lookup that
            // returns null falls back to an empty string.
            itemView.findViewById<TextView>(CustomerSupportIds.confirmHeading).text =
                stringFormatUtils.formatTemplate(
                    texts.get("blocking_service_confirm_enabling_heading") as String? ?: "",
                    texts.get(serviceBlocking.name) as String? ?: ""
                )
            itemView.findViewById<TextView>(CustomerSupportIds.confirmText).text =
                stringFormatUtils.formatTemplate(
                    texts.get("blocking_service_confirm_enabling_text") as String? ?: "",
                    texts.get(serviceBlocking.name) as String? ?: ""
                )
            activeButtonRemove = CustomerSupportIds.unblockButton
            itemView.findViewById<DefaultButton>(CustomerSupportIds.unblockButton).setText(
                texts.get("blocking_services_button_unblock") as String?)
            visibleButtonRemove = CustomerSupportIds.blockButton

        } else {
            itemView.findViewById<TextView>(CustomerSupportIds.confirmHeading).text =
                stringFormatUtils.formatTemplate(
                    texts.get("blocking_service_confirm_disabling_heading") as String? ?: "",
                    texts.get(serviceBlocking.name) as String? ?: ""
                )
            itemView.findViewById<TextView>(CustomerSupportIds.confirmText).text =
                stringFormatUtils.formatTemplate(
                    texts.get("blocking_service_confirm_disabling_text") as String? ?: "",
                    texts.get(serviceBlocking.name) as String? ?: ""
                )
            activeButtonRemove = CustomerSupportIds.blockButton
            itemView.findViewById<DefaultButton>(CustomerSupportIds.blockButton).setText(
                texts.get("blocking_services_button_block") as String?)
            visibleButtonRemove = CustomerSupportIds.unblockButton
        }
        // Exactly one of the two buttons is left visible for each state.
        itemView.findViewById<DefaultButton>(visibleButtonRemove).visibility =
            View.GONE
        itemView.findViewById<DefaultButton>(activeButtonRemove).visibility =
            View.VISIBLE
    }

    private fun showConfirmContainer(
        confirmContainer: ConstraintLayout,
        mainContainer: ConstraintLayout
    ) {
        // The visibility swap runs in onStart, so the main panel vanishes at once while the
        // confirmation panel fades in over 400 ms.
        YoYo.with(Techniques.FadeIn)
            .duration(400L)
            .onStart {
                mainContainer.visibility = View.GONE
                confirmContainer.visibility = View.VISIBLE
            }
            .playOn(confirmContainer)
    }

    private fun showMainContainer(
        confirmContainer: ConstraintLayout,
        mainContainer: ConstraintLayout
    ) {
        // Mirrors showConfirmContainer, but with the fade played on the main panel instead.
        YoYo.with(Techniques.FadeIn)
            .duration(400L)
            .onStart {
                mainContainer.visibility = View.VISIBLE
                confirmContainer.visibility = View.GONE
            }
            .playOn(mainContainer)
    }
}
