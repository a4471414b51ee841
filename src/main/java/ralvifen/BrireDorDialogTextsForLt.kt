/*
 * Gives the base class the three `_lt` string resource ids, so that its toDialogTexts builds the
 * title, text and button label from that resource set.
 */
package ralvifen

import android.content.Context
import lt.bite.manobite.R

/**
 * Text provider for Lithuanian backend compatibility dialogs.
 */
public class BrireDorDialogTextsForLt(context: Context) :
    BaseBrireDorDialogTexts(context) {

    /**
     * Read through getText, whose toString call in the base class drops any styling in this
     * resource.
     */
    override val buttonResId: Int
        get() = R.string.backend_compatibility_dialog_texts_button_lt

    override val textResId: Int
        get() = R.string.backend_compatibility_dialog_texts_text_lt

    override val titleResId: Int
        get() = R.string.backend_compatibility_dialog_texts_title_lt
}
