/*
 * A ConstraintLayout that lets the user choose a payment amount. The value lives in selectedAmount
 * and is mirrored to an editable text field and a seek bar. Every change goes through setAmount,
 * which clamps the value, stores it, rewrites the field, moves the seek bar and notifies the
 * InverseBindingListener. Changes come from a seek bar drag, the plus and minus clicks, a focus
 * change on the field, and the companion's static setter. Those JvmStatic functions take the view
 * as their first argument and skip null values. The type set by setMsisdnType decides whether
 * clamping applies and whether the controls are shown.
 */
package lv.bite.manabite.features.payment.amountselector

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.databinding.InverseBindingListener
import app.format.TextFormatter
import inputfilter.DecimalDigitsInputFilter
import javax.inject.Inject
import app.logging.Logger
import lt.bite.manobite.R
import lv.bite.manabite.app.ManaBiteApplication
import pelderio.PeldeRio.MsisdnType

/**
 * Payment amount selector widget with seek bar and editable amount field.
 *
 * For a prepaid MSISDN the amount is kept between 1 and 50 and can be changed with the
 * seek bar and the plus and minus buttons. For any other MSISDN type these controls are
 * hidden and the field is not editable.
 */
class PaymentAmountSelectorLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val amountEditText: AppCompatEditText
    private val titleView: TextView
    private val seekBar: AppCompatSeekBar
    private val minAmountView: TextView
    private val maxAmountView: TextView
    private val currencyView: TextView
    private val amountContainer: ConstraintLayout
    private val minusButton: ImageView
    private val plusButton: ImageView
    private val amountSetters: Group

    /**
     * Starts as NONE, so until setMsisdnType is called no clamping happens and the visibility set
     * in the layout file is left alone.
     */
    private var msisdnType = MsisdnType.NONE
    private var amountListener: InverseBindingListener? = null
    /**
     * Only setAmount writes this, so text typed into the field is not reflected here until the
     * field's focus changes.
     */
    private var selectedAmount = 0f

    /**
     * Returns the last committed amount, not the field's current text, which may hold uncommitted
     * typing.
     */
    val amount: Float
        get() = selectedAmount

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var stringFormatUtils: TextFormatter

    /**
     * Injection has to run first, because the setup calls below use the lateinit logger and
     * stringFormatUtils, and reading them before injection throws.
     */
    init {
        val injector = ManaBiteApplication.Companion.createAppInjector()
        injector.inject(this)
        val inflater: LayoutInflater = context.getSystemService("layout_inflater") as LayoutInflater
        val view: View = inflater.inflate(R.layout.layout_payment_amount_selector, this, true)
        titleView = view.findViewById(R.id.l_payment_amount_selector_tv_amount_title)
        seekBar = view.findViewById(R.id.l_payment_amount_selector_acsb_seek_bar)
        minAmountView = view.findViewById(R.id.l_payment_amount_selector_tv_min_amount)
        maxAmountView = view.findViewById(R.id.l_payment_amount_selector_tv_max_amount)
        amountEditText = view.findViewById(R.id.l_payment_amount_selector_et_amount)
        amountEditText.setFilters(
            arrayOf<InputFilter?>(
                DecimalDigitsInputFilter(
                    2
                )
            )
        )
        currencyView = view.findViewById(R.id.l_payment_amount_selector_tv_amount_eur)
        amountContainer = view.findViewById(R.id.l_payment_amount_selector_cl_amount)
        minusButton = view.findViewById(R.id.l_payment_amount_selector_iv_minus)
        plusButton = view.findViewById(R.id.l_payment_amount_selector_iv_plus)

        amountSetters = view.findViewById(R.id.l_payment_amount_selector_g_amount_setters)

        // Listeners are attached once, here, and each of them routes into setAmount.
        setupSeekBar()
        setupFocusChangeListener()
        setupPlusAndMinusListeners()
    }

    private fun setMinMaxPlaceholderTexts() {
        logger.debug("PaymentAmountSelectorLayout", "setSeekBarMinMaxPlaceholderTexts()")

        // These labels are fixed at the prepaid bounds 1 and 50 whatever the MSISDN type.
        this.minAmountView.text =
            stringFormatUtils.formatAmount(1f, true)
        this.maxAmountView.text =
            stringFormatUtils.formatAmount(50f, true)
    }

    private fun setupSeekBar() {
        logger.debug("PaymentAmountSelectorLayout", "setupSeekbar()")
        setupSeekBarColors()
        setupSeekBarListener()
        setMinMaxPlaceholderTexts()
    }

    private fun getAmountFloat(): Float {
        logger.debug("PaymentAmountSelectorLayout", "getAmountFloat()")
        var floatAmount = 0f
        // Turns a decimal comma into a point, so "12,5" parses as 12.5.
        val amountTextString = amountEditText.getText().toString().replace(",", ".")

        try {
            // Empty text stays 0; for a prepaid number the clamp then raises it to 1.
            if (amountTextString.length > 0) {
                floatAmount = amountTextString.toFloat()
            }
        } catch (e: NumberFormatException) {
            // text that cannot be parsed counts as zero
        }

        return floatAmount
    }

    /**
     * Keeps prepaid amounts between 1 and 50; other amounts are returned unchanged.
     */
    private fun clampAmountInRange(amount: Float): Float {
        logger.debug("PaymentAmountSelectorLayout", "getAmountInRange(), amount=$amount")
        var amountInRange: Float

        // Example: for prepaid, 73 becomes 50 and 0.5 becomes 1; for any other type, 73 stays 73.
        if (amount > 50f && this.msisdnType == MsisdnType.PREPAID) {
            amountInRange = 50f
        } else if (amount < 1f && this.msisdnType == MsisdnType.PREPAID) {
            amountInRange = 1f
        } else {
            amountInRange = amount
        }

        return amountInRange
    }

    private fun setupFocusChangeListener() {
        logger.debug("PaymentAmountSelectorLayout", "setFocusChangeListener()")

        // This runs both when the field gains focus and when it loses it, and each time the
        // current text is parsed and committed. Leaving the field therefore clamps and reformats
        // whatever was typed. Plus and minus are hidden while the field has focus.
        amountEditText.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
            setAmountTextColors(hasFocus)
            setAmountBackground(hasFocus)
            setPlusAndMinusVisibility(!hasFocus)
            this.setAmount(getAmountFloat())
        }
    }

    private fun setAmount(amount: Float) {
        logger.debug("PaymentAmountSelectorLayout", "setAmount(), amount=$amount")
        val newAmountFloat = clampAmountInRange(amount)
        selectedAmount = newAmountFloat
        val newAmountString = stringFormatUtils.formatAmount(newAmountFloat, false, false)

        amountEditText.setText(newAmountString)
        // This is the inverse of the seek bar listener's progress + 1, truncated toward zero. For
        // example, an amount of 12.75 gives progress 11, the same position as 12.
        seekBar.setProgress(((newAmountFloat - 1).toInt()))

        // Fires on every commit, including commits that start from the companion's setAmount.
        if (amountListener != null) {
            amountListener!!.onChange()
        }
    }

    private fun setAmountBackground(hasFocus: Boolean) {
        logger.debug("PaymentAmountSelectorLayout", "setAmountBackground()")

        if (hasFocus) {
            amountContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_payment_amount_active))
        } else {
            amountContainer.setBackground(null)
        }
    }

    private fun setAmountTextColors(hasFocus: Boolean) {
        logger.debug("PaymentAmountSelectorLayout", "setAmountTextColors()")
        val colorId: Int

        if (hasFocus) {
            colorId = R.color.colorPrimary
        } else {
            colorId = android.R.color.black
        }

        amountEditText.setTextColor(ContextCompat.getColor(getContext(), colorId))
        currencyView.setTextColor(ContextCompat.getColor(getContext(), colorId))
    }

    private fun setMsisdnType(msisdnType: MsisdnType) {
        logger.debug("PaymentAmountSelectorLayout", "setMsisdnType(), msisdnType=$msisdnType")
        this.msisdnType = msisdnType

        // The Group's visibility covers every view it references. The plus and minus buttons are
        // set separately, and the field is disabled for non-prepaid types so it cannot be edited.
        if (this.msisdnType == MsisdnType.PREPAID) {
            amountSetters.setVisibility(VISIBLE)
            setPlusAndMinusVisibility(true)
            amountEditText.setEnabled(true)
        } else {
            amountSetters.setVisibility(GONE)
            setPlusAndMinusVisibility(false)
            amountEditText.setEnabled(false)
        }
    }

    private fun setPlusAndMinusVisibility(visible: Boolean) {
        logger.debug("PaymentAmountSelectorLayout", "setPlusAndMinusVisibility()")
        val visibility: Int

        if (visible) {
            visibility = VISIBLE
        } else {
            visibility = GONE
        }

        plusButton.visibility = visibility
        minusButton.visibility = visibility
    }

    private fun setupPlusAndMinusListeners() {
        logger.debug("PaymentAmountSelectorLayout", "setPlusAndMinusListeners()")

        // Steps by 1 from the stored amount and keeps the fraction, so 12.5 becomes 13.5. For
        // prepaid, plus at 50 stays at 50 after clamping.
        plusButton.setOnClickListener { view: View? -> this.setAmount(selectedAmount + 1) }
        minusButton.setOnClickListener { view: View? -> this.setAmount(selectedAmount - 1) }
    }

    private fun setupSeekBarColors() {
        logger.debug("PaymentAmountSelectorLayout", "setSeekBarColors()")

        // SRC_IN tints the track and the thumb with colorPrimary while keeping the alpha of their
        // shapes.
        seekBar.getProgressDrawable().setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(context, R.color.colorPrimary),
                BlendModeCompat.SRC_IN
            )
        )
        seekBar.getThumb().setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(context, R.color.colorPrimary),
                BlendModeCompat.SRC_IN
            )
        )
    }

    private fun setupSeekBarListener() {
        logger.debug("PaymentAmountSelectorLayout", "setSeekBarListener()")

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar?, progress: Int, fromUser: Boolean) {
                // setAmount calls setProgress, which calls back here with fromUser false. Without
                // this check that callback would re-enter setAmount with a whole number: 12.5
                // would turn into progress 11 and then into 12, losing the fraction.
                if (fromUser) {
                    // Seek bar progress starts at 0, so progress 0 means 1 and progress 49 means
                    // 50.
                    setAmount(progress + 1f)
                }
            }

            override fun onStartTrackingTouch(seek: SeekBar?) {
            }

            override fun onStopTrackingTouch(seek: SeekBar?) {
            }
        })
    }

    /**
     * Static setters for the widget; null values are ignored.
     */
    companion object {
        @JvmStatic
        fun setAmount(selectorView: PaymentAmountSelectorLayout, amount: Float?) {
            // A null amount leaves the current value and the listener untouched.
            if (amount != null) {
                selectorView.setAmount(amount)
            }
        }

        @JvmStatic
        fun setAmountListener(selectorView: PaymentAmountSelectorLayout, listener: InverseBindingListener?) {
            // A null listener does not clear a listener set earlier.
            if (listener != null) {
                selectorView.amountListener = listener
            }
        }

        @JvmStatic
        fun setMsisdnType(
            selectorView: PaymentAmountSelectorLayout,
            msisdnType: MsisdnType?,
        ) {
            // A null type keeps the previous type and the current visibility.
            if (msisdnType != null) {
                selectorView.setMsisdnType(msisdnType)
            }
        }

        @JvmStatic
        fun setTitleText(selectorView: PaymentAmountSelectorLayout, text: String?) {
            // A null text keeps whatever title is already shown.
            if (text != null) {
                selectorView.titleView.text = text
            }
        }
    }
}
