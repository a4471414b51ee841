/*
 * Lists banks in a RecyclerView and reports the chosen bank to the view model and then to an
 * optional listener. newInstance stores a title key in the arguments, and initViewModel later
 * copies it into the view model. Taps on the list adapter and on the separate fake-bank button
 * both go through onBankSelected. The selectable flag is kept in a field, so it can be set before
 * the adapter exists.
 */
package lv.bite.manabite.features.banklink.bankselect

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import banks.Bank
import bankselect.BankButtonClickedListener
import bankselect.BankSelectAdapter
import bankselect.BankSelectListener
import bankselect.BankSelectViewModel
import binding.BankSelectBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment

open class BankSelectFragment : BaseViewModelFragment(), BankButtonClickedListener {

    companion object {

        fun newInstance(titleKey: String) : BankSelectFragment {
            val bundle = Bundle()
            bundle.putString("EXTRA_TITLE_KEY", titleKey)
            val fragment = BankSelectFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    private lateinit var bankSelectViewModel: BankSelectViewModel
    private lateinit var bankSelectViewDataBinding: BankSelectBinding
    private var bankSelectListener: BankSelectListener? = null
    private var adapter: BankSelectAdapter? = null
    /**
     * Kept here so an adapter created later in setupRecyclerView starts with the value set
     * earlier.
     */
    private var selectable: Boolean = false

    fun setOnBankSelectListener(onBankSelectListener: BankSelectListener) {
        this.bankSelectListener = onBankSelectListener
    }

    override fun getViewModelClass(): Class<*> = BankSelectViewModel::class.java
    override fun usesDataBinding(): Boolean = true
    override fun getLayoutId() = R.layout.fragment_bank_select

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        setupRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBankSelected(bank: Bank) {
        bankSelectViewModel.onBankButtonClicked(bank)
        bankSelectListener?.onBankSelected(bank)
    }

    override fun initViewModel() {
        super.initViewModel()
        bankSelectViewModel = viewModel as BankSelectViewModel
        bankSelectViewDataBinding = viewDataBinding as BankSelectBinding

        // If the argument is missing, the view model's existing title key is left unchanged.
        arguments?.getString("EXTRA_TITLE_KEY")?.let { titleKey ->
            bankSelectViewModel.titleTranslationKey = titleKey
        }

        // Goes through the same path as list taps, so the view model and listener both see the
        // fake bank.
        bankSelectViewDataBinding.fakeBank.setOnClickListener { onBankSelected(Bank.FAKE_BANK) }
    }

    private fun setupRecyclerView() {
        bankSelectViewDataBinding.banksRecyclerView.layoutManager = LinearLayoutManager(context)
        bankSelectViewDataBinding.banksRecyclerView.isNestedScrollingEnabled = false

        adapter = BankSelectAdapter(this, selectable)
        bankSelectViewDataBinding.banksRecyclerView.adapter = adapter

        // Banks are read once from the LiveData's current value and are not observed. If the value
        // or its quataLia list is null, the list stays empty.
        bankSelectViewModel.bankSelectViewLiveData.value?.quataLia?.let { banks ->
            adapter?.setBanks(banks)
        }
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
        // Before the view is created the adapter is null, so only the field changes here.
        adapter?.setSelectable(selectable)
    }

}
