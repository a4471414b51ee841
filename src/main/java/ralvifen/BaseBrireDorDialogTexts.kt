package ralvifen

import android.content.Context

/**
 * Abstract dialog text provider for backend compatibility dialogs.
 */
public abstract class BaseBrireDorDialogTexts(private val context: Context) {

    /**
     * Maps R.string values to a DialogTexts instance.
     *
     * @return Dialog texts with title, text and button label.
     */
    public fun toDialogTexts(): DialogTexts {
        // The ids come from the subclass getters on every call, so the strings follow the
        // context's current resources.
        val title = context.getString(titleResId)
        val text = context.getString(textResId)
        // getText may hold styled text; toString drops the styling and keeps plain characters.
        val button = context.getText(buttonResId).toString()
        return DialogTexts(title, text, button)
    }

    /**
     * Button label resource id for specific language.
     */
    protected abstract val buttonResId: Int

    /**
     * Text label resource id for specific language.
     */
    protected abstract val textResId: Int

    /**
     * Title label resource id for specific language.
     */
    protected abstract val titleResId: Int
}
