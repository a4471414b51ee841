package app.di;

/**
 * Declares an empty final class with no fields or methods.
 */
final public class AppSettingsComponent {

}
