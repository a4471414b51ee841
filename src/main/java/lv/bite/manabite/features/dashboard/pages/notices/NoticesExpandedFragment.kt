/*
 * Shows the full notices list on the expanded dashboard page and opens the URLs that the notices
 * view model emits. It follows the same steps as the collapsed notices page. onViewCreated casts
 * the inherited view model and binding, builds the list with this fragment as the
 * NoticesActionListener, and then observes the URL stream. Each URL is launched through an
 * ACTION_VIEW intent and logged as an OpenUrlEvent. The differences are that the adapter is built
 * without the extra true argument and that onPause notifies the view model.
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
import databinding.FragmentNoticesExpandedBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import events.OpenUrlEvent

class NoticesExpandedFragment : BaseViewModelFragment(), NoticesActionListener {

    private lateinit var noticesExpandedViewDataBinding: FragmentNoticesExpandedBinding
    private lateinit var noticesViewModel: NoticesViewModel

    override fun getLayoutId() = R.layout.fragment_notices_expanded

    override fun getViewModelClass() = NoticesViewModel::class.java

    override fun getScreenName() = "NoticesExpandedFragment"

    override fun shouldTrackScreen() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.debug(TAG, "onViewCreated()")

        // Order matters here: the list and observer setup read the lateinit fields that initialize
        // assigns.
        initialize()
        initRecyclerView()
        observeViewModel()
    }

    private fun initialize() {
        logger.debug(TAG, "initialize()")

        noticesViewModel = (viewModel as NoticesViewModel)
        noticesExpandedViewDataBinding = (this.binding as FragmentNoticesExpandedBinding)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerView() {
        logger.debug(TAG, "initRecyclerView()")

        noticesExpandedViewDataBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        noticesExpandedViewDataBinding.recyclerView.isNestedScrollingEnabled = false
        // A null context leaves the list without an adapter. The adapter's optional argument is
        // left at its default here.
        noticesExpandedViewDataBinding.recyclerView.adapter = context?.let { NoticesAdapter(it, this) }
    }

    private fun observeViewModel() {
        logger.debug(TAG, "getAndObserveViewLiveData()")

        // Tied to the view lifecycle, so a recreated view gets a fresh observer. Opening is
        // deferred 100 ms, and the URL is skipped if no view exists when it is posted.
        noticesViewModel.getOpenUrl().observe(viewLifecycleOwner) { url ->
            view?.postDelayed({ openBrowser(url) }, 100)
        }
    }

    private fun openBrowser(url: String) {
        logger.debug(TAG, "openBrowser(), url=$url")
        // Uri.parse does not check the string. A missing context skips the launch but not the
        // analytics call.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context?.startActivity(intent)

        sendAnalytics(url)
    }

    private fun sendAnalytics(url: String) {
        logger.debug(TAG, "sendAnalytics(), url=$url")
        analytics.handleEvent(OpenUrlEvent(url))
    }

    override fun onPause() {
        logger.debug(TAG, "onPause()")
        super.onPause()
        // The view model is notified only after the base class has finished its own pause
        // handling.
        noticesViewModel.onPaused()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reached through the listener given to NoticesAdapter; the action is forwarded as is.
     */
    override fun onAction(action: String) {
        noticesViewModel.handleAction(action)
    }

    companion object {
        private const val TAG = "NoticesExpandedFragment"
    }
}
