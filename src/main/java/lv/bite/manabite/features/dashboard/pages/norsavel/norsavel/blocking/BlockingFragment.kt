/*
 * Shows a list of blockable services and sends the user's block and unblock choices to
 * BlockingViewModel by service code. The fragment passes itself to ServiceBlockingAdapter as the
 * ListenerRegistry, so addListener blocks a service and removeListener unblocks it. On view
 * creation it first resolves the view model and binding. It then subscribes to the tooltip event,
 * which opens a description dialog, and to the full-version link event, which opens a browser.
 * Last, it attaches the adapter. A URL is opened only if URLUtil accepts it; otherwise, or if
 * starting the activity throws, the view model shows a generic error.
 */
package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.blocking

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.webkit.URLUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CardListBinding
import app.blocking.BlockingViewModel
import app.blocking.ListenerRegistry
import app.blocking.ServiceBlocking
import app.blocking.ServiceBlockingAdapter
import app.format.TextFormatter
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dialogs.infodialog.InfoDialogFragment

class BlockingFragment: BaseViewModelFragment(), ListenerRegistry {

    override lateinit var viewModel: BlockingViewModel
    private lateinit var dataBinding: CardListBinding

    @Inject
    lateinit var stringFormatUtils: TextFormatter

    companion object


    private fun handleUrl(url: String) {
        openUrl(url)
    }


    /**
     * initDataBinding must run first, because the observers and the recycler view read the
     * lateinit viewModel and dataBinding, which would throw if they were not yet assigned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDataBinding()
        observeDescription()
        observeUrl()
        initRecyclerView()
    }

    private fun initDataBinding() {
        viewModel = getViewModel() as BlockingViewModel
        dataBinding = getViewDataBinding() as CardListBinding
        // Without LinkMovementMethod, links in the title text would show but not respond to taps.
        dataBinding.titleText.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun openUrl(url: String) {
        if (URLUtil.isValidUrl(url)) {
            try {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                (startActivity(browserIntent))
            } catch (e: Exception) {
                viewModel.showGeneralError("general_message_action_failed")
            }
        } else
            viewModel.showGeneralError("general_message_action_failed")
    }

    private fun initRecyclerView() {
        val adapter = ServiceBlockingAdapter(this, stringFormatUtils)

        dataBinding.list.apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
    }




    override fun getLayoutId(): Int {
        return R.layout.fragment_blocking
    }

    override fun getViewModelClass(): Class<*> {
        return BlockingViewModel::class.java
    }

    override fun usesDataBinding(): Boolean {
        return true
    }

    private fun observeDescription() {
        viewModel.getOnTooltipClickEvent().observe(viewLifecycleOwner) {
            showDescriptionDialog()
        }

    }

    private fun showDescriptionDialog() {
        // An empty string is used if the state is null or the key is missing, so the dialog still
        // opens.
        val contentText = viewModel.state.value?.texts?.get("blocking_services_description")
                        ?: ""
        val infoDialog = InfoDialogFragment.newInstance(contentText)
        // If the fragment is detached, activity is null and the dialog is silently skipped.
        activity?.supportFragmentManager?.let { fragmentManager ->
            infoDialog.show(fragmentManager, "BlockingFragment")
        }
    }

    private fun observeUrl() {
        viewModel.linkToFullVersionEvent.observe(viewLifecycleOwner) {
            handleUrl(it)
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Removing the listener unblocks the service, identified only by its code.
     */
    override fun removeListener(service: ServiceBlocking.Service) {
        viewModel.unblockService(service.code)
    }


    /**
     * Adding the listener blocks the service by its code.
     */
    override fun addListener(service: ServiceBlocking.Service) {

        viewModel.blockService(service.code)

    }
}
