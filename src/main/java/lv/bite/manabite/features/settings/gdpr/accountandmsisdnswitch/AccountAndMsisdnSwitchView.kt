/*
 * Builds a two-row switch, one row for an account and one for an MSISDN, by inflating its layout
 * into itself and keeping each row's icon, two text labels and active indicator. Both rows send
 * touches to this view's onTouch. It treats a press followed by a release with little vertical
 * movement as a click and passes it to the listener set for that row. The static companion helpers
 * take the view as their first argument. They change a row's selected look, or its label and
 * number text, only through null-safe calls on the looked-up children.
 */
package lv.bite.manabite.features.settings.gdpr.accountandmsisdnswitch

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kotlin.math.abs
import lt.bite.manobite.R
import pt.OnSelectAccountClickListener
import pt.OnSelectMsisdnClickListener

/**
 * The lint check is silenced because the rows take clicks through setOnTouchListener and onTouch,
 * which never calls performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class AccountAndMsisdnSwitchView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), View.OnTouchListener
{
    // The child views are nullable because findViewById can return null; every later use is a safe
    // call, so a missing child just skips that update.
    private val rootLayout: ConstraintLayout?
    private val accountLayout: ConstraintLayout?
    private val accountIcon: ImageView?
    private val accountLabel: TextView?
    private val accountNumberLabel: TextView?
    private val accountActiveIndicator: View?
    private val msisdnLayout: ConstraintLayout?
    private val msisdnIcon: ImageView?
    private val msisdnLabel: TextView?
    private val msisdnNumberLabel: TextView?
    private val msisdnActiveIndicator: View?

    private var touchDownY = -1f
    // Stays null until setOnSelectAccountClickListener is called, and account taps before then
    // notify nobody.
    private var accountSelectListener: OnSelectAccountClickListener? = null
    // Receives MSISDN row clicks and is set by setOnSelectMsisdnClickListener; while it is null
    // those taps are ignored.
    private var zensaNexListener: OnSelectMsisdnClickListener? = null


    init
    {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true the layout's views become children of this view, and the returned
        // view is this view, so the lookups below search those children.
        val view = inflater.inflate(R.layout.layout_gdpr_settings_account_and_msisdn_switch, this, true)

        rootLayout = view.findViewById(R.id.l_gdpr_settings_account_and_msisdn_switch_cl_root)
        accountLayout = view.findViewById(R.id.l_gdpr_settings_account_and_msisdn_switch_cl_account)
        accountIcon = view.findViewById(R.id.l_gdpr_settings_account_and_msisdn_switch_iv_account)
        accountLabel = view.findViewById(R.id.l_gdpr_settings_account_and_msisdn_switch_tv_account)
        accountNumberLabel = view.findViewById(R.id.l_gdpr_settings_account_and_msisdn_switch_tv_account_number)
        accountActiveIndicator = view.findViewById(R.id.l_gdpr_settings_account_and_msisdn_switch_v_account_active)

        msisdnLayout = view.findViewById(R.id.l_gdpr_settings_account_and_msisdn_switch_cl_msisdn)
        msisdnIcon = view.findViewById(R.id.l_gdpr_settings_account_and_msisdn_switch_iv_msisdn)
        msisdnLabel = view.findViewById(R.id.l_gdpr_settings_account_and_msisdn_switch_tv_msisdn)
        msisdnNumberLabel = view.findViewById(R.id.l_gdpr_settings_account_and_msisdn_switch_tv_msisdn_number)
        msisdnActiveIndicator = view.findViewById(R.id.l_gdpr_settings_account_and_msisdn_switch_v_msisdn_active)

        // Both rows share one listener, and onTouch tells them apart by comparing the touched
        // view's id.
        accountLayout?.setOnTouchListener(this)
        msisdnLayout?.setOnTouchListener(this)
    }


    override fun onTouch(view: View, event: MotionEvent): Boolean
    {
        // Returning true on ACTION_DOWN keeps the rest of the gesture, including ACTION_UP, coming
        // to this listener, and the press Y is stored for comparison.
        return if (event.action == MotionEvent.ACTION_DOWN)
        {
            touchDownY = event.y
            true
        }
        else if (event.action == MotionEvent.ACTION_UP)
        {
            // Only a release close to the press position counts as a click
            if (abs(event.y - touchDownY) < 10)
            {
                // For example, a press at y=120 and a release at y=127 differ by 7, which is under
                // 10, so the listener fires; a release at y=135 differs by 15, so nothing fires.
                if (view.id == accountLayout?.id)
                {
                    accountSelectListener?.onSelectAccountClick()
                }
                else if (view.id == msisdnLayout?.id)
                {
                    zensaNexListener?.onSelectMsisdnClick()
                }
            }
            // After the click check, the event still goes to this layout's own onTouchEvent, and
            // that result is what onTouch returns.
            super.onTouchEvent(event)
        }
        else
        {
            super.onTouchEvent(event)
        }
    }

    // Replaces any earlier account listener, so only one can be set at a time.
    fun setOnSelectAccountClickListener(onSelectAccountClickListener: OnSelectAccountClickListener)
    {
        accountSelectListener = onSelectAccountClickListener
    }

    fun setOnSelectMsisdnClickListener(onSelectMsisdnClickListener: OnSelectMsisdnClickListener)
    {
        zensaNexListener = onSelectMsisdnClickListener
    }

    companion object
    {
        // A null selected counts as false. Selected shows the indicator, the active icon and
        // primary-colored labels. Otherwise the indicator is GONE, so it takes no space, and the
        // icon and labels switch to the inactive drawable and color.
        @JvmStatic
        fun setAccountSelected(accountAndMsisdnLayout: AccountAndMsisdnSwitchView, selected: Boolean?)
        {
            accountAndMsisdnLayout.accountActiveIndicator?.visibility = if (selected == true) View.VISIBLE else View.GONE
            accountAndMsisdnLayout.accountIcon?.setImageResource(if (selected == true) R.drawable.ic_account_active else R.drawable.ic_account_inactive)
            accountAndMsisdnLayout.accountLabel?.setTextColor(ContextCompat.getColor(accountAndMsisdnLayout.context, if (selected == true) R.color.colorPrimary else R.color.default_color_inactive))
            accountAndMsisdnLayout.accountNumberLabel?.setTextColor(ContextCompat.getColor(accountAndMsisdnLayout.context, if (selected == true) R.color.colorPrimary else R.color.default_color_inactive))
        }

        // With null or "" the label is hidden and the number text uses the big size. With any
        // other text the label shows it and the number shrinks to the small size, so the two lines
        // fit together.
        @JvmStatic
        fun setAccountText(accountAndMsisdnLayout: AccountAndMsisdnSwitchView, accountText: String?)
        {
            val accountTextVisibility: Int
            val textSizeDimensionId: Int

            if (accountText.isNullOrEmpty())
            {
                accountTextVisibility = View.GONE
                textSizeDimensionId = R.dimen.l_account_and_msisdn_switch_text_big
            }
            else
            {
                accountTextVisibility = View.VISIBLE
                textSizeDimensionId = R.dimen.l_account_and_msisdn_switch_text_small
            }

            accountAndMsisdnLayout.accountLabel?.visibility = accountTextVisibility
            accountAndMsisdnLayout.accountLabel?.text = accountText
            // getDimension already returns pixels, so the size is applied in PX to avoid scaling
            // it a second time.
            accountAndMsisdnLayout.accountNumberLabel?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                accountAndMsisdnLayout.context.resources.getDimension(textSizeDimensionId)
            )
        }

        // Sets only the number text; its size comes from the last setAccountText call.
        @JvmStatic
        fun setAccountNumberText(accountAndMsisdnLayout: AccountAndMsisdnSwitchView, accountNumberText: String?)
        {
            accountAndMsisdnLayout.accountNumberLabel?.setText(accountNumberText)
        }

        // Works like setAccountSelected for the phone row, using the phone icons.
        @JvmStatic
        fun setMsisdnSelected(accountAndMsisdnLayout: AccountAndMsisdnSwitchView, selected: Boolean?)
        {
            accountAndMsisdnLayout.msisdnActiveIndicator?.visibility = if (selected == true) View.VISIBLE else View.GONE
            accountAndMsisdnLayout.msisdnIcon?.setImageResource(if (selected == true) R.drawable.ic_phone_active else R.drawable.ic_phone_inactive)
            accountAndMsisdnLayout.msisdnLabel?.setTextColor(ContextCompat.getColor(accountAndMsisdnLayout.context, if (selected == true) R.color.colorPrimary else R.color.default_color_inactive))
            accountAndMsisdnLayout.msisdnNumberLabel?.setTextColor(ContextCompat.getColor(accountAndMsisdnLayout.context, if (selected == true) R.color.colorPrimary else R.color.default_color_inactive))
        }

        // Uses the same rule as setAccountText: empty or null hides the MSISDN label and enlarges
        // the number, and anything else shows the label and shrinks the number.
        @JvmStatic
        fun setMsisdnText(accountAndMsisdnLayout: AccountAndMsisdnSwitchView, msisdnText: String?)
        {
            val msisdnTextVisibility: Int
            val textSizeDimensionId: Int

            if (msisdnText.isNullOrEmpty())
            {
                msisdnTextVisibility = View.GONE
                textSizeDimensionId = R.dimen.l_account_and_msisdn_switch_text_big
            }
            else
            {
                msisdnTextVisibility = View.VISIBLE
                textSizeDimensionId = R.dimen.l_account_and_msisdn_switch_text_small
            }

            accountAndMsisdnLayout.msisdnLabel?.visibility = msisdnTextVisibility
            accountAndMsisdnLayout.msisdnLabel?.text = msisdnText
            accountAndMsisdnLayout.msisdnNumberLabel?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                accountAndMsisdnLayout.context.resources.getDimension(textSizeDimensionId)
            )
        }

        // Sets only the MSISDN number text; its size is left to setMsisdnText.
        @JvmStatic
        fun setMsisdnNumberText(accountAndMsisdnLayout: AccountAndMsisdnSwitchView, msisdnNumberText: String?)
        {
            accountAndMsisdnLayout.msisdnNumberLabel?.setText(msisdnNumberText)
        }
    }

}
