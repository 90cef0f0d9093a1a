/*
 * Holds a visibility reading that is either a distance or unlimited, never both: setDistance
 * clears the flag and setUnlimited(true) resets the distance to NaN.
 */
package yo.lib.model.weather.model;

/**
 * Visibility distance in meters, or unlimited. Neither means not provided.
 */
public class Visibility {
	private float myDistance = Float.NaN;
	private boolean myIsUnlimited;

	public void clear() {
		myDistance = Float.NaN;
		myIsUnlimited = false;
	}

	public boolean isProvided() {
		// Unlimited counts as provided although its distance is NaN.
		return myIsUnlimited || !Float.isNaN(myDistance);
	}

	public void set(Visibility v) {
		myDistance = v.myDistance;
		myIsUnlimited = v.myIsUnlimited;
	}

	public float getDistance() {
		return myDistance;
	}

	public void setDistance(float value) {
		myDistance = value;
		myIsUnlimited = false;
	}

	public boolean isUnlimited() {
		return myIsUnlimited;
	}

	public void setUnlimited(boolean value) {
		myIsUnlimited = value;
		if (value) myDistance = Float.NaN;
	}
}
