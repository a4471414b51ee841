package translationupdate

/**
 * The body of GET v1/utils/translations/last-update-date, the date as "yyyy-MM-dd'T'HH:mm:ss".
 */
data class TranslationsLastUpdateDateResponse(
    val lastUpdateDate: String
)
