/*
 * Provides a RadioGroup whose first child stands for Latvian and whose second stands for Russian,
 * with data-binding adapters for two-way language selection. The checked_item adapter checks the
 * child that matches a bound language. The on_checked_change adapter installs a listener that
 * restyles the buttons, reports the resulting language to an optional
 * OnWelcomeLanguageSelectedListener and, for the LV flavor only, tells data binding to read the
 * value back. getUserLanguage turns the checked child into a language for that listener.
 */
package lv.bite.manabite.features.welcome.welcomelanguageradiogroup

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingListener
import app.user.AppUser
import app.di.CountryFlavor
import lt.bite.manobite.BuildConfig
import lt.bite.manobite.R
import listener.OnWelcomeLanguageSelectedListener

class WelcomeLanguageRadioGroup(context: Context, attrs: AttributeSet?): RadioGroup(context, attrs) {

    /**
     * This is optional; it is set through setOnLanguageSelectedListener and called only from the
     * checked-change listener that bindCheckedListener installs.
     */
    private var onLanguageSelectedListener: OnWelcomeLanguageSelectedListener? = null

    fun getUserLanguage(): AppUser.Language {
        // The language is matched by child position, with the first child giving LV and the second
        // RU. Any other id, including -1 when nothing is checked, gives NONE.
        val checkedRadioId = checkedRadioButtonId
        return if (checkedRadioId == getChildAt(0).id){
            AppUser.Language.LV
        }else if (checkedRadioId == getChildAt(1).id){
            AppUser.Language.RU
        }else{
            AppUser.Language.NONE
        }
    }

    fun setOnLanguageSelectedListener(onLanguageSelectedListener: OnWelcomeLanguageSelectedListener){
        this.onLanguageSelectedListener = onLanguageSelectedListener
    }

    companion object {

        // DataBinding

        @BindingAdapter(value = ["on_checked_change"], requireAll = false)
        @JvmStatic
        fun bindCheckedListener(welcomeLanguageRadioGroup: WelcomeLanguageRadioGroup, listener: InverseBindingListener?) {
            if (listener != null) {
                // This replaces any checked-change listener already on the group, and nothing is
                // installed when data binding passes no listener.
                welcomeLanguageRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                    run {
                        val childCount = welcomeLanguageRadioGroup.childCount
                        var typeFace: Typeface?

                        for (x in 0 until childCount) {
                            // Every child must be a RadioButton, or this cast throws.
                            val btn = welcomeLanguageRadioGroup.getChildAt(x) as RadioButton
                            // The checked button becomes primary-coloured and bold, and every
                            // other button becomes inactive-coloured and regular.
                            if (welcomeLanguageRadioGroup.getChildAt(x).id == checkedId) {
                                btn.setTextColor(ContextCompat.getColor(welcomeLanguageRadioGroup.context, R.color.colorPrimary))
                                typeFace = ResourcesCompat.getFont(welcomeLanguageRadioGroup.context, R.font.roboto_bold)
                                btn.typeface = typeFace
                            } else {
                                btn.setTextColor(ContextCompat.getColor(welcomeLanguageRadioGroup.context, R.color.a_welcome_rb_inactive))
                                typeFace = ResourcesCompat.getFont(welcomeLanguageRadioGroup.context, R.font.roboto_regular)
                                btn.typeface = typeFace
                            }
                        }

                        val userLanguage = welcomeLanguageRadioGroup.getUserLanguage()
                        if (welcomeLanguageRadioGroup.onLanguageSelectedListener != null){
                            welcomeLanguageRadioGroup.onLanguageSelectedListener!!.onLanguageSelected(userLanguage)
                        }

                        // Only builds whose flavor name contains the LV flavor name push the
                        // change back into the bound value; other flavors just restyle and notify.
                        if (BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)){
                            listener.onChange()
                        }

                    }
                }
            }
        }

        @BindingAdapter(value = ["checked_item"], requireAll = true)
        @JvmStatic
        fun checkLanguageButton(welcomeLanguageRadioGroup: WelcomeLanguageRadioGroup, language: AppUser.Language?) {
            var buttonViewToCheck: View
            // A null language, any language other than LV or RU, or a group with too few children
            // leaves the current selection unchanged.
            if (language == AppUser.Language.LV){
                if (welcomeLanguageRadioGroup.childCount < 1){
                    return
                }

                buttonViewToCheck = welcomeLanguageRadioGroup.getChildAt(0)
            }else if (language == AppUser.Language.RU){
                if (welcomeLanguageRadioGroup.childCount < 2){
                    return
                }

                buttonViewToCheck = welcomeLanguageRadioGroup.getChildAt(1)
            }else{
                return
            }

            // Checking fires the listener from bindCheckedListener, which restyles the buttons.
            // RadioGroup ignores an id that is already checked, so a value written back by the
            // inverse binding does not trigger it again.
            welcomeLanguageRadioGroup.check(buttonViewToCheck.id)

        }

    }
}
