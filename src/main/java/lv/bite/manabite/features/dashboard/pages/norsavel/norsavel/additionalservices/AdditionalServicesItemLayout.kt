/*
 * Builds one card for a single additional service and drives its buy, enable, disable and manage
 * actions. The init block inflates the layout, looks up the child views, then fills them from the
 * service data in a fixed order, since some later steps hide views that earlier steps showed.
 * Tapping the main button swaps in a confirm panel, and approving it shows a loader and calls the
 * enable or disable callback. The owner must register those callbacks and call the hide methods to
 * take the loaders down when its work is done.
 */
package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices

import additionalservices.AdditionalService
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
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import app.format.TextFormatter
import javax.inject.Inject
import app.logging.Logger
import lt.bite.manobite.R
import lv.bite.manabite.app.ManaBiteApplication
import lv.bite.manabite.customviews.DefaultButton
import lv.bite.manabite.customviews.GreenLoaderProgressBar
import translations.Translations

/**
 * The constructor takes the service, the translations and the access flag, so it can only be built
 * from code and not from XML.
 */
@SuppressLint("ViewConstructor")
class AdditionalServicesItemLayout(
    context: Context,
    attributeSet: AttributeSet?,
    private val additionalService: AdditionalService.Service,
    private val texts: Translations,
    private val hasAccess: Boolean
) :
    FrameLayout(context, attributeSet) {


    /**
     * Holds the inflated content; with attachToRoot set to true, inflate returns the root, so this
     * is the FrameLayout itself.
     */
    private val parentLayout: View
    private lateinit var discountDateContainer: Group
    private lateinit var discountBoughtContainer: Group
    private lateinit var additionalServiceMainContainer: ConstraintLayout
    private lateinit var confirmContainer: ConstraintLayout
    private lateinit var additionalServiceContainer: ConstraintLayout
    private lateinit var confirmLoader: GreenLoaderProgressBar
    private lateinit var vLocked: View
    private lateinit var ivLocked: ImageView

    /**
     * Each callback is null until its add method is called; a null callback is skipped, but the
     * loader is still shown.
     */
    private var enableListener: (() -> Unit)? = null
    private var disableListener: (() -> Unit)? = null
    private var internetSecurityListener: (() -> Unit)? = null

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var stringFormatUtils: TextFormatter

    init {
        // Injection must run first because every method below logs through the injected logger.
        ManaBiteApplication.createAppInjector().inject(this)
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        parentLayout = inflater.inflate(R.layout.item_additional_service, this, true)
        // The views must be looked up before any setter runs, because the setters write to
        // lateinit fields and would throw otherwise.
        initViews()
        setName()
        setPrice()
        setDiscount()
        // Must run after setDiscount: for a price of 0 it hides the discount groups that
        // setDiscount may have shown.
        setBought()
        setInteractButton()
        setConfirmDescription()
        setButtons()
        // Only adds or removes the lock overlay; the click listeners set in setButtons are
        // attached whatever the access flag is.
        setLockedIfNoPermission()
    }

    /**
     * These lateinit fields have no initializers, so declaring them after the init block is
     * harmless; adding an initializer here would run after init and overwrite the views it found.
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
    private lateinit var confirmDescription: TextView
    private lateinit var cancelButton: TextView
    private lateinit var interactButton: DefaultButton
    private lateinit var confirmButton: DefaultButton
    private lateinit var internetSecurityButton: DefaultButton
    private lateinit var internetSecurityLoader: GreenLoaderProgressBar
    private lateinit var discountPercentageContainer: Group

    private fun setPrice() {
        logger.debug(TAG, "setPrice()")
        // The no-action case is a service that is already active and offers no buy, enable or
        // disable action, for example activated with all three action flags false.
        if ((additionalService.activated &&
                    !additionalService.serviceBuyable &&
                    !additionalService.serviceSwitchableOn &&
                    !additionalService.serviceSwitchableOff)
        ) {
            setPriceWhenNoActionProvided()
        } else {
            setPriceWhenActionProvided()
        }
    }

    private fun setPriceWhenActionProvided() {
        logger.debug(TAG, "setPriceWhenActionProvided()")
        // A null price or discounted price counts as 0. For example, a price of 10 with a
        // discounted price of 8 shows 10 struck through and 8 as the price.
        if ((additionalService.price ?: 0f) > (additionalService.priceWithDiscount ?: 0f)) {
            setPriceWhenDiscountIsPresent()
        } else {
            setPriceWhenDiscountIsNotPresent()
        }
        // Runs after the discount step so that the free text overwrites whatever amount that step
        // put in the price field. For example, a price of 0 is first formatted as an amount and
        // then replaced by the free labels.
        if ((additionalService.price ?: 0f) == 0f) {
            setPriceWhenFree()
        } else {
            setPriceWhenNotFree()
        }
        // Turned back on here because the text is set in every action case, while
        // setPriceWhenNoActionProvided is the only path that hides these views.
        price.visibility = VISIBLE
        priceTitle.visibility = VISIBLE
    }

    private fun setPriceWhenFree() {
        logger.debug(TAG, "setPriceWhenFree()")
        price.text = texts.get("additional_service_free_service_text")
        priceTitle.text = texts.get("additional_service_free_service_label")
    }

    private fun setPriceWhenNoActionProvided() {
        logger.debug(TAG, "setPriceWhenNoActionProvided()")
        priceDiscount.visibility = GONE
        price.visibility = GONE
        priceTitle.visibility = GONE
    }

    private fun setPriceWhenNotFree() {
        logger.debug(TAG, "setPriceWhenNotFree()")
        priceTitle.text = texts.get("additional_service_price_label")
        context?.let {
            // The price is recoloured only when it equals the discounted price. A discounted price
            // keeps the colour the layout gives it.
            if ((additionalService.price ?: 0f) == (additionalService.priceWithDiscount ?: 0f)) {
                price.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.default_text_color_normal
                    )
                )
            }
        }
    }

    private fun setPriceWhenDiscountIsPresent() {
        logger.debug(TAG, "setPriceWhenDiscountIsPresent()")
        priceDiscount.text = stringFormatUtils.formatAmount(additionalService.price ?: 0f, true)
        // Assigning the flag replaces all of the existing paint flags rather than adding to them.
        priceDiscount.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        price.text = stringFormatUtils.formatAmount(additionalService.priceWithDiscount ?: 0f, true)
        priceDiscount.visibility = VISIBLE
    }

    private fun setPriceWhenDiscountIsNotPresent() {
        logger.debug(TAG, "setPriceWhenDiscountIsNotPresent()")
        price.text = stringFormatUtils.formatAmount(additionalService.price ?: 0f, true)
        priceDiscount.visibility = GONE
    }

    private fun setName() {
        logger.debug(TAG, "setName()")
        serviceName.text = additionalService.name
    }

    @SuppressLint("SetTextI18n")
    private fun setDiscount() {
        logger.debug(TAG, "setDiscount()")
        // The fraction is dropped before the percent sign is added, so 12.9 is shown as 12%.
        if (additionalService.discountPercents != null) {
            discountPercentageTitle.text =
                texts.get("additional_service_discount_label")
            discountPercentage.text = "${additionalService.discountPercents?.toInt()}%"
            discountPercentageContainer.visibility = VISIBLE
        } else {
            discountPercentageContainer.visibility = GONE
        }
        if (additionalService.discountEndDate != null) {
            discountDate.text = stringFormatUtils.formatDateString(
                additionalService.discountEndDate ?: ""
            )
            discountDateTitle.text =
                texts.get("additional_service_discount_date_label")
            discountDateContainer.visibility = VISIBLE
        } else {
            discountDateContainer.visibility = GONE
        }
    }

    private fun setInteractButton() {
        logger.debug(TAG, "setInteractButton()")
        // The first matching case wins, so a buyable service always shows the buy button even if
        // its switch flags are set. An active service that can only be switched on, or an inactive
        // one that can only be switched off, hides the button.
        when {
            additionalService.serviceBuyable -> {
                // Buying and enabling use the same button style. Only disabling uses the purple
                // style.
                interactButton.setText(texts.get("additional_service_action_buy"))
                interactButton.background =
                    ContextCompat.getDrawable(context, R.drawable.default_button)
                interactButton.setTextColor(R.color.default_button_text)
                interactButton.visibility = VISIBLE
            }
            additionalService.serviceSwitchableOn && !additionalService.activated -> {
                interactButton.setText(
                    texts.get("additional_service_action_enable"))
                interactButton.background =
                    ContextCompat.getDrawable(context, R.drawable.default_button)
                interactButton.setTextColor(R.color.default_button_text)
                interactButton.visibility = VISIBLE
            }
            additionalService.serviceSwitchableOff && additionalService.activated -> {
                interactButton.setText(
                    texts.get("additional_service_action_disable"))
                interactButton.background =
                    ContextCompat.getDrawable(context, R.drawable.purple_button)
                interactButton.setTextColor(R.color.purple_button_text_color)
                interactButton.visibility = VISIBLE
            }
            else -> {
                interactButton.visibility = GONE
            }
        }
    }

    private fun setConfirmDescription() {
        logger.debug(TAG, "setConfirmDescription()")
        // Uses the same conditions in the same order as setInteractButton, so the confirm text
        // matches the button that opened it. When no case matches, the description keeps whatever
        // text the layout gave it.
        when {
            additionalService.serviceBuyable -> confirmDescription.text =
                stringFormatUtils.replaceBetween(
                    texts.get("additional_service_confirm_buying_text") ?: "",
                    additionalService.name
                )
            additionalService.serviceSwitchableOn && !additionalService.activated -> {
                confirmDescription.text =
                    stringFormatUtils.replaceBetween(
                        texts.get("additional_service_confirm_enabling_text")
                            ?: "",
                        additionalService.name
                    )
            }
            additionalService.serviceSwitchableOff && additionalService.activated -> {
                confirmDescription.text =
                    stringFormatUtils.replaceBetween(
                        texts.get(
                            "additional_service_confirm_disabling_text"
                        ) ?: "",
                        additionalService.name
                    )
            }
        }
    }

    /**
     * Each add method replaces any earlier callback rather than adding to it, so only the last one
     * registered is called.
     */
    fun addEnableListener(enableListener: () -> Unit) {
        logger.debug(TAG, "addEnableListener()")
        this.enableListener = enableListener
    }

    fun addDisableListener(disableListener: () -> Unit) {
        logger.debug(TAG, "addDisableListener()")
        this.disableListener = disableListener
    }

    fun addInternetSecurityListener(internetSecurityListener: () -> Unit) {
        logger.debug(TAG, "addInternetSecurityListener()")
        this.internetSecurityListener = internetSecurityListener
    }

    /**
     * The owner calls this after the enable or disable callback has finished. The confirm panel
     * stays open, and the approve button comes back in place of the loader.
     */
    fun hideConfirmLoading() {
        logger.debug(TAG, "hideConfirmLoading()")
        // INVISIBLE rather than GONE keeps the loader's space, so the approve button and loader
        // swap without shifting the layout.
        confirmLoader.visibility = INVISIBLE
        confirmButton.visibility = VISIBLE
    }

    /**
     * The owner calls this after the manage callback has finished. Here the loader is removed with
     * GONE, unlike the confirm loader.
     */
    fun hideInternetSecurityLoading() {
        logger.debug(TAG, "hideInternetSecurityLoading()")
        internetSecurityLoader.visibility = GONE
        internetSecurityButton.visibility = VISIBLE
    }

    private fun initViews() {
        logger.debug(TAG, "initViews()")
        serviceName = parentLayout.findViewById(R.id.item_additional_service_tv_name)
        priceDiscount = parentLayout.findViewById(R.id.item_additional_service_tv_discount_price)
        price = parentLayout.findViewById(R.id.item_additional_service_tv_price)
        priceTitle = parentLayout.findViewById(R.id.item_additional_service_tv_price_title)
        discountPercentage =
            parentLayout.findViewById(R.id.item_additional_service_tv_discount_percentage)
        discountPercentageTitle =
            parentLayout.findViewById(R.id.item_additional_service_tv_discount_percentage_title)
        discountDate = parentLayout.findViewById(R.id.item_additional_service_tv_discount_date)
        discountDateTitle =
            parentLayout.findViewById(R.id.item_additional_service_tv_discount_date_title)
        discountBought = parentLayout.findViewById(R.id.item_additional_service_tv_discount_bought)
        discountBoughtTitle =
            parentLayout.findViewById(R.id.item_additional_service_tv_discount_bought_title)
        confirmDescription =
            parentLayout.findViewById(R.id.item_additional_service_confirm_tv_description)
        cancelButton = parentLayout.findViewById(R.id.item_additional_service_confirm_tv_cancel)
        interactButton = parentLayout.findViewById(R.id.item_additional_service_b_button)
        confirmButton = parentLayout.findViewById(R.id.item_additional_service_b_confirm)
        internetSecurityButton =
            parentLayout.findViewById(R.id.item_additional_service_b_internet_security)
        internetSecurityLoader =
            parentLayout.findViewById(R.id.item_additional_service_internet_security_loader)
        discountPercentageContainer =
            parentLayout.findViewById(R.id.item_additional_service_group_discount_percentage)
        discountDateContainer =
            parentLayout.findViewById(R.id.item_additional_service_group_discount_date)
        discountBoughtContainer =
            parentLayout.findViewById(R.id.item_additional_service_group_discount_bought)
        additionalServiceMainContainer =
            parentLayout.findViewById(R.id.item_additional_service_cl_main_container)
        confirmContainer = parentLayout.findViewById(R.id.item_additional_service_cl_confirm_container)
        additionalServiceContainer =
            parentLayout.findViewById(R.id.item_additional_service_cl_additional_service_container)
        confirmLoader = parentLayout.findViewById(R.id.item_additional_service_glpb_confirm_loader)
        vLocked = parentLayout.findViewById(R.id.item_additional_service_v_locked)
        ivLocked = parentLayout.findViewById(R.id.item_additional_service_iv_locked)
    }

    private fun setButtons() {
        logger.debug(TAG, "setButtons()")
        context?.let {
            // Active services get the green background, and all others get the grey one.
            additionalServiceMainContainer.background = ContextCompat.getDrawable(
                it,
                if (additionalService.activated) R.drawable.bg_invoice_details_main_middle_green
                else R.drawable.bg_invoice_details_main_middle_grey
            )
        }
        interactButton.setOnClickListener {
            showConfirmContainer()
        }
        cancelButton.setOnClickListener {
            showAdditionalServiceContainer()
        }
        // The service is attached to the approve button so that code holding only the view can
        // reach the service it belongs to.
        confirmButton.tag = additionalService
        confirmButton.setOnClickListener {
            onActionConfirmed()
        }
        internetSecurityButton.setOnClickListener {
            showInternetSecurityLoading()
            // The loader is shown before the callback runs, so it stays visible until
            // hideInternetSecurityLoading is called.
            internetSecurityListener?.invoke()
        }
        val internetSecurityCodes = listOf("4223", "1570", "1571")
        // The manage button appears only for an active service whose id is one of the three listed
        // codes; for every other service it is removed.
        internetSecurityButton.visibility =
            if (additionalService.activated && additionalService.serviceId in internetSecurityCodes) {
                VISIBLE
            } else {
                GONE
            }
        internetSecurityButton.setText(texts.get("additional_service_action_manage"))
        cancelButton.text = texts.get("additional_service_confirm_action_cancel")
        confirmButton.setText(texts.get("additional_service_confirm_action_approve"))
    }

    private fun onActionConfirmed() {
        logger.debug(TAG, "onActionConfirmed()")
        // Buying and enabling both go to the enable callback, and only disabling goes to the
        // disable callback. When no action applies, neither the loader nor any callback is
        // triggered.
        if (additionalService.serviceBuyable ||
            (additionalService.serviceSwitchableOn && !additionalService.activated)
        ) {
            showConfirmLoading()
            enableListener?.invoke()
        } else if (additionalService.serviceSwitchableOff && additionalService.activated) {
            showConfirmLoading()
            disableListener?.invoke()
        } else {
            return
        }
    }

    private fun showInternetSecurityLoading() {
        logger.debug(TAG, "showInternetSecurityLoading()")
        internetSecurityLoader.visibility = VISIBLE
        internetSecurityButton.visibility = GONE
    }

    private fun setBought() {
        logger.debug(TAG, "setBought()")
        if (additionalService.serviceInfo != null) {
            // Only the presence of serviceInfo is checked. A null count inside it is shown as the
            // text "null".
            discountBought.text = additionalService.serviceInfo?.timesBought.toString()
            discountBoughtTitle.text =
                texts.get("additional_service_times_bought_label")
            discountBoughtContainer.visibility = VISIBLE
        } else {
            discountBoughtContainer.visibility = GONE
        }
        // Only an exact 0 price hides the discount and bought groups. A null price leaves them as
        // the earlier steps set them.
        if(additionalService.price == 0f) {
            discountPercentageContainer.visibility = GONE
            discountDateContainer.visibility = GONE
            discountBoughtContainer.visibility = GONE
        }
    }

    private fun showConfirmLoading() {
        logger.debug(TAG, "showConfirmLoading()")
        confirmLoader.visibility = VISIBLE
        confirmButton.visibility = INVISIBLE
    }

    private fun showConfirmContainer() {
        logger.debug(TAG, "showConfirmContainer()")
        // Both containers are swapped in onStart, so the confirm panel is already visible while it
        // fades in over 400 ms.
        YoYo.with(Techniques.FadeIn).duration(400).onStart {
            additionalServiceContainer.visibility = GONE
            confirmContainer.visibility = VISIBLE
        }.playOn(confirmContainer)
    }

    private fun showAdditionalServiceContainer() {
        logger.debug(TAG, "showAdditionalServiceContainer()")
        // Mirrors showConfirmContainer: the service details fade back in and the confirm panel is
        // removed, while any confirm loader state is left as it was.
        YoYo.with(Techniques.FadeIn).duration(400).onStart {
            confirmContainer.visibility = GONE
            additionalServiceContainer.visibility = VISIBLE
        }.playOn(additionalServiceContainer)
    }

    private fun setLockedIfNoPermission() {
        logger.debug(TAG, "setLockedIfNoPermission()")
        // The overlay view and the lock icon always share the same visibility. Both are shown only
        // when access is missing.
        vLocked.visibility = if (hasAccess) GONE else VISIBLE
        ivLocked.visibility = if (hasAccess) GONE else VISIBLE
    }

    companion object {
        private const val TAG = "AdditionalServicesItemLayout"
    }
}
