package accountselect

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The account picker's rows: account number and name; a tap hands the account to the consumer.
 */
class AccountSelectAdapter(private val consumer: PairConsumer) :
    RecyclerView.Adapter<AccountSelectAdapter.AccountViewHolder>() {

    private var accounts: List<Pair<String, String>> = emptyList()

    fun setAccounts(accounts: List<Pair<String, String>>?) {
        this.accounts = accounts.orEmpty()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val row = LinearLayout(parent.context)
        row.orientation = LinearLayout.VERTICAL
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val number = TextView(parent.context)
        val name = TextView(parent.context)
        row.addView(number)
        row.addView(name)
        return AccountViewHolder(row, number, name)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val account = accounts[position]
        holder.number.text = account.first
        holder.name.text = account.second
        holder.itemView.setOnClickListener { consumer.accept(account) }
    }

    override fun getItemCount() = accounts.size

    class AccountViewHolder(view: LinearLayout, val number: TextView, val name: TextView) : RecyclerView.ViewHolder(view)

    companion object {
        @JvmStatic
        fun setResults(recyclerView: RecyclerView, results: List<Pair<String, String>>?) {
            (recyclerView.adapter as? AccountSelectAdapter)?.setAccounts(results)
        }

        /**
         * The text shown instead of the rows while the search leaves none (kept as the list's
         * content description, read out by accessibility).
         */
        @JvmStatic
        fun setEmptyStateMessage(recyclerView: RecyclerView, message: String?) {
            recyclerView.contentDescription = message
        }
    }
}
