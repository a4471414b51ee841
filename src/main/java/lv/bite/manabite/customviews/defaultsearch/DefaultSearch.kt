/*
 * Wraps a single EditText, inflated from layout_default_search, inside a FrameLayout and applies a
 * hint from XML attributes at construction. Text flows out through a TextWatcher installed by
 * addTextWatcher. On each edit it first passes the new string to the SearchTextListener and then
 * calls the InverseBindingListener. Text flows in through setTextIfChanged. The companion
 * functions take the view as their first argument and reach its private editText and listener
 * directly.
 */
package lv.bite.manabite.customviews.defaultsearch

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import androidx.databinding.InverseBindingListener
import lt.bite.manobite.R
import searchlistener.SearchTextListener

class DefaultSearch(
    context: Context,
    attrs: AttributeSet?
): FrameLayout(context, attrs) {

    private var listener: SearchTextListener? = null
    private var editText: EditText?

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.layout_default_search, this, true)

        editText = layout.findViewById(R.id.l_default_search_et_text)

        // Must run after editText is looked up, because the hint attribute is written straight
        // into it.
        setAttributes(attrs)
    }

    fun getText() = editText?.text.toString()

    fun setOnDefaultSearchTextChangedListener(onDefaultSearchTextChangedListener: SearchTextListener) {
        this.listener = onDefaultSearchTextChangedListener
    }

    private fun setAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.DefaultSearch
        )
        // Only attributes actually present in the XML are visited, so an absent hint leaves the
        // layout's own hint untouched.
        for (i in 0 until typedArray.indexCount) {
            // getIndex gives a position in R.styleable.DefaultSearch, not a resource id, so 0 is its first
            // entry.
            val attr = typedArray.getIndex(i)
            when (attr) {
                // Hint text attribute
                0 -> {
                    editText?.hint = typedArray.getString(attr)
                }
                else -> {
                    Log.w("DefaultSearch", "Unknown attribute for ${DefaultSearch::class.java}: $attr")
                }
            }
        }
        // The array is returned to the pool once every present attribute is read and must not be
        // used afterwards.
        typedArray.recycle()
    }

    companion object {
        @JvmStatic
        fun setHint(defaultSearch: DefaultSearch, hint: String?) {
            defaultSearch.editText?.hint = hint
        }

        @JvmStatic
        fun setTextIfChanged(defaultSearch: DefaultSearch, textValue: String?) {
            // Null and identical text are skipped. Otherwise setText would fire afterTextChanged,
            // which notifies the listener and onChange again for no real change, for example "abc"
            // written over "abc".
            if (textValue != null && textValue != defaultSearch.editText?.text.toString()) {
                defaultSearch.editText?.setText(textValue)
            }
        }

        @JvmStatic
        fun addTextWatcher(defaultSearch: DefaultSearch, textWatcher: InverseBindingListener?) {
            // With a null callback no watcher is added, so the SearchTextListener is never called
            // either. Each non-null call adds one more watcher.
            textWatcher?.let {
                defaultSearch.editText?.addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

                        override fun afterTextChanged(editable: Editable) {
                            // The listener is read on every change, so it can be set before or
                            // after the watcher is installed.
                            if (defaultSearch.listener != null) {
                                defaultSearch.listener?.onSearchTextChanged(editable.toString())
                            }

                            textWatcher.onChange()
                        }
                    })
            }
        }
    }
}
