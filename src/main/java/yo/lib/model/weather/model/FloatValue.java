package yo.lib.model.weather.model;

/**
 * A number of the weather, NaN when not provided.
 */
public class FloatValue {
	protected float myValue = Float.NaN;

	public float getValue() {
		return myValue;
	}

	public void setValue(float value) {
		myValue = value;
	}

	public void clear() {
		myValue = Float.NaN;
	}

	public void set(FloatValue v) {
		myValue = v.myValue;
	}

	public void interpolate(FloatValue v, float p) {
		myValue = myValue + (v.myValue - myValue) * p;
	}
}
