/*
 * Lets the user link and unlink Google and Facebook accounts to their profile. On creation it
 * casts the view model and binding, sets up the Facebook callback manager and the Google sign-in
 * client, and then observes the view model's click and view-data events. Each network click
 * toggles: if the view model's current user already holds a connection for that network, the
 * activity signs out and asks the view model to delete it; otherwise it starts that provider's
 * sign-in and posts the resulting account id through postSocialConnection. Connection state is
 * read from the view data on every check, and updateLinkIcons repaints both buttons from it.
 */
package lv.bite.manabite.features.settings.profilesettings.socialnetworks

import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.binding.ActionDialogBinding
import androidx.core.content.ContextCompat
import com.facebook.AccessToken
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
import lv.bite.manabite.base.BaseViewModelActivity
import socialnetworks.PostSocialConnectionRequest
import lt.bite.manobite.R
import social.SocialNetworksViewModel

class SocialNetworksActivity : BaseViewModelActivity(), FacebookCallback<LoginResult> {

    companion object {
        private const val TAG = "SocialNetworksActivity"
        /**
         * onActivityResult matches this request code to route a result to the Google path; any
         * other code is forwarded to the Facebook callback manager.
         */
        private const val REQUEST_CODE_GOOGLE_SIGN_IN = 555
        /**
         * These names are passed both to findSocialConnection and as the network of posted or
         * deleted connections, so the two lookups and the requests must agree on them.
         */
        private const val SOCIAL_NETWORK_GOOGLE = "Google"
        private const val SOCIAL_NETWORK_FACEBOOK = "Facebook"
    }

    override fun getScreenName() = TAG

    override fun getViewModelClass(): Class<*> = SocialNetworksViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_social_networks

    override fun usesDataBinding() = true

    private lateinit var callbackManager: CallbackManager

    private lateinit var googleSignInClient: GoogleSignInClient

    private lateinit var socialNetworksViewModel: SocialNetworksViewModel

    private lateinit var socialNetworksViewDataBinding: ActionDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")
        // This must run before the observers below, because they use the lateinit view model and
        // binding it assigns.
        initialize()
        observeBackClickEvent()
        observeViewState()
        observeFacebookClickEvent()
        observeGoogleClickEvent()
    }

    private fun initialize() {
        logger.debug(TAG, "initialize()")
        // Both casts depend on getViewModelClass and the data-bound layout; a mismatch throws
        // ClassCastException here.
        socialNetworksViewModel = viewModel as SocialNetworksViewModel
        socialNetworksViewDataBinding = viewDataBinding as ActionDialogBinding
        initSocialNetworks()
    }

    private fun observeBackClickEvent() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")
        socialNetworksViewModel.getOnBackButtonClickEvent().observe(this) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun observeFacebookClickEvent() {
        logger.debug(TAG, "getAndObserveOnFacebookClickEvent()")
        socialNetworksViewModel.getOnFacebookClickEvent().observe(this) {
            // The choice rests on the view model's stored connections, not the SDK token, so a
            // live token with no stored connection still takes the login path, which reuses that
            // token.
            if (isFacebookConnected()) {
                logoutFromFacebook()
            } else {
                loginToFacebook()
            }
        }
    }

    private fun observeGoogleClickEvent() {
        logger.debug(TAG, "getAndObserveOnGoogleClickEvent()")
        socialNetworksViewModel.getOnGoogleClickEvent().observe(this) {
            if (isGoogleConnected()) {
                // updateLinkIcons reads the view data rather than the sign-in client, so the
                // Google button reflects whatever connections the view model holds at this moment.
                googleSignInClient.signOut()
                updateLinkIcons()
                socialNetworksViewModel.showGeneralSuccess("google_unlinked_message")
                socialNetworksViewModel.deleteSocialConnection(SOCIAL_NETWORK_GOOGLE)
            } else {
                loginToGoogle()
            }
        }
    }

    private fun observeViewState() {
        logger.debug(TAG, "getAndObserveViewLiveData()")
        socialNetworksViewModel.getViewData().observe(this) { viewData ->
            if (viewData?.user != null) {
                updateLinkIcons()
            }
        }
    }

    override fun onConnectionLost() {
        logger.debug(TAG, "internetConnectionLost()")
        socialNetworksViewModel.showGeneralError("general_message_internet_lost")
    }

    private fun initSocialNetworks() {
        logger.debug(TAG, "initSocialNetworks()")
        // facebook
        callbackManager = CallbackManager.Factory.create()
        // Registers this activity as the FacebookCallback, so onSuccess, onCancel and onError
        // receive login outcomes once callbackManager is fed results.
        LoginManager.getInstance().registerCallback(callbackManager, this)

        // google
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.google_sign_in_default_web_client_id))
            .build()
        // The options request an ID token for the configured web client id on top of default
        // sign-in.
        googleSignInClient = GoogleSignIn.getClient(this, gso)

        // The first paint runs before any view data may exist; with no user, both checks return
        // false and both buttons get the disconnected drawable.
        updateLinkIcons()
    }

    private fun loginToGoogle() {
        logger.debug(TAG, "loginToGoogle()")
        val signInIntent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN)
    }

    private fun handleSignInResult(signInTask: Task<GoogleSignInAccount>) {
        logger.debug(TAG, "handleSignInResult()")
        try {
            // getResult throws ApiException when sign-in failed, which is caught below; a null
            // account or id falls back to an empty string and is still posted.
            val signInResult = signInTask.getResult(ApiException::class.java)
            val accountId = signInResult?.id ?: ""
            socialNetworksViewModel.postSocialConnection(
                PostSocialConnectionRequest(
                    networkId = accountId, network = SOCIAL_NETWORK_GOOGLE
                ),
                "google_linked_message"
            )
            updateLinkIcons()
        } catch (e: ApiException) {
            logger.error(TAG, "signInResult:failed code=" + e.statusCode)
            socialNetworksViewModel.showGeneralError("general_message_action_failed")
        }
    }

    private fun loginToFacebook() {
        logger.debug(TAG, "loginToFacebook()")
        val accessToken = AccessToken.getCurrentAccessToken()
        // A token counts only when present and not expired; then the login dialog is skipped and
        // the token goes straight to the Graph request.
        val isLoggedIn = accessToken != null && !accessToken.isExpired
        if (isLoggedIn) {
            onFacebookConnected(accessToken)
            updateLinkIcons()
        } else {
            LoginManager.getInstance()
                .logInWithReadPermissions(this, listOf("public_profile"))
        }
    }

    private fun onFacebookConnected(accessToken: AccessToken?) {
        logger.debug(TAG, "onFacebookConnected()")
        val request = GraphRequest.newMeRequest(accessToken) { jsonObject, _ ->
            val accountId = jsonObject?.get("id") ?: ""
            socialNetworksViewModel.postSocialConnection(
                PostSocialConnectionRequest(
                    networkId = accountId as String, network = SOCIAL_NETWORK_FACEBOOK
                ),
                "facebook_linked_message"
            )
        }
        val parameters = Bundle()
        // Both id and email are requested, but only id is read in the callback above.
        parameters.putString("fields", "id, email")
        request.parameters = parameters
        request.executeAsync()
    }

    override fun onSuccess(result: LoginResult) {
        Log.d("Success", "Login")
        // Reached through callbackManager after onActivityResult forwards the login result; the
        // buttons are not repainted here.
        onFacebookConnected(result.accessToken)
    }

    /**
     * A cancelled Facebook login changes nothing and shows no message.
     */
    override fun onCancel() {
        // ignore cancel
    }

    override fun onError(error: FacebookException) {
        logger.error(TAG, "facebookLogin(), onError(), error=" + error.message, error)
        socialNetworksViewModel.showGeneralError("general_message_action_failed")
    }

    private fun logoutFromFacebook() {
        logger.debug(TAG, "logoutFromFacebook()")
        // Clearing the SDK token means the next link attempt opens the login dialog instead of
        // reusing a token.
        LoginManager.getInstance().logOut()
        socialNetworksViewModel.deleteSocialConnection(SOCIAL_NETWORK_FACEBOOK)
        updateLinkIcons()
        socialNetworksViewModel.showGeneralSuccess("facebook_unlinked_message")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logger.debug(TAG, "onActivityResult(), requestCode=" + requestCode + ", resultCode=" + resultCode)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            // A failed or cancelled sign-in, including one with null data, surfaces as a failed
            // task that handleSignInResult handles.
            val signInTask = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(signInTask)
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun isFacebookConnected(): Boolean {
        logger.debug(TAG, "isFacebookConnected()")
        val viewData = socialNetworksViewModel.getViewData().value
        val user = viewData?.user
        // Connected means the user has any connection record under this name; missing view data or
        // user reads as not connected.
        val socialConnection = user?.findSocialConnection(SOCIAL_NETWORK_FACEBOOK)
        return socialConnection != null
    }

    private fun isGoogleConnected(): Boolean {
        logger.debug(TAG, "isGoogleConnected()")
        val viewData = socialNetworksViewModel.getViewData().value
        val user = viewData?.user
        // Same lookup as isFacebookConnected, using the Google name.
        val socialConnection = user?.findSocialConnection(SOCIAL_NETWORK_GOOGLE)
        return socialConnection != null
    }

    private fun updateLinkIcons() {
        logger.debug(TAG, "updateLinkIcons()")
        // The purple drawable marks a connected network and the default one a disconnected one;
        // primaryButton shows Facebook and secondaryButton shows Google.
        val connectedDrawable = ContextCompat.getDrawable(this, R.drawable.purple_button)
        val disconnectedDrawable = ContextCompat.getDrawable(this, R.drawable.default_button)
        // update Facebook icon
        socialNetworksViewDataBinding.primaryButton.background = if (isFacebookConnected()) {connectedDrawable} else {disconnectedDrawable}

        // update Google icon
        socialNetworksViewDataBinding.secondaryButton.background = if (isGoogleConnected()) {connectedDrawable} else {disconnectedDrawable}
    }

}
