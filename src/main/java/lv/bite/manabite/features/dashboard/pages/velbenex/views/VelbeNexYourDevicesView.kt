/*
 * Shows the user's devices in one of two layouts. A horizontally snapping list with a page counter
 * is used for two or more devices, and a single device card for exactly one. Taps on either layout
 * go to the callback set by onDeviceSelected. bindDevices swaps the adapter's list, sets the title
 * and page counter, and picks which layout is visible. Swiping the list updates the counter
 * through the snap helper's page callback.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.PagerSnapHelper
import app.binding.VelbeNexYourDevicesViewBinding
import device.lease.DeviceItem
import app.devices.list.DeviceAdapter
import app.devices.list.bind
import lt.bite.manobite.R
import recycler.DevicesSpacingDecoration
import recycler.attach
import translations.Translations

class VelbeNexYourDevicesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: VelbeNexYourDevicesViewBinding = VelbeNexYourDevicesViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private var pageChangedListener: (Int) -> Unit = {}
    private var deviceListener: (DeviceItem) -> Unit = {}

    fun onDeviceSelected(action: (DeviceItem) -> Unit): VelbeNexYourDevicesView {
        deviceListener = action
        return this
    }

    /**
     * The adapter is declared before the init block, so setupRecycler finds it assigned. Its
     * callback reads deviceListener when the tap happens, so a later onDeviceSelected takes
     * effect.
     */
    private val adapter = DeviceAdapter { deviceItem ->
        deviceListener.invoke(deviceItem)
    }

    init {
        setupRecycler()
    }

    fun bindDevices(
        devices: List<DeviceItem>,
        texts: Translations
    ) {
        adapter.submitList(devices)
        bindTitle(texts)
        // With an empty list, neither the list nor the single card shows. With one device, only
        // the card shows.
        binding.viewVelbeNexYourDevicesRecycler.isVisible = devices.size > 1
        binding.viewVelbeNexYourDevicesPages.root.isVisible = devices.size > 1
        // Resets the counter label to 1 on every bind. After that, only the page-selected callback
        // changes it.
        setPageIndex(1)
        setPageCount(devices.size)
        bindSingleDevice(
            devices = devices,
            texts = texts
        )
    }

    private fun setupRecycler() {
        binding.viewVelbeNexYourDevicesRecycler.apply {
            adapter = this@VelbeNexYourDevicesView.adapter
            addItemDecoration(
                DevicesSpacingDecoration(resources.getDimensionPixelSize(R.dimen.spacing_small))
            )
        }
        val pagerSnapHelper = PagerSnapHelper()
        // PagerSnapHelper settles the list on one item at a time. The reported page is 0-based and
        // is shown 1-based, so page 0 appears as 1.
        binding.viewVelbeNexYourDevicesRecycler.attach(
            snapHelper = pagerSnapHelper,
            onPageSelected = { page ->
                pageChangedListener(page)
                // Pages are shown 1-based.
                setPageIndex(page + 1)
            }
        )
    }

    private fun setPageIndex(index: Int) {
        binding.viewVelbeNexYourDevicesPages.pageIndexText.text = index.toString()
    }

    private fun setPageCount(count: Int) {
        binding.viewVelbeNexYourDevicesPages.pageCountText.text = count.toString()
    }

    private fun bindTitle(texts: Translations) {
        binding.titleView.text = texts.get("device_limits_your_devices_title")
        adapter.onTranslationsUpdated(texts)
    }

    private fun bindSingleDevice(
        devices: List<DeviceItem>,
        texts: Translations
    ) {
        // Shown only for exactly one device; for 0 or 2+ the card is hidden and left unbound.
        val singleDeviceIsVisible = devices.size == 1
        binding.viewVelbeNexYourDevicesSingleDevice.root.isVisible = singleDeviceIsVisible
        if (!singleDeviceIsVisible) return
        val device = devices.first()
        binding.viewVelbeNexYourDevicesSingleDevice.bind(
            device = device,
            texts = texts
        )
        // Routes the card's more button to the same deviceListener as the list. The caller handles
        // a device tap the same way in both layouts.
        binding.viewVelbeNexYourDevicesSingleDevice.moreButton.setOnClickListener {
            deviceListener(device)
        }
    }

}
