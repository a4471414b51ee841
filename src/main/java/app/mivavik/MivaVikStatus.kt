package app.mivavik

/**
 * State of the cost-control limit: offered and set, offered and not set, or being changed by the
 * backend.
 */
enum class MivaVikStatus {
    HCC_NOT_AVAILABLE,
    HCC_AVAILABLE_SET,
    HCC_AVAILABLE_NOT_SET,
    HCC_CHANGING
}
