/*
 * Shows a list of banks as buttons in a RecyclerView and tracks a single selected position. Each
 * view holder is given this adapter as its click listener, the shared texts object and the
 * selectable flag when it is created. A click runs from the holder into onBankButtonSelected,
 * which records the position, rebinds every row and then tells the outer listener. Translation
 * updates replace the contents of the same texts object in place, so holders that already exist
 * show the new strings after the rebind.
 */
package bankselect

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import banks.Bank
import app.binding.BankSelectItemBinding
import javax.inject.Inject
import app.logging.Logger
import lv.bite.manabite.app.ManaBiteApplication
import translations.Translations
import translations.TranslationsUpdateListener

class BankSelectAdapter(
    private val onBankButtonClickedListener: BankButtonClickedListener,
    private var isSelectable: Boolean
) :
    RecyclerView.Adapter<BankSelectViewHolder>(),
    TranslationsUpdateListener,
    BankButtonClickListener {

    @Inject
    lateinit var logger: Logger

    /**
     * Null means nothing is selected; only a button click sets it.
     */
    private var selectedPosition: Int? = null

    private var texts: Translations = Translations()

    private val banks = ArrayList<Bank>()

    /**
     * The lateinit logger is filled in here, before any callback can log with it.
     */
    init {
        val app = ManaBiteApplication.createAppInjector()
        app.inject(this)
    }

    /**
     * The position is stored before notifyDataSetChanged so that the rebind draws the new
     * highlight; the outer listener is told last.
     */
    override fun onBankButtonSelected(bank: Bank, pos: Int) {
        logger.debug(TAG, "onBankButtonSelected(), bank=" + bank + ", position=" + pos)
        setSelectedPosition(pos)
        notifyDataSetChanged()
        onBankButtonClickedListener.onBankSelected(bank)
    }

    /**
     * Null or empty updates are ignored, so the previous strings stay on screen.
     */
    override fun onTranslationsUpdated(texts: Translations?) {
        if (texts != null && !texts.isEmpty()) {
            this.texts.clear()
            this.texts.putAll(texts)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: BankSelectViewHolder, position: Int) {
        val bank = banks[position]
        // With selectedPosition 2, only row 2 binds as selected; while it is null, no row does.
        val isSelected = selectedPosition != null && position == selectedPosition
        holder.bind(bank, isSelected, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankSelectViewHolder {
        val binding =
            BankSelectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BankSelectViewHolder(binding, this, texts, isSelectable)
    }

    fun setSelectable(selectable: Boolean) {
        isSelectable = selectable
        notifyDataSetChanged()
    }

    /**
     * Holders keep the selectable flag they were created with, so changing the view type between 0
     * and 1 makes RecyclerView create new holders that carry the new flag.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isSelectable) 1 else 0
    }

    override fun getItemCount(): Int {
        return banks.size
    }

    /**
     * The items are copied into this adapter's own list, so later changes to the caller's list do
     * not show.
     */
    fun setBanks(banks: ArrayList<Bank>) {
        this.banks.clear()
        this.banks.addAll(banks)
        notifyDataSetChanged()
    }

    private fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    companion object {
        private const val TAG = "BankSelectAdapter"
    }
}
