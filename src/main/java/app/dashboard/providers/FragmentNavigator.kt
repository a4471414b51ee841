package app.dashboard.providers

/**
 * The dashboard screen's lifecycle state (foreground, paused, destroyed), set by the screen
 * itself; one instance is shared by the application.
 */
class FragmentNavigator {

    enum class State { FOREGROUND, PAUSED, DESTROYED }

    private var state: State? = null

    fun setState(state: State) {
        this.state = state
    }
}
