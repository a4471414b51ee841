package lv.bite.manabite.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

/**
 * Base fragment that works with a ViewModel.
 */
abstract class BaseViewModelFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    protected var baseViewModel: ViewModel? = null
    open val viewModel: ViewModel? get() = baseViewModel

    /**
     * Returns the ViewModel class to create.
     */
    abstract fun getViewModelClass(): Class<*>

    @Suppress("UNCHECKED_CAST")
    @JvmName("viewModelAs")
    fun <T : ViewModel> getViewModel(): T = baseViewModel as T

    /**
     * Initializes the ViewModel.
     */
    protected open fun initViewModel() {
        // Scoped to the fragment, so a recreated view gets the same ViewModel instance.
        @Suppress("UNCHECKED_CAST")
        baseViewModel = ViewModelProvider(this, viewModelFactory).get(getViewModelClass() as Class<ViewModel>)
    }

    /**
     * Initializes the DataBinding.
     */
    private fun initViewDataBinding() {
        // Binds the view model to the layout's binding variable with id 4
        viewDataBinding.setVariable(4, baseViewModel)
    }

    /**
     * [Fragment.onDestroyView]
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Initializes the ViewModel and binds it to the layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation; the ViewModel must exist before binding so the layout
        // receives it rather than null.
        initViewModel()
        if (usesDataBinding()) {
            initViewDataBinding()
        }
    }
}
