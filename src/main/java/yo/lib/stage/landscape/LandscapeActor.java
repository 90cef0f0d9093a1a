package yo.lib.stage.landscape;

import rs.lib.actor.Actor2d;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.time.Ticker;

import yo.lib.model.weather.model.Weather;

/**
 * An actor of a landscape: while it is on a stage it is ticked by the stage model's ticker.
 */
public class LandscapeActor extends Actor2d {
	protected Landscape myLandscape;
	private Ticker myTicker;

	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			tick(myTicker.lastDeltaMs);
		}
	};

	public LandscapeActor(Landscape landscape, DisplayObject content) {
		super(content);
		setLandscape(landscape);
	}

	public void setLandscape(Landscape value) {
		myLandscape = value;
		reflectTicker();
	}

	protected void doStageAdded() {
		reflectTicker();
	}

	protected void doStageRemoved() {
		reflectTicker();
	}

	protected void doDispose() {
		super.doDispose();
		reflectTicker();
	}

	private void reflectTicker() {
		Ticker t = myLandscape != null && stage != null && !isDisposed() ? myLandscape.getStageModel().ticker : null;
		if (t == myTicker) return;
		if (myTicker != null) myTicker.onTick.remove(onTick);
		myTicker = t;
		if (t != null) t.onTick.add(onTick);
	}

	/**
	 * The weather at the landscape's moment, null without a landscape.
	 */
	public Weather getWeather() {
		return myLandscape == null ? null : myLandscape.getStageModel().getWeather();
	}
}
