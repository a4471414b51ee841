package lv.bite.manabite.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Provides a view model shared between fragments.
 *
 * When activity scoped, the view model is taken from the activity.
 * Otherwise the first parent fragment is found and the view model is created there.
 */
abstract class BaseSharedViewModelFragment : BaseViewModelFragment() {

    open fun isActivityScoped(): Boolean {
        return false
    }

    override fun initViewModel() {
        // It is necessary to provide a shared view model between fragments
        val viewModelStoreOwner: ViewModelStoreOwner = if (isActivityScoped()) {
            requireActivity()
        } else {
            // parentFragment may be null, in which case findRootFragment falls back to this
            // fragment.
            findRootFragment(parentFragment)
        }

        @Suppress("UNCHECKED_CAST")
        baseViewModel = ViewModelProvider(viewModelStoreOwner, viewModelFactory).get(getViewModelClass() as Class<ViewModel>)
    }

    /**
     * Walks up to the top-most fragment: for C inside B inside A it returns A. With no parent, the
     * view model lives in this fragment.
     */
    private fun findRootFragment(fragment: Fragment?): Fragment {
        fragment ?: return this

        val parentFragment = fragment.parentFragment ?: return fragment

        return findRootFragment(parentFragment)
    }

}
