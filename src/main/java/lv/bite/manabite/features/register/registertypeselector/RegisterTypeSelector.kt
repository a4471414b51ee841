/*
 * A ConstraintLayout that shows a two-option picker, email or social, and marks the chosen option
 * by recoloring its label and swapping its icon. Data binding drives it both ways:
 * applyRegisterType pushes a value in, and setClickListeners wires all four child views to one
 * handler that stores the clicked type, fires the inverse binding listener, then notifies the
 * optional RegisterTypeSelectListener. Label text comes from onTranslationsUpdated. Child views
 * are looked up once in init, so the click and styling code only works on views from that inflated
 * layout.
 */
package lv.bite.manabite.features.register.registertypeselector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.InverseBindingListener
import app.contact.ContactType
import app.contact.ContactType.EMAIL
import app.contact.ContactType.SOCIAL
import app.contact.RegisterTypeSelectListener
import lt.bite.manobite.R
import translations.Translations
import translations.TranslationsUpdateListener

class RegisterTypeSelector(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs), TranslationsUpdateListener {
    private var emailTextView: AppCompatTextView? = null
    private var socialTextView: AppCompatTextView? = null
    private var emailButton: ImageButton? = null
    private var socialButton: ImageButton? = null

    /**
     * Notified only from handleItemClick, so setting the type from code or binding never triggers
     * it.
     */
    private var registerTypeSelectListener: RegisterTypeSelectListener? = null

    /**
     * Starts null, so getRegisterType returns null until a type is set, and the first
     * setRegisterType call always restyles.
     */
    private var selectedRegisterType: ContactType? = null

    fun getRegisterType(): ContactType? = selectedRegisterType

    fun setRegisterType(registerType: ContactType) {
        // Setting the type already shown returns early and restyles nothing.
        if (selectedRegisterType == registerType) return
        selectedRegisterType = registerType

        // Both options are first reset to inactive, and then only the chosen one is highlighted;
        // switching from SOCIAL to EMAIL thus leaves only EMAIL highlighted.
        emailTextView?.setTextColor(
                ContextCompat.getColor(
                        context,
                        R.color.default_color_inactive
                )
        )
        socialTextView?.setTextColor(
                ContextCompat.getColor(
                        context,
                        R.color.default_color_inactive
                )
        )
        emailButton?.setImageResource(R.drawable.ic_email_normal)
        socialButton?.setImageResource(R.drawable.ic_social_media_normal)

        // Any other ContactType is still stored but leaves both options inactive.
        when (registerType) {
            EMAIL -> {
                emailTextView?.setTextColor(
                        ContextCompat.getColor(
                                context,
                                R.color.colorPrimary
                        )
                )
                emailButton?.setImageResource(R.drawable.ic_email_selected)
            }
            SOCIAL -> {
                socialTextView?.setTextColor(
                        ContextCompat.getColor(
                                context,
                                R.color.colorPrimary
                        )
                )
                socialButton?.setImageResource(R.drawable.ic_social_media_selected)
            }
            else -> {}
        }
    }

    init {
        val layoutInflater = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        // With attachToRoot true, the layout's views become children of this view, which is why
        // the lookups below search rootView.
        val rootView = layoutInflater.inflate(R.layout.layout_register_type_selector, this, true)

        emailTextView = rootView.findViewById(R.id.l_register_type_selector_tv_email)
        socialTextView = rootView.findViewById(R.id.l_register_type_selector_tv_social)
        emailButton = rootView.findViewById(R.id.l_register_type_selector_ibtn_email)
        socialButton = rootView.findViewById(R.id.l_register_type_selector_ibtn_social)
    }

    /**
     * A null translations object blanks both labels instead of keeping old text.
     */
    override fun onTranslationsUpdated(translations: Translations?) {
        emailTextView?.text = translations?.get(
                "registration_email_method"
        ) ?: ""
        socialTextView?.text = translations?.get(
                "registration_social_network_method"
        ) ?: ""
    }

    fun setOnRegisterTypeSelectListener(onRegisterTypeSelectListener: RegisterTypeSelectListener) {
        registerTypeSelectListener = onRegisterTypeSelectListener
    }

    companion object {
        @JvmStatic
        fun setClickListeners(
                registerTypeSelector: RegisterTypeSelector?,
                viewClickListener: InverseBindingListener?
        ) {
            // With a null listener, no click handlers are installed. The four views share one
            // handler, which tells them apart by view id.
            viewClickListener?.let{ listener ->
                val clickListener = View.OnClickListener { view ->
                    handleItemClick(registerTypeSelector, listener, view)
                }

                registerTypeSelector?.emailTextView?.setOnClickListener(
                        clickListener
                )
                registerTypeSelector?.socialTextView?.setOnClickListener(
                        clickListener
                )
                registerTypeSelector?.emailButton?.setOnClickListener(
                        clickListener
                )
                registerTypeSelector?.socialButton?.setOnClickListener(
                        clickListener
                )
            }
        }

        @JvmStatic
        fun applyRegisterType(
                registerTypeSelector: RegisterTypeSelector,
                type: ContactType?
        ) {
            // A null value from binding shows EMAIL.
            registerTypeSelector.setRegisterType(type ?: EMAIL)
        }

        private fun handleItemClick(
                registerTypeSelector: RegisterTypeSelector?,
                viewClickListener: InverseBindingListener,
                view: View?
        ) {
            // Clicks on views other than the social ones fall back to EMAIL
            val registerType: ContactType =
                    if (view?.id == R.id.l_register_type_selector_tv_email ||
                            view?.id == R.id.l_register_type_selector_ibtn_email) {
                        EMAIL
                    } else if (view?.id == R.id.l_register_type_selector_tv_social ||
                            view?.id == R.id.l_register_type_selector_ibtn_social) {
                        SOCIAL
                    } else {
                        EMAIL
                    }

            // The type is stored before onChange, so anything reading getRegisterType in response
            // already sees the new choice. Clicking the option that is already selected still
            // fires onChange and the select listener, because only setRegisterType returns early.
            registerTypeSelector?.setRegisterType(registerType)
            viewClickListener.onChange()

            // The selection listener runs last, after the view and the binding are both updated.
            registerTypeSelector?.registerTypeSelectListener?.onRegisterTypeSelected()
        }
    }
}
