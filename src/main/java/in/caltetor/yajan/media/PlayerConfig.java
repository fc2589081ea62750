/*
 * Holds an API key constant; the constructor is package-private.
 */
package in.caltetor.yajan.media;

public class PlayerConfig {
	public static final String API_KEY = "YOUR_API_KEY";
	PlayerConfig() {}
}
