/*
 * Shows notices in a vertical list on the collapsed dashboard page and opens the URLs that the
 * notices view model emits. onViewCreated runs three steps in a fixed order. First, initialize
 * casts the inherited view model and binding into typed fields. Next, initRecyclerView attaches a
 * NoticesAdapter with this fragment as its NoticesActionListener. Last, observeViewModel
 * subscribes to the URL stream. Actions from the adapter go to the view model through onAction,
 * and each emitted URL is opened with a short delay and reported to analytics.
 */
package lv.bite.manabite.features.dashboard.pages.notices

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import notices.NoticesActionListener
import notices.NoticesAdapter
import notices.NoticesViewModel
import databinding.FragmentNoticesCollapsedBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import events.OpenUrlEvent

class NoticesCollapsedFragment : BaseViewModelFragment(), NoticesActionListener {

    private lateinit var noticesCollapsedViewDataBinding: FragmentNoticesCollapsedBinding
    private lateinit var noticesViewModel: NoticesViewModel

    override fun getLayoutId() = R.layout.fragment_notices_collapsed

    override fun getViewModelClass() = NoticesViewModel::class.java

    override fun getScreenName() = "NoticesCollapsedFragment"

    override fun shouldTrackScreen() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.debug(TAG, "onViewCreated()")

        // initialize must come first, because the next two steps read lateinit fields and would
        // throw UninitializedPropertyAccessException before it runs.
        initialize()
        initRecyclerView()
        observeViewModel()
    }

    private fun initialize() {
        logger.debug(TAG, "initialize()")

        noticesViewModel = (viewModel as NoticesViewModel)
        noticesCollapsedViewDataBinding = (this.binding as FragmentNoticesCollapsedBinding)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerView() {
        logger.debug(TAG, "initRecyclerView()")

        noticesCollapsedViewDataBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        // With nested scrolling off, the list does not pass its scroll deltas to a
        // nested-scrolling parent.
        noticesCollapsedViewDataBinding.recyclerView.isNestedScrollingEnabled = false
        // Without a context, the adapter is set to null and the list stays empty. Only this
        // collapsed variant passes the trailing true.
        noticesCollapsedViewDataBinding.recyclerView.adapter = context?.let { NoticesAdapter(it, this, true) }
    }

    private fun observeViewModel() {
        logger.debug(TAG, "getAndObserveViewLiveData()")

        // The observer is bound to viewLifecycleOwner, so it is dropped when the view is destroyed
        // and added again on the next onViewCreated. The launch is posted 100 ms later on the
        // view, and if there is no view at that moment the URL is dropped.
        noticesViewModel.getOpenUrl().observe(viewLifecycleOwner) { url ->
            view?.postDelayed({ openBrowser(url) }, 100)
        }
    }

    private fun openBrowser(url: String) {
        logger.debug(TAG, "openBrowser(), url=$url")
        // If the fragment has no context, no activity starts, but the analytics event below is
        // still sent.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context?.startActivity(intent)

        sendAnalytics(url)
    }

    private fun sendAnalytics(url: String) {
        logger.debug(TAG, "sendAnalytics(), url=$url")
        analytics.handleEvent(OpenUrlEvent(url))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called through the listener handed to NoticesAdapter; the action string goes to the view
     * model unchanged.
     */
    override fun onAction(action: String) {
        noticesViewModel.handleAction(action)
    }

    companion object {
        private const val TAG = "NoticesCollapsedFragment"
    }
}
