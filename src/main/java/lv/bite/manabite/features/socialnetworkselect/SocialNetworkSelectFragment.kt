/*
 * Lets the user pick Google or Facebook, runs that provider's sign-in, and passes the token, email
 * and id to the view model as SocialNetworkData. onViewCreated casts the view model and binding,
 * sets up the Facebook callback manager and the Google client, then observes state, restyling both
 * buttons on each emission. onContinue launches the flow for the selected network. Google results
 * come back through onActivityResult under RC_GOOGLE_SIGN_IN, and other request codes go to the
 * Facebook callback manager, which calls onSuccess or onError. A failed sign-in resets the view
 * model.
 */
package lv.bite.manabite.features.socialnetworkselect

import android.content.Intent
import android.os.Bundle
import android.view.View
import auth.model.SocialNetwork
import app.viewmodel.authorization.SocialNetworkSelectViewModel
import app.binding.AuthorizationButtonsBinding
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import dagger.android.support.DaggerAppCompatActivity
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.customviews.AuthorizationButton
import app.register.SocialNetworkData

open class SocialNetworkSelectFragment : BaseViewModelFragment(), FacebookCallback<LoginResult> {

    private lateinit var socialNetworkSelectViewModel: SocialNetworkSelectViewModel
    private lateinit var socialNetworkSelectViewDataBinding: AuthorizationButtonsBinding
    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var callbackManager: CallbackManager

    /**
     * Applied to both buttons on the next state emission; calling setSelectable by itself does not
     * restyle them.
     */
    private var selectable: Boolean = false

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_social_network_select
    }

    override fun getViewModelClass(): Class<*> = SocialNetworkSelectViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
        setupGoogleSignIn()
        observeSelection()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reads the current state value. With no state or no selected network, nothing is started.
     */
    fun onContinue() {
        when (socialNetworkSelectViewModel.state.value?.selectedSocialNetwork) {
            SocialNetwork.GOOGLE -> startGoogleSignIn()
            SocialNetwork.FACEBOOK -> requestFacebookLogin()
            else -> {
                // No-op
            }
        }
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    open fun bindViewModel() {
        socialNetworkSelectViewModel = getViewModel() as SocialNetworkSelectViewModel
        socialNetworkSelectViewDataBinding = getViewDataBinding() as AuthorizationButtonsBinding
    }

    private fun setupGoogleSignIn() {
        // Facebook login results reach this fragment's onSuccess, onCancel and onError through
        // this callback manager, which onActivityResult feeds.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, this)

        // Requesting an ID token for this web client id is what fills account.idToken in
        // handleGoogleResult. Without it, the token would arrive as an empty string.
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.google_sign_in_default_web_client_id))
            .requestEmail()
            .build()
        // The host activity must be a DaggerAppCompatActivity, or this cast throws.
        googleSignInClient = GoogleSignIn.getClient(activity as DaggerAppCompatActivity, googleSignInOptions)
    }

    private fun requestFacebookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
    }

    private fun startGoogleSignIn() {
        startActivityForResult(googleSignInClient.signInIntent, RC_GOOGLE_SIGN_IN)
    }

    private fun observeSelection() {
        // The emitted viewData is ignored; updateSocialButton rereads state.value instead.
        socialNetworkSelectViewModel.state.observe(viewLifecycleOwner) { viewData ->
            with(socialNetworkSelectViewDataBinding) {
                // registerButton stands for GOOGLE and loginButton for FACEBOOK.
                updateSocialButton(registerButton, SocialNetwork.GOOGLE)
                updateSocialButton(loginButton, SocialNetwork.FACEBOOK)
            }
        }
    }

    private fun updateSocialButton(button: AuthorizationButton, network: SocialNetwork?) {
        val selectedNetwork = socialNetworkSelectViewModel.state.value?.selectedSocialNetwork

        with (button) {
            setSelectable(selectable)
            // Only the button whose network equals the selected one is marked selected. When
            // nothing is selected, null matches neither button.
            isSelected = selectedNetwork == network
            setColorRes(when (network) {
                SocialNetwork.GOOGLE -> R.color.f_social_network_select_google
                SocialNetwork.FACEBOOK -> R.color.f_social_network_select_facebook
                else -> R.color.colorPrimary
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // getSignedInAccountFromIntent wraps the result intent in a Task that
            // handleGoogleResult unwraps.
            RC_GOOGLE_SIGN_IN -> handleGoogleResult(GoogleSignIn.getSignedInAccountFromIntent(data))
            else -> callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleGoogleResult(task: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when Google sign-in fails or is cancelled, which leads
            // to onReset.
            val account = task.getResult(ApiException::class.java)
            // Missing account fields become empty strings, so the view model always receives
            // non-null values.
            val accessToken = account?.idToken ?: ""
            val email = account?.email ?: ""
            val userId = account?.id ?: ""

            socialNetworkSelectViewModel.onSocialNetworkDataChanged(SocialNetworkData(
                socialNetwork = SocialNetwork.GOOGLE,
                accessToken = accessToken,
                email = email,
                id = userId
            ))
        } catch (e: ApiException) {
            socialNetworkSelectViewModel.onReset()
        }
    }

    override fun onSuccess(result: LoginResult) {
        // The Facebook access token carries no email, so a Graph "me" request fetches id and email
        // first. The view model is updated later, in this asynchronous callback.
        val graphRequest = GraphRequest.newMeRequest(result.accessToken) { json, _ ->
            val email = if (json?.has("email") == true) json.get("email") as String else ""
            // A missing id becomes an empty string, as a missing email does on the line above.
            val userId = (json?.get("id") ?: "") as String

            socialNetworkSelectViewModel.onSocialNetworkDataChanged(SocialNetworkData(
                socialNetwork = SocialNetwork.FACEBOOK,
                accessToken = result.accessToken.token,
                email = email,
                id = userId
            ))
        }

        // Limits the Graph response to the two fields the callback reads.
        graphRequest.parameters = Bundle().apply { putString("fields", "id,email") }
        graphRequest.executeAsync()
    }

    /**
     * Cancelling Facebook login leaves the view model state untouched, unlike onError, which
     * resets it.
     */
    override fun onCancel() {
    }

    override fun onError(error: FacebookException) {
        socialNetworkSelectViewModel.onReset()
    }

    companion object {

        /**
         * Request code that lets onActivityResult tell Google sign-in results apart from results
         * for the Facebook callback manager.
         */
        private const val RC_GOOGLE_SIGN_IN = 555
    }
}
