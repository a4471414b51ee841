/*
 * Shows an authentication prompt in one of two layouts, chosen once at construction by the country
 * flavor. In the LV flavor it shows a single button, whose taps go to onAuthenticateClick. In
 * other flavors it shows a two-column grid of auth methods, fed through submitMethods, and a
 * picked method goes through the adapter to the callback set by onMethodSelected. setTexts fills
 * the title, the description and the button label.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import app.velbenex.auth.AuthMethod
import app.velbenex.auth.AuthMethodAdapter
import app.binding.VelbeNexAuthenticateBinding
import app.di.CountryFlavor
import lt.bite.manobite.R
import recycler.GridSpacingDecoration
import translations.Translations

class VelbeNexAuthenticateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = VelbeNexAuthenticateBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    /**
     * Starts as a no-op, so a method tapped before onMethodSelected is called does nothing.
     */
    private var listener: (AuthMethod) -> Unit = {}
    /**
     * The adapter's callback reads listener when the tap happens, so a later onMethodSelected
     * takes effect without rebuilding the adapter.
     */
    private val adapter = AuthMethodAdapter {
        listener.invoke(it)
    }

    /**
     * This init block follows the binding and adapter declarations, so both are already assigned
     * when setupMethods runs. Placed above them, setupMethods would find them null.
     */
    init {
        setupMethods()
    }

    fun onAuthenticateClick(action: () -> Unit): VelbeNexAuthenticateView {
        binding.authenticateButton.setOnClickListener { action() }
        return this
    }

    fun onMethodSelected(action: (AuthMethod) -> Unit): VelbeNexAuthenticateView {
        listener = action
        return this
    }

    fun submitMethods(authMethods: List<AuthMethod>) {
        adapter.submitMethods(authMethods)
    }

    fun setTexts(texts: Translations) {
        binding.titleText.text = texts.get("credit_limit_title")
        binding.descriptionText.text = texts.get("credit_limit_authenticate_text")
        binding.authenticateButton.setText(texts.get("credit_limit_authenticate_button"))
    }

    private fun setupMethods() {
        // The LV flavor shows a single authenticate button instead of the method grid.
        val isLv = CountryFlavor.fromValue() == CountryFlavor.LV
        binding.methodsRecycler.isVisible = !isLv
        binding.authenticateButton.isVisible = isLv
        // In the LV flavor the grid gets no adapter or layout manager, so methods passed to
        // submitMethods there never reach the screen.
        if (isLv) return
        binding.methodsRecycler.apply {
            setHasFixedSize(true)
            adapter = this@VelbeNexAuthenticateView.adapter
            // The decoration is given the same span count of 2 so that its spacing lines up with
            // the two grid columns.
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(
                GridSpacingDecoration(
                    spanCount = 2,
                    spacing = resources.getDimensionPixelSize(R.dimen.spacing_small),
                )
            )
        }
    }

}
