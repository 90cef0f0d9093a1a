/*
 * Typed accessors for the "general" node of Options. Getters return the given default when a key
 * is missing. Setters change only the in-memory document, so the change is saved only after
 * Options.apply(). Numbers are read back through getDouble.
 */
package yo.host.model.options;

import java.util.Date;

public class OptionsGeneral {
	private static final String NODE = "general";

	public static boolean isParallaxEnabled() {
		// Parallax is on until it is set otherwise.
		return Options.getBoolean(NODE, "parallax", true);
	}

	public static void setParallaxEnabled(boolean value) {
		Options.set(NODE, "parallax", value);
	}

	public static boolean isImmersiveModeEnabled() {
		return Options.getBoolean(NODE, "immersiveMode", false);
	}

	public static void setImmersiveModeEnabled(boolean value) {
		Options.set(NODE, "immersiveMode", value);
	}

	public static boolean isStatusBarVisible() {
		return Options.getBoolean(NODE, "statusBarVisible", true);
	}

	/**
	 * null when the app was never destroyed
	 */
	public static Date getAppDestroyTimestamp() {
		// NaN stands for a missing key, so the getter returns null.
		double ms = Options.getDouble(NODE, "appDestroyTimestamp", Double.NaN);
		return Double.isNaN(ms) ? null : new Date((long) ms);
	}

	public static void setAppDestroyTimestamp(Date value) {
		// A null date puts null, which removes the key, so the getter returns null again.
		Options.set(NODE, "appDestroyTimestamp", value == null ? null : value.getTime());
	}

	public static int getLaunchCount() {
		// The stored int comes back as a double and is cast: 5 → 5.0 → 5; a missing key gives 0.
		return (int) Options.getDouble(NODE, "launchCount", 0);
	}

	public static void setLaunchCount(int value) {
		Options.set(NODE, "launchCount", value);
	}

	public static boolean isRateOfferSeen() {
		return Options.getBoolean(NODE, "rateOfferSeen", false);
	}

	public static void setRateOfferSeen(boolean value) {
		// show() in RateOfferController sets this flag to true and applies it.
		Options.set(NODE, "rateOfferSeen", value);
	}

	public static boolean isShowUnlimitedVsFreeAlert() {
		return Options.getBoolean(NODE, "showUnlimitedVsFreeAlert", true);
	}

	public static boolean isShowExternalStorageAlert() {
		return Options.getBoolean(NODE, "showExternalStorageAlert", true);
	}

	public static void setShowExternalStorageAlert(boolean value) {
		Options.set(NODE, "showExternalStorageAlert", value);
	}
}
