package yo.lib.model.weather.model;

/**
 * Direction the wind blows from, degrees clockwise from north. A variable wind has no value.
 */
public class WindDirection extends FloatValue {
	public boolean variable;

	public void clear() {
		super.clear();
		variable = false;
	}

	public void set(WindDirection v) {
		super.set(v);
		variable = v.variable;
	}

	public void interpolate(FloatValue v, float p) {
		// along the shorter arc, e.g. 350 to 10 passes 0
		float d = ((v.myValue - myValue) % 360 + 540) % 360 - 180;
		myValue = ((myValue + d * p) % 360 + 360) % 360;
	}
}
