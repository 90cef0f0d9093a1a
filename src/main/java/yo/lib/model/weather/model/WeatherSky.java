package yo.lib.model.weather.model;

/**
 * The sky: clouds ("clear", "fair", "partlyCloudy", "mostlyCloudy", "overcast"), the description
 * code that names its icon and text, precipitation, mist and thunderstorm.
 */
public class WeatherSky {
	public final StringValue description = new StringValue();
	public final StringValue clouds = new StringValue();
	public final Precipitation precipitation = new Precipitation();
	public final Mist mist = new Mist();
	public final Thunderstorm thunderstorm = new Thunderstorm();
	/**
	 * Set when the provider could not report the sky
	 */
	public String error;
	private float myOvercastPhase;

	public static class Mist {
		/**
		 * null for no mist, else "fog", "haze" or another kind
		 */
		public String type;
	}

	public static class Thunderstorm {
		private boolean myHave;

		public boolean have() {
			return myHave;
		}

		public void setHave(boolean value) {
			myHave = value;
		}
	}

	public boolean isOvercast() {
		return "overcast".equals(clouds.getValue());
	}

	/**
	 * 1 under an overcast sky, 0 under any other, in between while one turns into the other
	 */
	public float getOvercastTransitionPhase() {
		return myOvercastPhase;
	}

	void reflectClouds() {
		myOvercastPhase = isOvercast() ? 1 : 0;
	}

	public void clear() {
		description.setValue(null);
		clouds.setValue(null);
		precipitation.clear();
		mist.type = null;
		thunderstorm.myHave = false;
		error = null;
		myOvercastPhase = 0;
	}

	public void set(WeatherSky s) {
		description.setValue(s.description.getValue());
		clouds.setValue(s.clouds.getValue());
		precipitation.set(s.precipitation);
		mist.type = s.mist.type;
		thunderstorm.myHave = s.thunderstorm.myHave;
		error = s.error;
		myOvercastPhase = s.myOvercastPhase;
	}

	/**
	 * Takes the nearer sky as it is; only the overcast phase moves smoothly.
	 */
	public void interpolate(WeatherSky s, float p) {
		float phase = myOvercastPhase + (s.myOvercastPhase - myOvercastPhase) * p;
		if (p >= 0.5f) set(s);
		myOvercastPhase = phase;
	}
}
