package ralvifen

/**
 * The texts of the dialog that asks the user to update the app when the backend is not
 * compatible with it.
 */
data class DialogTexts(
    val title: String,
    val message: String,
    val buttonText: String
)
