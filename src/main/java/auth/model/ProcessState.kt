/*
 * Maps status strings to ProcessState; anything other than exactly "waiting" or "ok", including
 * "OK" or an empty string, becomes FAILED.
 */
package auth.model

enum class ProcessState(val state: String) {
    WAITING("waiting"), OK("ok"), FAILED("failed");

    companion object {
        fun fromState(state: String): ProcessState {
            return when (state) {
                WAITING.state -> {
                    WAITING
                }
                OK.state -> {
                    OK
                }
                else -> {
                    FAILED
                }
            }
        }
    }
}
