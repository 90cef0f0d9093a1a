/*
 * The temperature flag of the "notification" node, off until set; it is saved by Options.apply().
 */
package yo.host.model.options;

public class OptionsNotification {
	public static boolean isTemperatureEnabled() {
		return Options.getBoolean("notification", "temperature", false);
	}

	public static void setTemperatureEnabled(boolean value) {
		Options.set("notification", "temperature", value);
	}
}
