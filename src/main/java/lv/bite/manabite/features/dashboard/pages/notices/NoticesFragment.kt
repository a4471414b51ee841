/*
 * Lists notices and sends the adapter's button actions back to the view model through the
 * ErrorCallback interface, which the fragment itself implements. When the view model emits
 * openBrowserEvent, the fragment waits briefly, opens the URL in an external app and logs an
 * outbound-link analytics event. Every time the fragment pauses, it marks the notices as read.
 */
package lv.bite.manabite.features.dashboard.pages.notices

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.OutboundLinkClickEvent
import app.binding.FragmentNoticesBinding
import lt.bite.manobite.R
import app.notices.ErrorCallback
import app.notices.NoticesAdapter
import app.notices.NoticesViewModel
import lv.bite.manabite.base.BaseViewModelFragment

class NoticesFragment : BaseViewModelFragment(), ErrorCallback {

    private lateinit var noticesViewModel: NoticesViewModel
    private lateinit var noticesViewDataBinding: FragmentNoticesBinding

    override fun getLayoutId(): Int = R.layout.fragment_notices

    override fun usesDataBinding(): Boolean = true

    override fun getViewModelClass(): Class<NoticesViewModel> = NoticesViewModel::class.java

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initNoticesViewModel()
        initRecyclerView()
        observeUrls()
    }

    override fun onPause() {
        super.onPause()
        // Notices are marked read on every pause, including when openUrl hands control to a
        // browser.
        noticesViewModel.setNoticesRead()
    }

    private fun initNoticesViewModel() {
        noticesViewModel = viewModel as NoticesViewModel
        noticesViewDataBinding = viewDataBinding as FragmentNoticesBinding
    }

    override fun onError(action: String) {
        // The fragment is passed to NoticesAdapter as its callback, so the adapter's calls to
        // onError arrive here and go straight to the view model.
        noticesViewModel.handleNoticeButtonAction(action)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerView() {
        noticesViewDataBinding.pagesView.layoutManager = LinearLayoutManager(context)
        noticesViewDataBinding.pagesView.isNestedScrollingEnabled = false
        noticesViewDataBinding.pagesView.adapter =
            context?.let {
                // When there is no context, the adapter stays null and the list is empty.
                NoticesAdapter(it, this)
            }
    }

    private fun observeUrls() {
        // The view lifecycle is the owner here, so this observer is removed when the view is
        // destroyed.
        noticesViewModel.openBrowserEvent.observe(viewLifecycleOwner) { url -> onUrlReady(url) }
    }

    private fun onUrlReady(url: String) {
        // Opens the url after a short delay
        view?.postDelayed({ openUrl(url) }, 100L)
    }

    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // If the context is null the URL is not opened, yet the analytics event below is still
        // sent.
        context?.startActivity(intent)
        sendNoticeEvent(url)
    }

    private fun sendNoticeEvent(url: String) {
        val noticeEvent = OutboundLinkClickEvent(url)
        // analyticsEventHandler comes from BaseViewModelFragment.
        analyticsEventHandler.handleEvent(noticeEvent)
    }
}
