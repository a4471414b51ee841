/*
 * Shows a list of accounts and returns the picked one to the screen that launched it. onCreate
 * first gets the view model and binding and passes the EXTRA_DATA launch argument to the view
 * model. It then subscribes to the view model's events, gives the recycler an adapter that calls
 * back into this activity, and finally starts searchAccounts. When the adapter reports a pick
 * through accept, the account number and name go back in a RESULT_OK intent and the screen
 * finishes.
 */
package lv.bite.manabite.features.settings.gdpr.accountselect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.SearchResultsBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import analytics.AnalyticsEvent
import accountselect.AccountSelectAdapter
import accountselect.AccountSelectArgs
import accountselect.AccountSelectViewModel
import accountselect.PairConsumer

/**
 * Implements PairConsumer so the list adapter can hand the picked account pair straight to this
 * activity.
 */
class AccountSelectActivity : BaseViewModelActivity(), PairConsumer
{


    //region Properties
    private lateinit var accountSelectViewModel: AccountSelectViewModel
    // Set in initialize by casting the base class's binding, and the cast throws if the binding
    // has another type.
    private lateinit var accountSelectViewDataBinding: SearchResultsBinding
    //endregion


    //region BaseViewModelActivity
    override fun usesDataBinding(): Boolean
    {
        return true
    }

    override fun getLayoutId(): Int
    {
        return R.layout.activity_gdpr_settings_account_select
    }

    override fun getViewModelClass(): Class<*>
    {
        return AccountSelectViewModel::class.java
    }

    override fun onConnectionLost()
    {
        getLogger().debug(getScreenName(), "internetConnectionLost()")
        // The connection-lost error goes through the view model as a message key.
        accountSelectViewModel.showGeneralError("general_message_internet_lost")
    }
    //endregion


    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super<BaseViewModelActivity>.onCreate(savedInstanceState)

        getLogger().debug(getScreenName(), "onCreate()")

        // initialize must run first because the observers and initRecyclerView read the lateinit
        // properties it sets, which would throw if they were read unset.
        initialize()
        observeViewLiveData()
        observeBackClickEvent()
        observeAccountSelectEvent()
        initRecyclerView()

        // The search starts last, once the observers and adapter are in place.
        accountSelectViewModel.searchAccounts()
    }

    override fun onBackPressed()
    {
        getLogger().debug(getScreenName(), "onBackPressed()")
        // The keyboard is hidden before leaving, on both the back key and the view model's back
        // event.
        hideKeyboard()
        super.onBackPressed()
    }
    //endregion


    //region PairConsumer
    override fun accept(account: Pair<String, String>)
    {
        getLogger().debug(getScreenName(), "onAccountSelected() account=$account")

        val data = Intent()
        // The pair's first value is the account number and its second is the name, each under its
        // own extra key.
        data.putExtra("EXTRA_ACCOUNT_NUMBER", account.first)
        data.putExtra("EXTRA_ACCOUNT_NAME", account.second)

        // Setting RESULT_OK before finish makes the caller receive this intent.
        setResult(Activity.RESULT_OK, data)
        finish()
    }
    //endregion



    //region Private
    private fun initialize()
    {
        getLogger().debug(getScreenName(), "initialize()")

        accountSelectViewModel = getViewModel() as AccountSelectViewModel
        accountSelectViewDataBinding = getViewDataBinding() as SearchResultsBinding
        val launchIntent = intent
        // The launch argument is read as a Serializable; `as?` turns a missing or differently
        // typed extra into null before it reaches applyQueryResult.
        val data = launchIntent.extras?.getSerializable("EXTRA_DATA")
        accountSelectViewModel.applyQueryResult(data as? AccountSelectArgs)
    }

    private fun observeViewLiveData()
    {
        getLogger().debug(getScreenName(), "getAndObserveViewLiveData()")

        // Bound to this activity as the lifecycle owner, so LiveData delivers only while the
        // screen is active and drops the observer when it is destroyed.
        accountSelectViewModel.getAccountSelectViewLiveData().observe(
            this
        ) { }
    }

    private fun observeBackClickEvent()
    {
        getLogger().debug(getScreenName(), "getAndObserveOnBackClickEvent()")

        accountSelectViewModel.getOnBackButtonClickEvent().observe(
            this
        ) { onBackPressed() }
    }

    private fun observeAccountSelectEvent()
    {
        getLogger().debug(getScreenName(), "getAndObserveOnAccountSelectEvent()")

        // An account-select event from the view model leaves through onBackPressed, the same path
        // as the back button; a result is set only in accept.
        accountSelectViewModel.getOnAccountSelectEvent().observe(
            this
        ) { account -> onBackPressed() }
    }

    private fun initRecyclerView()
    {
        getLogger().debug(getScreenName(), "initRecyclerView()")

        accountSelectViewDataBinding.resultsRecycler.layoutManager = LinearLayoutManager(this)
        // The adapter gets this activity as its PairConsumer, so a tapped row ends up in accept.
        accountSelectViewDataBinding.resultsRecycler.adapter = AccountSelectAdapter(this)
    }

    //endregion


    //region Constants
    override fun getScreenName(): String
    {
        return "AccountSelectActivity"
    }

    override fun getAnalyticsEvent(): AnalyticsEvent?
    {
        return AnalyticsEvent.ACCOUNT_SWITCH_OPENED
    }
    //endregion


    companion object
}
