package yo.lib.model.weather.model;

/**
 * mode is "no", "rain", "snow", "hail" or "mixed"; intensity is "light", "regular" or "heavy".
 * Both are interned, so they compare with == as well.
 */
public class Precipitation {
	public String mode = "no";
	public String intensity;

	public boolean have() {
		return mode != null && !"no".equals(mode);
	}

	public boolean isRain() {
		return "rain".equals(mode);
	}

	public boolean isHail() {
		return "hail".equals(mode);
	}

	public void clear() {
		mode = "no";
		intensity = null;
	}

	public void set(Precipitation p) {
		mode = p.mode;
		intensity = p.intensity;
	}
}
