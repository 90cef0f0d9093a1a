package yo.lib.model.weather.model;

/**
 * Wind speed in m/s and its direction.
 */
public class Wind {
	public final FloatValue speed = new FloatValue();
	public final WindDirection direction = new WindDirection();

	public void clear() {
		speed.clear();
		direction.clear();
	}

	public void set(Wind w) {
		speed.set(w.speed);
		direction.set(w.direction);
	}
}
