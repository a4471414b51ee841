/*
 * RecyclerView adapter that lists saved credit cards, marks the selected one, and passes select
 * and delete taps to optional listeners as card ids. setData and onTranslationsUpdated both redraw
 * every row through PaymentCreditCardViewHolder using the current selected id. The logger is
 * injected in init, so it is ready before any callback logs.
 */
package payment.creditcard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DataHolder
import app.binding.PaymentCreditCardItemBinding
import app.datasources.CreditCard
import app.logging.Logger
import javax.inject.Inject
import lv.bite.manabite.app.ManaBiteApplication
import translations.Translations
import translations.TranslationsUpdateListener

class PaymentCreditCardAdapter : RecyclerView.Adapter<PaymentCreditCardViewHolder>(), TranslationsUpdateListener, DataHolder<ArrayList<CreditCard>> {
    companion object {
        private const val TAG = "PaymentCreditCardAdapter"

        @JvmStatic
        fun setSelectedCreditCardId(recyclerView: RecyclerView, id: Int?) {
            (recyclerView.adapter as PaymentCreditCardAdapter).selectedCreditCardId = id
        }
    }

    @Inject
    lateinit var logger: Logger

    private var selectedCreditCardId: Int? = null
    var onCreditCardSelectListener: OnCreditCardSelectListener? = null
    var onDeleteCreditCardListener: OnDeleteCreditCardListener? = null
    /**
     * Holders receive this same instance. Its contents are replaced in place rather than the field
     * being reassigned, so existing rows pick up new texts when they are rebound.
     */
    private var texts = Translations()

    private var creditCards = ArrayList<CreditCard>()

    init {
        ManaBiteApplication.createAppInjector().inject(this)
    }

    override fun onTranslationsUpdated(texts: Translations?) {
        logger.debug(TAG, "onTranslationsUpdated()")
        // Null or empty translations are ignored, and the previous texts are kept.
        if (texts != null && !texts.isEmpty()) {
            this.texts.clear()
            this.texts.putAll(texts)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return creditCards.size
    }

    override fun onBindViewHolder(holder: PaymentCreditCardViewHolder, position: Int) {
        logger.debug(TAG, "onBindViewHolder()")
        holder.bind(creditCards[position], selectedCreditCardId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentCreditCardViewHolder {
        logger.debug(TAG, "onCreateViewHolder()")
        val inflater = LayoutInflater.from(parent.context)
        val binding = PaymentCreditCardItemBinding.inflate(inflater, parent, false)
        return PaymentCreditCardViewHolder(texts, binding, onCreditCardSelectFunction, onDeleteCreditCardClickFunction)
    }

    /**
     * The listener is read when a tap happens, not when the holder is created. Listeners set after
     * rows exist therefore still receive events, and with no listener set a tap does nothing.
     */
    private val onCreditCardSelectFunction: (Int) -> Unit = { creditCartId: Int -> onCreditCardSelectListener?.onCreditCardSelected(creditCartId) }

    private val onDeleteCreditCardClickFunction: (Int) -> Unit = { creditCardId: Int -> onDeleteCreditCardListener?.onDeleteCreditCard(creditCardId) }


    override fun setData(data: ArrayList<CreditCard>?) {
        logger.debug(TAG, "setData()")
        // A null list keeps the current cards, but the rows are still redrawn.
        if (data != null) {
            creditCards.clear()
            creditCards.addAll(data)
        }
        notifyDataSetChanged()
    }

}
