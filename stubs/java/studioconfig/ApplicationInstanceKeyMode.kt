// Stand-in for the Interaction Studio SDK's ApplicationInstanceKeyMode (artifact not identified,
// not served here): whether the client instance key names a user or a device.
package studioconfig

enum class ApplicationInstanceKeyMode {
    USER,
    DEVICE
}
