package app.mivavik

/**
 * Cost-control limit of one number, one row of the MivaVikEntity table. A default-constructed
 * entity stands for "no cost control".
 */
data class MivaVikEntity(
    var msisdn: String = "",
    val currentLimit: Double? = null,
    val minLimit: Double? = null,
    val maxLimit: Double? = null,
    val type: MivaVikType = MivaVikType.NONE,
    val adminMsisdn: String = "",
    val status: MivaVikStatus = MivaVikStatus.HCC_NOT_AVAILABLE,
    val lastUpdateTime: Long = 0
) {

    /**
     * What happens when the limit is reached: a notice to the admin number, or the service is
     * terminated.
     */
    enum class MivaVikType(val type: String) {
        NONE("null"),
        NOTIFICATION("NOTIFICATION"),
        TERMINATION("TERMINATION");

        companion object {
            fun fromType(type: String?): MivaVikType =
                values().find { it.type.equals(type, ignoreCase = true) } ?: NONE
        }
    }
}
