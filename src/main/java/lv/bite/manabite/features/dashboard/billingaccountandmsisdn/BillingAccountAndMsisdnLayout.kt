package lv.bite.manabite.features.dashboard.billingaccountandmsisdn

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import billingaccount.SelectBillingAccountClickListener
import billingaccount.SelectMsisdnClickListener
import lt.bite.manobite.R
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn.MsisdnType

/**
 * The dashboard's header: the selected billing account (tap to choose another) and the selected
 * number with its name and kind (tap to choose another number).
 */
class BillingAccountAndMsisdnLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val accountRow = LinearLayout(context)
    private val accountNameText = TextView(context)
    private val accountNumberText = TextView(context)
    private val msisdnRow = LinearLayout(context)
    private val msisdnTypeImage = ImageView(context)
    private val msisdnNameText = TextView(context)
    private val msisdnNumberText = TextView(context)

    private var onSelectBillingAccountClickListener: SelectBillingAccountClickListener? = null
    private var onSelectMsisdnClickListener: SelectMsisdnClickListener? = null

    init {
        orientation = VERTICAL
        accountRow.orientation = HORIZONTAL
        accountRow.addView(accountNameText)
        accountRow.addView(accountNumberText)
        msisdnRow.orientation = HORIZONTAL
        msisdnRow.addView(msisdnTypeImage)
        msisdnRow.addView(msisdnNameText)
        msisdnRow.addView(msisdnNumberText)
        addView(accountRow)
        addView(msisdnRow)
        accountRow.setOnClickListener { onSelectBillingAccountClickListener?.onSelectBillingAccountClick() }
        msisdnRow.setOnClickListener { onSelectMsisdnClickListener?.onSelectMsisdnClick() }
    }

    fun setOnSelectBillingAccountClickListener(listener: SelectBillingAccountClickListener) {
        onSelectBillingAccountClickListener = listener
    }

    fun setOnSelectMsisdnClickListener(listener: SelectMsisdnClickListener) {
        onSelectMsisdnClickListener = listener
    }

    companion object {
        @JvmStatic
        fun setAccountVisible(layout: BillingAccountAndMsisdnLayout, visible: Boolean) {
            layout.accountRow.visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun setBillingAccountName(layout: BillingAccountAndMsisdnLayout, name: String?) {
            layout.accountNameText.text = name ?: ""
            layout.accountNameText.visibility = if (name.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        @JvmStatic
        fun setBillingAccountNumber(layout: BillingAccountAndMsisdnLayout, number: String?) {
            layout.accountNumberText.text = number ?: ""
        }

        @JvmStatic
        fun setMsisdnName(layout: BillingAccountAndMsisdnLayout, name: String?) {
            layout.msisdnNameText.text = name ?: ""
            layout.msisdnNameText.visibility = if (name.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        @JvmStatic
        fun setMsisdnNumber(layout: BillingAccountAndMsisdnLayout, number: String?) {
            layout.msisdnNumberText.text = number ?: ""
        }

        /**
         * The kind's icon as in the number picker: internet for MBB, LTE and IOT, the TV icon for
         * TV, the phone for the rest.
         */
        @JvmStatic
        fun setMsisdnType(layout: BillingAccountAndMsisdnLayout, type: MsisdnType?, visible: Boolean) {
            layout.msisdnTypeImage.visibility = if (visible && type != null) View.VISIBLE else View.GONE
            val icon = when (type) {
                MsisdnType.MBB, MsisdnType.LTE, MsisdnType.IOT -> R.drawable.ic_internet
                MsisdnType.TV -> R.drawable.ic_go_3
                else -> R.drawable.ic_phone_msisdn
            }
            layout.msisdnTypeImage.setImageResource(icon)
        }
    }
}
