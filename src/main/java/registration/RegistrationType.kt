package registration

/** How the user registered; [value] is the analytics user property value. */
enum class RegistrationType(val value: String) {
    EMAIL("email"),
    FACEBOOK("facebook"),
    GOOGLE("google")
}
