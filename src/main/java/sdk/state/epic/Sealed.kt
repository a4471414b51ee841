package sdk.state.epic

/**
 * Marker values an epic can emit. Void is never dispatched to the store.
 */
internal sealed class Sealed {

    /** Null Object Pattern */
    object Void : Sealed()
}
