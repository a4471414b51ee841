package translationupdate

/** Body of GET v1/utils/translations/last-update-date ("yyyy-MM-dd'T'HH:mm:ss"). */
data class TranslationsLastUpdateDateResponse(
    val lastUpdateDate: String
)
