package lt.bite.manobite;

/**
 * The build's constants (a Gradle build generates this class; the Maven build keeps it here).
 * FLAVOR is the flavour that CountryFlavor.fromValue and BuildFlavor.fromValue default to.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "lt.bite.manobite";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "ltProd";
}
