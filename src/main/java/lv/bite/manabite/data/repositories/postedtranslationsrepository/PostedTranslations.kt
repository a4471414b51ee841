package lv.bite.manabite.data.repositories.postedtranslationsrepository

/**
 * The translation keys already reported as missing (POST v1/utils/translations), kept in one row
 * of the PostedTranslations table so each key is reported once.
 */
data class PostedTranslations(
        val id: Int = 0,
        val items: ArrayList<String> = arrayListOf()
)
