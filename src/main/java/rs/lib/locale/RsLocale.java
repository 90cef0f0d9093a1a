package rs.lib.locale;

/**
 * Texts by their English key. The app carries its English texts only, the keys themselves, so no
 * key has a translation.
 */
public class RsLocale {
	public static String get(String key) {
		return key;
	}

	/** The translation, or null when there is none. */
	public static String getRaw(String key) {
		return null;
	}
}
