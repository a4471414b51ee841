/*
 * Same values as ProcessState, but fromState scans every entry; an unmatched string such as
 * "Waiting" returns FAILED.
 */
package auth.model

enum class RequestState(val state: String) {

    WAITING("waiting"),
    OK("ok"),
    FAILED("failed");

    companion object {
        fun fromState(state: String): RequestState {
            for (value in values()) {
                if (value.state == state) {
                    return value
                }
            }
            return FAILED
        }
    }

}
