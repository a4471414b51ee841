/*
 * Builds one card for a single additional service in code, from the service object, a text lookup
 * and a permission flag, and fills it once during construction. Construction injects the logger
 * and formatter, inflates the item layout into this frame, binds the child views, then runs the
 * setters in a fixed order, where later ones may hide what earlier ones showed. The card switches
 * between a details panel and a confirm panel. Confirming shows a loader and calls the enable or
 * disable listener, chosen from the service's buy, enable, disable and active flags. Callers set
 * the listeners afterwards and call the public hide methods to end the loaders.
 */
package lv.bite.manabite.features.dashboard.pages.norsavel.tariffplansexpanded.additionalservices

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import by.TextResources

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

import cy.StringFormatUtils

import javax.inject.Inject

import lt.bite.manobite.R

import lv.bite.manabite.app.ManaBiteApplication
import lv.bite.manabite.customviews.DefaultButton
import lv.bite.manabite.customviews.GreenLoaderProgressBar

import pn.AdditionalServicesData.AdditionalService

import rk.VoidAction

import app.logging.Logger

/**
 * ViewConstructor is suppressed because the constructor takes the service, texts and flag, so this
 * view can only be created in code and cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class AdditionalServicesItemLayout(
    context: Context, attrs: AttributeSet?,
    private val additionalService: AdditionalService,
    private val texts: TextResources,
    private val hasNoPermission: Boolean
) : FrameLayout(context, attrs) {
    /**
     * Filled by the appComponent.inject call at the start of init; every method logs through it,
     * so injection must happen before initViews or any setter runs.
     */
    @Inject
    lateinit var logger: Logger

    /**
     * Formats prices, dates and text templates; injected together with logger.
     */
    @Inject
    lateinit var stringFormatUtils: StringFormatUtils

    /**
     * These child view fields are bound by initViews from the inflated layout and cannot be read
     * before it runs.
     */
    private lateinit var serviceName: TextView
    private lateinit var priceDiscount: TextView
    private lateinit var price: TextView
    private lateinit var priceTitle: TextView
    private lateinit var discountPercentage: TextView
    private lateinit var discountPercentageTitle: TextView
    private lateinit var discountDate: TextView
    private lateinit var discountDateTitle: TextView
    private lateinit var discountBought: TextView
    private lateinit var discountBoughtTitle: TextView
    private lateinit var cancelButton: TextView
    private lateinit var confirmDescription: TextView
    private lateinit var interactButton: DefaultButton
    private lateinit var confirmButton: DefaultButton
    private lateinit var internetSecurityButton: DefaultButton
    private lateinit var internetSecurityLoader: GreenLoaderProgressBar

    /**
     * Each Group toggles a label and its value together, so one visibility change hides or shows a
     * whole row.
     */
    private lateinit var discountPercentageContainer: Group
    private lateinit var discountDateContainer: Group
    private lateinit var discountBoughtContainer: Group
    private lateinit var additionalServiceMainContainer: ConstraintLayout
    private lateinit var confirmContainer: ConstraintLayout
    private lateinit var additionalServiceContainer: ConstraintLayout
    private lateinit var confirmLoader: GreenLoaderProgressBar
    private lateinit var vLocked: View
    private lateinit var ivLocked: ImageView

    /**
     * Holds what inflate returned; with a root given and attachToRoot true, that is this frame
     * itself, so findViewById searches the inflated children.
     */
    private lateinit var parentLayout: View
    /**
     * The callbacks stay null until their setters run; each is invoked with a safe call, so a
     * click before a setter runs calls nothing.
     */
    private var disableListener: VoidAction<Unit>? = null
    private var enableListener: VoidAction<Unit>? = null
    private var internetSecurityListener: VoidAction<Unit>? = null

    init {
        // Injection comes first because logger and stringFormatUtils are used by every method
        // called below.
        ManaBiteApplication.appComponent.inject(this)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        parentLayout = inflater.inflate(R.layout.item_additional_service, this, true)
        // initViews must run before the setters, because they all write to lateinit view fields.
        initViews()

        setName()

        setPrice()

        setDiscount()

        // setBought runs after setDiscount, and for a zero price it hides the discount rows that
        // setDiscount may have just shown.
        setBought()

        setInteractButton()

        setConfirmDescription()

        // setButtons picks the card background and wires every click handler, so the panels cannot
        // be switched before this call.
        setButtons()

        setLockedIfNoPermission()
    }

    /**
     * Shows only the full price and hides the strikethrough field, so no old price remains
     * visible.
     */
    private fun setPriceWithoutDiscount() {
        logger.debug("AdditionalServicesItemLayout", "setPriceWhenDiscountIsNotPresent()")

        price.text = stringFormatUtils.formatPrice(additionalService.price(), true)
        priceDiscount.setVisibility(GONE)
    }

    /**
     * Shows the full price struck through next to the discounted one; for price 10 and
     * discountPrice 7, priceDiscount shows the formatted 10 crossed out and price shows the
     * formatted 7.
     */
    private fun setPriceWithDiscount() {
        logger.debug("AdditionalServicesItemLayout", "setPriceWhenDiscountIsPresent()")

        priceDiscount.setText(stringFormatUtils.formatPrice(additionalService.price(), true))
        priceDiscount.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        price.setText(stringFormatUtils.formatPrice(additionalService.discountPrice() ?: 0.0f, true))
        priceDiscount.setVisibility(VISIBLE)
    }

    /**
     * Runs after the discount step, so its text replaces the formatted price with the free-service
     * text and swaps in the free label.
     */
    private fun setPriceWhenFree() {
        logger.debug("AdditionalServicesItemLayout", "setPriceWhenFree()")

        price.setText(texts["additional_service_free_service_text"])
        priceTitle.setText(texts["additional_service_free_service_label"])
    }

    /**
     * Hides the whole price area; setPrice calls this for an active service that offers no action.
     */
    private fun hidePrices() {
        logger.debug("AdditionalServicesItemLayout", "setPriceWhenNoActionProvided()")

        priceDiscount.setVisibility(GONE)
        price.setVisibility(GONE)
        priceTitle.setVisibility(GONE)
    }

    /**
     * Sets the normal price label; the price is recolored to the default text color only when
     * price equals discountPrice (or 0 when discountPrice is null), so price 10 with discount 10
     * is recolored and price 10 with discount 7 keeps the layout color.
     */
    private fun setPriceWhenNotFree() {
        logger.debug("AdditionalServicesItemLayout", "setPriceWhenNotFree()")

        priceTitle.setText(texts["additional_service_price_label"])
        getContext()?.let {
            if (additionalService.price() == (additionalService.discountPrice() ?: 0f)) {
                price.setTextColor(ContextCompat.getColor(it, R.color.default_text_color_normal))
            }
        }
    }

    /**
     * Returns from the confirm panel to the details panel with a 400 ms fade; the swap happens in
     * onStart, so the fading view is already visible when the animation begins.
     */
    private fun showAdditionalServiceContainer() {
        logger.debug("AdditionalServicesItemLayout", "showAdditionalServiceContainer()")

        YoYo.with(Techniques.FadeIn).duration(400).onStart { _ ->
            confirmContainer.setVisibility(GONE)
            additionalServiceContainer.setVisibility(VISIBLE)
        }.playOn(additionalServiceContainer)
    }

    /**
     * Opens the confirm panel the same way; interactButton is the only trigger.
     */
    private fun showConfirmContainer() {
        logger.debug("AdditionalServicesItemLayout", "showConfirmContainer()")

        YoYo.with(Techniques.FadeIn).duration(400).onStart { _ ->
            additionalServiceContainer.setVisibility(GONE)
            confirmContainer.setVisibility(VISIBLE)
        }.playOn(confirmContainer)
    }

    /**
     * The confirm button becomes INVISIBLE rather than GONE, so it keeps its space in the layout
     * while the loader takes its place.
     */
    private fun showConfirmLoading() {
        logger.debug("AdditionalServicesItemLayout", "showConfirmLoading()")

        confirmLoader.visibility = VISIBLE
        confirmButton.visibility = INVISIBLE
    }

    /**
     * Public because it is the only place the confirm loader is ended and the confirm button
     * restored.
     */
    fun hideConfirmLoading() {
        logger.debug("AdditionalServicesItemLayout", "hideConfirmLoading()")

        confirmLoader.visibility = INVISIBLE
        confirmButton.visibility = VISIBLE
    }

    /**
     * Unlike the confirm case, the button is set to GONE here, so its space collapses while the
     * loader shows.
     */
    private fun showInternetSecurityLoading() {
        logger.debug("AdditionalServicesItemLayout", "showInternetSecurityLoading()")
        internetSecurityLoader.visibility = VISIBLE
        internetSecurityButton.visibility = GONE
    }

    /**
     * Ends the loading that the internet security click started; the card never calls it itself.
     */
    fun hideInternetSecurityLoading() {
        logger.debug("AdditionalServicesItemLayout", "hideInternetSecurityLoading()")
        internetSecurityLoader.visibility = GONE
        internetSecurityButton.visibility = VISIBLE
    }

    /**
     * Each id must exist in item_additional_service with the type of its field; a mismatched type
     * throws ClassCastException when the card is built.
     */
    private fun initViews() {
        logger.debug("AdditionalServicesItemLayout", "initViews()")

        serviceName = parentLayout.findViewById(R.id.item_additional_service_tv_name)
        priceDiscount = parentLayout.findViewById(R.id.item_additional_service_tv_discount_price)
        price = parentLayout.findViewById(R.id.item_additional_service_tv_price)
        priceTitle = parentLayout.findViewById(R.id.item_additional_service_tv_price_title)
        discountPercentage = parentLayout.findViewById((R.id.item_additional_service_tv_discount_percentage))
        discountPercentageTitle = parentLayout.findViewById((R.id.item_additional_service_tv_discount_percentage_title))
        discountDate = parentLayout.findViewById((R.id.item_additional_service_tv_discount_date))
        discountDateTitle = parentLayout.findViewById((R.id.item_additional_service_tv_discount_date_title))
        discountBought = parentLayout.findViewById((R.id.item_additional_service_tv_discount_bought))
        discountBoughtTitle = parentLayout.findViewById((R.id.item_additional_service_tv_discount_bought_title))
        confirmDescription = parentLayout.findViewById((R.id.item_additional_service_confirm_tv_description))
        cancelButton = parentLayout.findViewById((R.id.item_additional_service_confirm_tv_cancel))
        interactButton = parentLayout.findViewById(R.id.item_additional_service_b_button)
        confirmButton = parentLayout.findViewById(R.id.item_additional_service_b_confirm)
        internetSecurityButton = parentLayout.findViewById(R.id.item_additional_service_b_internet_security)
        internetSecurityLoader = parentLayout.findViewById(R.id.item_additional_service_internet_security_loader)

        discountPercentageContainer = parentLayout.findViewById((R.id.item_additional_service_group_discount_percentage))
        discountDateContainer = parentLayout.findViewById((R.id.item_additional_service_group_discount_date))
        discountBoughtContainer = parentLayout.findViewById((R.id.item_additional_service_group_discount_bought))
        additionalServiceMainContainer = parentLayout.findViewById((R.id.item_additional_service_cl_main_container))
        confirmContainer = parentLayout.findViewById((R.id.item_additional_service_cl_confirm_container))
        additionalServiceContainer = parentLayout.findViewById((R.id.item_additional_service_cl_additional_service_container))
        confirmLoader = parentLayout.findViewById((R.id.item_additional_service_glpb_confirm_loader))
        vLocked = parentLayout.findViewById((R.id.item_additional_service_v_locked))
        ivLocked = parentLayout.findViewById((R.id.item_additional_service_iv_locked))
    }

    /**
     * Reached only from confirmButton's click listener, which setButtons attaches.
     */
    private fun onActionConfirmed() {
        logger.debug("AdditionalServicesItemLayout", "onActionConfirmed()")

        // These conditions must stay in step with setInteractButton and setConfirmDescription.
        // Buying and enabling an inactive service both go to enableListener, and only an active,
        // disable-able service goes to disableListener.
        // The loader is shown before the listener runs, so a hideConfirmLoading from the listener
        // ends it. This view never hides it on its own.
        if (additionalService.isBuy() || (additionalService.isEnable() && !additionalService.isActive())) {
            showConfirmLoading()
            enableListener?.invoke()
        } else if (additionalService.isActive() && additionalService.isDisable()) {
            showConfirmLoading()
            disableListener?.invoke()
        } else {
            return
        }
    }

    /**
     * When a purchase count is present, its count is shown with the times-bought label; for
     * example, a count of 3 shows "3".
     */
    private fun setBought() {
        logger.debug("AdditionalServicesItemLayout", "setBought()")

        if (additionalService.purchaseCount() != null) {
            discountBought.text = additionalService.purchaseCount()?.count().toString()
            discountBoughtTitle.text = texts["additional_service_times_bought_label"]
            discountBoughtContainer.visibility = VISIBLE
        } else {
            discountBoughtContainer.visibility = GONE
        }

        // A zero price hides all three rows, whatever this method or setDiscount set above.
        if(additionalService.price() == 0f) {
            discountPercentageContainer.visibility = View.GONE
            discountDateContainer.visibility = View.GONE
            discountBoughtContainer.visibility = View.GONE
        }
    }

    /**
     * Chooses a green background for an active service and a grey one otherwise, then wires the
     * panel switching and actions.
     */
    private fun setButtons() {
        logger.debug("AdditionalServicesItemLayout", "setButtons()")

        getContext()?.let {
            if (additionalService.isActive()) {
                additionalServiceMainContainer.background =
                    ContextCompat.getDrawable(it, R.drawable.bg_invoice_details_main_middle_green)
            } else {
                additionalServiceMainContainer.background =
                    ContextCompat.getDrawable(it, R.drawable.bg_invoice_details_main_middle_grey)
            }
        }


        // interactButton only opens the confirm panel; the actual action runs from confirmButton.
        interactButton.setOnClickListener { showConfirmContainer() }

        cancelButton.setOnClickListener { showAdditionalServiceContainer() }

        // The tag holds the service object, so code that has the button view can read which
        // service it belongs to.
        confirmButton.tag = additionalService
        confirmButton.setOnClickListener { onActionConfirmed() }

        // Shows its loader before the listener runs; hideInternetSecurityLoading ends it.
        internetSecurityButton.setOnClickListener {
            showInternetSecurityLoading()
            internetSecurityListener?.invoke()
        }
        // The manage button appears only for an active service whose code is one of these three
        // strings; any other code, or an inactive service, leaves it GONE.
        val internetSecurityServiceCodeList: List<String> = listOf("4223", "1570", "1571")
        internetSecurityButton.visibility =
            if (additionalService.isActive() && internetSecurityServiceCodeList.contains(additionalService.code())) VISIBLE else GONE
        internetSecurityButton.text = texts["additional_service_action_manage"]

        cancelButton.text = texts["additional_service_confirm_action_cancel"]
        confirmButton.text = texts["additional_service_confirm_action_approve"]
    }

    /**
     * Picks the confirm prompt template in the same branch order as setInteractButton and inserts
     * the service name into it; a missing text key falls back to an empty template. When no branch
     * matches, it returns early and the description keeps its layout text, but setInteractButton
     * hides the button in that case, so the confirm panel cannot be opened.
     */
    private fun setConfirmDescription() {
        logger.debug("AdditionalServicesItemLayout", "setConfirmDescription()")

        val confirmDescriptionText: String
        if (additionalService.isBuy()) {
            confirmDescriptionText = stringFormatUtils.formatText(
                texts["additional_service_confirm_buying_text"] ?: "",
                additionalService.name()
            )
        } else if (additionalService.isEnable() && !additionalService.isActive()) {
            confirmDescriptionText = stringFormatUtils.formatText(
                texts["additional_service_confirm_enabling_text"] ?: "",
                additionalService.name()
            )
        } else if (additionalService.isDisable() && additionalService.isActive()) {
            confirmDescriptionText = stringFormatUtils.formatText(
                texts["additional_service_confirm_disabling_text"] ?: "",
                additionalService.name()
            )
        } else {
            return
        }

        confirmDescription.text = confirmDescriptionText
    }

    /**
     * SetTextI18n is suppressed because the percentage text is built by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    private fun setDiscount() {
        logger.debug("AdditionalServicesItemLayout", "setDiscount()")

        if (additionalService.discountPercent() != null) {
            discountPercentageTitle.text = texts["additional_service_discount_label"]
            // toInt truncates, so 12.7 shows as "12%".
            discountPercentage.text = "${additionalService.discountPercent()?.toInt()}%"
            discountPercentageContainer.visibility = VISIBLE
        } else {
            discountPercentageContainer.visibility = GONE
        }

        if (additionalService.discountDate() != null) {
            discountDate.text = stringFormatUtils.formatDate(additionalService.discountDate() ?: "")
            discountDateTitle.text = texts["additional_service_discount_date_label"]
            discountDateContainer.visibility = VISIBLE
        } else {
            discountDateContainer.visibility = GONE
        }
    }

    /**
     * Buy takes precedence over enable, enable applies only to an inactive service and disable
     * only to an active one; for example, an inactive service flagged both enable and disable gets
     * the enable text. The purple style marks the disable action, and when no case matches, the
     * button is hidden and the method returns before the final VISIBLE.
     */
    private fun setInteractButton() {
        logger.debug("AdditionalServicesItemLayout", "setInteractButton()")

        if (additionalService.isBuy()) {
            interactButton.text = texts["additional_service_action_buy"]
            interactButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.default_button))
            interactButton.setTextColor(R.color.default_button_text)
        } else if (additionalService.isEnable() && !additionalService.isActive()) {
            interactButton.text = texts["additional_service_action_enable"]
            interactButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.default_button))
            interactButton.setTextColor(R.color.default_button_text)
        } else if (additionalService.isDisable() && additionalService.isActive()) {
            interactButton.text = texts["additional_service_action_disable"]
            interactButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.purple_button))
            interactButton.setTextColor(R.color.purple_button_text_color)
        } else {
            interactButton.visibility = GONE
            return
        }
        interactButton.visibility = VISIBLE
    }

    /**
     * When hasNoPermission is true, both lock views are set to GONE; when it is false, they are
     * made VISIBLE.
     */
    private fun setLockedIfNoPermission() {
        logger.debug("AdditionalServicesItemLayout", "setLockedIfNoPermission()")

        val visibility: Int = if (hasNoPermission) GONE else VISIBLE

        vLocked.visibility = visibility
        ivLocked.visibility = visibility
    }

    private fun setName() {
        logger.debug("AdditionalServicesItemLayout", "setName()")

        serviceName.text = additionalService.name()
    }

    /**
     * Prices are hidden only for an active service with none of the buy, enable or disable flags;
     * any action flag, or an inactive service, takes the other branch.
     */
    private fun setPrice() {
        logger.debug("AdditionalServicesItemLayout", "setPrice()")

        if (additionalService.isActive() && !additionalService.isBuy() && !additionalService.isEnable() && !additionalService.isDisable()) {
            hidePrices()
        } else {
            setPriceWhenActionProvided()
        }
    }

    /**
     * In the comparison below, the elvis operator binds tighter than >, so a null discountPrice is
     * compared as 0. Price 10 with discount 7 takes the discount branch, and price 10 with
     * discount 10 does not. The free or not-free step then runs last and may overwrite the price
     * text.
     */
    private fun setPriceWhenActionProvided() {
        logger.debug("AdditionalServicesItemLayout", "setPriceWhenActionProvided()")

        if (additionalService.price() > additionalService.discountPrice() ?: 0f) {
            setPriceWithDiscount()
        } else {
            setPriceWithoutDiscount()
        }

        if (additionalService.price() == 0f) {
            setPriceWhenFree()
        } else {
            setPriceWhenNotFree()
        }

        price.visibility = VISIBLE
        priceTitle.visibility = VISIBLE
    }

    /**
     * Each setter replaces any earlier listener, so the card holds at most one callback per
     * action.
     */
    fun setDisableListener(disableListener: VoidAction<Unit>) {
        logger.debug("AdditionalServicesItemLayout", "addDisableListener()")

        this.disableListener = disableListener
    }

    fun setEnableListener(enableListener: VoidAction<Unit>) {
        logger.debug("AdditionalServicesItemLayout", "addEnableListener()")

        this.enableListener = enableListener
    }

    fun setInternetSecurityListener(internetSecurityListener: VoidAction<Unit>) {
        logger.debug("AdditionalServicesItemLayout", "addInternetSecurityListener()")

        this.internetSecurityListener = internetSecurityListener
    }

    companion object
}
