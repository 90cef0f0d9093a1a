/*
 * Sound volume, 0.75 when unset; it is stored as a double, as Options reads numbers.
 */
package yo.host.model.options;

public class OptionsSound {
	/**
	 * 0..1
	 */
	public static float getVolume() {
		return (float) Options.getDouble("sound", "volume", 0.75);
	}

	public static void setVolume(float value) {
		Options.set("sound", "volume", (double) value);
	}
}
