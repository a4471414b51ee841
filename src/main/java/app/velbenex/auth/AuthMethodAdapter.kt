/*
 * Shows authentication methods as a list of clickable icons in a RecyclerView. The caller fills
 * the list with submitMethods. The adapter inflates one AuthMethodItemBinding row per entry, and
 * each view holder picks an icon for its method and passes taps to the constructor's listener.
 */
package app.velbenex.auth

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import banks.Bank
import app.binding.AuthMethodItemBinding
import lt.bite.manobite.R

class AuthMethodAdapter(
    private val listener: (AuthMethod) -> Unit
) : RecyclerView.Adapter<AuthMethodAdapter.AuthMethodViewHolder>() {

    private val methods = ArrayList<AuthMethod>()

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list stay
     * hidden until this is called again; notifyDataSetChanged then rebinds every row.
     */
    fun submitMethods(methods: List<AuthMethod>) {
        this.methods.clear()
        this.methods.addAll(methods)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthMethodViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = AuthMethodItemBinding.inflate(layoutInflater, parent, false)
        return AuthMethodViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AuthMethodViewHolder, position: Int) {
        holder.bind(methods[position])
    }

    override fun getItemCount(): Int = methods.size

    inner class AuthMethodViewHolder(
        private val binding: AuthMethodItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(method: AuthMethod) {
            bindIcon(method)

            // Set on every bind because rows are recycled, so a tap reports the method the row now
            // shows.
            binding.root.setOnClickListener {
                listener(method)
            }
        }

        private fun bindIcon(method: AuthMethod) {
            val iconRes = when (method) {
                is AuthMethod.BankMethod -> when (method.bank) {
                    Bank.SWEDBANK -> R.drawable.ic_authorization_type_swedbank
                    Bank.SEB -> R.drawable.ic_authorization_type_seb
                    Bank.LUMINOR_DNB -> R.drawable.ic_authorization_type_luminor
                    Bank.CITADELE -> R.drawable.ic_authorization_type_citadele
                    else -> null
                }

                is AuthMethod.MobileIdMethod -> R.drawable.ic_authorization_type_mobile_id
                is AuthMethod.SmartIdMethod -> R.drawable.ic_authorization_type_smart_id
            }

            // Banks other than the four mapped ones get null, and the icon is cleared so a
            // recycled row does not keep the previous method's icon.
            if (iconRes == null) {
                binding.icon.setImageDrawable(null)
            } else {
                binding.icon.setImageResource(iconRes)
            }
        }
    }
}
