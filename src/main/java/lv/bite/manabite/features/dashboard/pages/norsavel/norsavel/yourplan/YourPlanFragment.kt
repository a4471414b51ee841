/*
 * Shows the user's tariff plan: it observes YourPlanViewModel state and fills four sections of the
 * layout with one inflated row per data, call, message and speed entry. A second observer opens
 * link-to-full-version URLs in another app and reports invalid or unopenable URLs through the view
 * model's showGeneralError. Both observers use viewLifecycleOwner and read fields set in
 * initBindings, so initBindings runs first. Row titles are looked up in the same state's texts
 * map, which is why rendering waits until that map is non-empty.
 */
package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.yourplan

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.InvoiceSummaryBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import app.tariff.TariffPlanInfo
import app.tariffplan.YourPlanViewData
import app.tariffplan.YourPlanViewModel

class YourPlanFragment : BaseViewModelFragment() {

    private lateinit var yourPlanViewModel: YourPlanViewModel

    private lateinit var yourPlanDataBinding: InvoiceSummaryBinding

    override fun getViewModelClass(): Class<*> {
        return YourPlanViewModel::class.java
    }

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_your_plan
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initBindings()
        observePlanState()
        observeUrls()
    }

    private fun initBindings() {
        yourPlanViewModel = viewModel as YourPlanViewModel
        yourPlanDataBinding = viewDataBinding as InvoiceSummaryBinding

        // Paint flags stay set across later text updates, so turning on strike-through once here
        // covers every plan shown.
        yourPlanDataBinding.sixthText.paintFlags =
            yourPlanDataBinding.sixthText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // Without LinkMovementMethod, links inside thirdText's text would be drawn but would not
        // respond to taps.
        yourPlanDataBinding.thirdText.movementMethod =
            LinkMovementMethod.getInstance()
    }

    private fun observePlanState() {
        yourPlanViewModel.state.observe(viewLifecycleOwner) { yourPlanViewData ->
            onPlanChanged(yourPlanViewData)
        }
    }

    private fun observeUrls() {
        yourPlanViewModel.linkToFullVersionEvent.observe(viewLifecycleOwner) { url ->
            handleUrl(url)
        }
    }

    private fun onPlanChanged(yourPlanViewData: YourPlanViewData?) {
        // Rendering is skipped while texts is empty because addInfoRows reads every row title from
        // it; a state with a plan but no texts leaves the previous rows on screen.
        if (yourPlanViewData?.tariffPlan != null && yourPlanViewData.texts.isNotEmpty()) {
            renderPlanDetails(yourPlanViewData.tariffPlan!!)
        }
    }

    private fun handleUrl(yourPlanLinkToFullVersion: String) {
        openUrl(yourPlanLinkToFullVersion)
    }

    private fun openUrl(url: String) {
        // An invalid URL and a failed startActivity, such as when no app can handle ACTION_VIEW,
        // both end in showGeneralError.
        if (URLUtil.isValidUrl(url)) {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                )
            } catch (e: Exception) {
                yourPlanViewModel.showGeneralError()
            }
        } else {
            yourPlanViewModel.showGeneralError()
        }
    }

    private fun renderPlanDetails(tariffPlan: TariffPlanInfo.TariffPlan) {
        // Each category fills one container and toggles a separate companion row: data fills
        // thirdRow and shows fourthRow, calls use firstRow and secondRow, messages fifthRow and
        // sixthRow, speeds seventhRow and eighthRow. Containers are cleared before refilling so
        // repeated state emissions don't stack duplicate rows; an empty list only hides the
        // companion row and leaves the container's old children in place.
        yourPlanDataBinding.apply {
            if (tariffPlan.providedData.isNotEmpty()) {
                thirdRow.removeAllViews()

                fourthRow.visibility = View.VISIBLE

                addInfoRows(
                    tariffPlan.providedData,
                    thirdRow
                )
            } else {
                fourthRow.visibility = View.GONE
            }

            if (tariffPlan.providedCalls.isNotEmpty()) {
                firstRow.removeAllViews()

                secondRow.visibility = View.VISIBLE

                addInfoRows(
                    tariffPlan.providedCalls,
                    firstRow
                )
            } else {
                secondRow.visibility = View.GONE
            }

            if (tariffPlan.providedMessages.isNotEmpty()) {
                fifthRow.removeAllViews()

                sixthRow.visibility = View.VISIBLE

                addInfoRows(
                    tariffPlan.providedMessages,
                    fifthRow
                )
            } else {
                sixthRow.visibility = View.GONE
            }

            if (tariffPlan.providedSpeeds.isNotEmpty()) {
                seventhRow.removeAllViews()

                eighthRow.visibility = View.VISIBLE

                addInfoRows(
                    tariffPlan.providedSpeeds,
                    seventhRow
                )
            } else {
                eighthRow.visibility = View.GONE
            }
        }
    }

    private fun addInfoRows(
        list: ArrayList<TariffPlanInfo.TariffPlan.ProvidedInfo>,
        container: LinearLayout
    ) {
        for (item in list) {
            // Inflating with a null parent ignores the item layout's root layout parameters, so
            // addView gives the child the container's default ones.
            val child = layoutInflater.inflate(R.layout.item_your_plan_info, null)

            val infinityImage: ImageView = child.findViewById(
                R.id.item_your_plan_info_iv_amount_infinity
            )

            val amountText: TextView = child.findViewById(
                R.id.item_your_plan_info_tv_amount
            )

            val titleText: TextView = child.findViewById(
                R.id.item_your_plan_info_tv_amount_title
            )

            // An unlimited item shows the infinity icon instead of the amount; its amount is still
            // formatted below but stays hidden.
            if (item.unlimited) {
                infinityImage.visibility = View.VISIBLE
                amountText.visibility = View.GONE
            } else {
                infinityImage.visibility = View.GONE
                amountText.visibility = View.VISIBLE
            }

            // With a null amount, amountText keeps whatever text the item layout defines.
            item.amount?.let { amount ->
                amountText.text = yourPlanViewModel.formatAmount(
                    amount,
                    item.unitReplaceLocal,
                    item.unitTranslated
                )
            }

            // A title key missing from texts yields an empty title rather than an error.
            titleText.text = yourPlanViewModel.state.value?.texts?.get(item.title) ?: ""

            container.addView(child)
        }
    }

    companion object
}
