package in.caltetor.app.awgpactivities;

/**
 * The app's build facts, read by name through Device.getBuildConfigValue. They match AndroidManifest.xml.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "in.caltetor.app.awgpactivities";
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;
}
